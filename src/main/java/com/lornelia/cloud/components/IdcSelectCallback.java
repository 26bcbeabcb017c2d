/*
 * Handles the area-selection result for a product's speed list and decides whether to submit a
 * speed setting before connecting.
 */
package com.lornelia.cloud.components;

import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.data.io.connection.SpeedListRes;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.wiget.popupwindow.selectarea.SelectAreaPresenterImpl;

import java.util.ArrayList;

class IdcSelectCallback implements SelectAreaPresenterImpl.SwitchCallback {
    final SelectedIdcData selectedIdcData;
    final SpeedListRes speedListRes;
    final SpeedSelectCallback speedSelectCallback;

    IdcSelectCallback(SpeedSelectCallback speedSelectCallback,
                      SpeedListRes speedListRes, SelectedIdcData selectedIdcData) {
        this.speedSelectCallback = speedSelectCallback;
        this.speedListRes = speedListRes;
        this.selectedIdcData = selectedIdcData;
    }

    @Override
    public void onSuccess(int idcQueueNum, String idcId, String queueName) {
        // A non-zero queue number means an area was picked: its entry is looked up, copied into
        // selectedIdcData and submitted, and ApplyCallback connects afterwards. A zero queue
        // number skips straight to connecting.
        if (idcQueueNum != 0) {
            int defIdcInfo = 0;
            ArrayList<SpeedListRes.ListResponse> listResponses = speedListRes.getList();
            SpeedListRes.ListResponse listResponse = listResponses.get(defIdcInfo);
            // Only the first list entry is searched, and its first idc is the default when no id
            // matches, so an empty list or idc list throws IndexOutOfBoundsException here.
            SpeedListRes.IdcListResponse idcListResponse = listResponse.getIdc_list().get(defIdcInfo);
            for (int i = 0; i < listResponse.getIdc_list().size(); i++) {
                // idc_id is concatenated with "" so it is compared as text; with idcId "7" and ids
                // 3 and 7, the second entry is chosen.
                if ((listResponse.getIdc_list().get(i).getIdc_id() + "").equals(idcId)) {
                    idcListResponse = listResponse.getIdc_list().get(i);
                    break;
                }
            }
            selectedIdcData.setQueueNum(idcListResponse.getQueue_num());
            selectedIdcData.setSelect_idc(idcId);
            selectedIdcData.setTitle(idcListResponse.getTitle());
            IdcSelector.submitSingleSpeedSet(selectedIdcData, new ApplyCallback(this, queueName));
            return;
        }
        speedSelectCallback.serviceHelper.connectToProduct(speedSelectCallback.activity,
                speedSelectCallback.productCode, speedSelectCallback.isRent, speedSelectCallback.isFreeUse,
                speedSelectCallback.isPending);
    }

    @Override
    public void onError(String msg) {
        // An error connects with the same arguments as the zero-queue case, without submitting a
        // speed setting.
        speedSelectCallback.serviceHelper.connectToProduct(speedSelectCallback.activity,
                speedSelectCallback.productCode, speedSelectCallback.isRent, speedSelectCallback.isFreeUse,
                speedSelectCallback.isPending);
    }
}
