/*
 * Carries one connect request's arguments. When IdcSelector delivers the selected data and speed
 * list, it starts area selection with an IdcSelectCallback, which leads back to
 * ServiceHelper.connectToProduct.
 */
package com.lornelia.cloud.components;

import android.app.Activity;

import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.data.io.connection.SpeedListRes;
import com.lornelia.cloud.util.IdcSelector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

class SpeedSelectCallback implements Function2<SelectedIdcData, SpeedListRes, Unit> {

    /**
     * These fields are read directly by IdcSelectCallback and ApplyCallback when they connect.
     */
    final Activity activity;
    final String productCode;
    final boolean isRent;
    final boolean isFreeUse;
    /**
     * Passed on as connectToProduct's pocketChoicePage argument, which becomes the helper's
     * pending-connect flag.
     */
    final boolean isPending;
    final ServiceHelper serviceHelper;

    SpeedSelectCallback(ServiceHelper serviceHelper,
                        Activity activity, String productCode, boolean isRent, boolean isFreeUse, boolean isPending) {
        this.serviceHelper = serviceHelper;
        this.activity = activity;
        this.productCode = productCode;
        this.isRent = isRent;
        this.isFreeUse = isFreeUse;
        this.isPending = isPending;

    }

    @Override
    public Unit invoke(SelectedIdcData selectedIdcData, SpeedListRes speedListRes) {
        IdcSelector.selectBeforeArea(selectedIdcData, new IdcSelectCallback(this, speedListRes, selectedIdcData));
        return null;
    }
}
