/*
 * Runs as a Kotlin Function0 once the chosen speed setting has been submitted. It shows the queue
 * name as a long toast. It then calls connectToProduct with the activity, product code and rent,
 * free-use and pending flags held by the SpeedSelectCallback reached through its
 * IdcSelectCallback.
 */
package com.lornelia.cloud.components;

import com.lornelia.cloud.util.ToastUtil2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

class ApplyCallback implements Function0<Unit> {
    final String message;
    final IdcSelectCallback idcSelectCallback;

    ApplyCallback(IdcSelectCallback idcSelectCallback, String message) {
        this.idcSelectCallback = idcSelectCallback;
        this.message = message;
    }

    @Override
    public Unit invoke() {
        ToastUtil2.showLongText(message);
        idcSelectCallback.speedSelectCallback.serviceHelper.connectToProduct(
                idcSelectCallback.speedSelectCallback.activity,
                idcSelectCallback.speedSelectCallback.productCode,
                idcSelectCallback.speedSelectCallback.isRent,
                idcSelectCallback.speedSelectCallback.isFreeUse,
                idcSelectCallback.speedSelectCallback.isPending);
        return null;
    }
}
