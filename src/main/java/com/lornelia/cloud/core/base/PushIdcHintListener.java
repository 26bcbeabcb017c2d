/*
 * Handles the buttons of the push-to-IDC dialog shown by BaseAcitivity. The right button asks the
 * activity's ConnectApi to connect the pushed resource id in the pushed IDC, and passes a
 * PushIdcSuccessCallback that holds this listener. That callback reaches the activity and the push
 * data through the listener's fields. Other buttons send no request.
 */
package com.lornelia.cloud.core.base;

import com.lornelia.cloud.websocket.DataBean;
import com.lornelia.cloud.wiget.dialog.HintDialog;

import java.util.HashMap;
import java.util.Map;

class PushIdcHintListener implements HintDialog.ButtonClickListener {
    final BaseAcitivity activity;
    final DataBean.PushIdcByQueue pushData;

    PushIdcHintListener(BaseAcitivity activity, DataBean.PushIdcByQueue pushData) {
        this.activity = activity;
        this.pushData = pushData;
    }

    @Override
    public void onHintBtnClicked(int which) {
        if (which == HintDialog.RIGHT_BUTTON) {
            this.activity.mConnectApi.connectByPush(this.pushData.getResid(), this.pushData.getIdc_id(), new PushIdcSuccessCallback(this));
            Map<String, String> params = new HashMap<>(3);
            params.put("trigger_number", "3");
            params.put("idc_name", this.pushData.getCurrent_idc_name());
            params.put("zswk_idc", this.pushData.getIdc_name());
        } else if (which == HintDialog.LEFT_BUTTON) {
            Map<String, String> params = new HashMap<>(3);
            params.put("trigger_number", "4");
            params.put("idc_name", this.pushData.getCurrent_idc_name());
            params.put("zswk_idc", this.pushData.getIdc_name());
        }

    }
}
