/*
 * Handles the outcome of a FixServiceTask for a ServiceConnector. On failure it dismisses the
 * loading dialog and shows the connector's repair-error prompt. On success it dismisses the dialog
 * and shows a hint whose button records the repair time and reconnects.
 */
package com.lornelia.cloud.app.serviceinfo;

import com.lornelia.base.db.SPController;
import com.lornelia.cloud.R;
import com.lornelia.cloud.util.DialogUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.gamestream.core.task.FixServiceTask;

class FixServiceCallback implements FixServiceTask.OnFixServiceListener {

    final ServiceConnector connector;
    final LoadingDialog dialog;
    final boolean rentAccount;
    final String resId;
    final String cType;

    FixServiceCallback(ServiceConnector connector, LoadingDialog dialog, boolean rentAccount, String resId, String cType) {
        this.connector = connector;
        this.dialog = dialog;
        this.rentAccount = rentAccount;
        this.resId = resId;
        this.cType = cType;
    }


    @Override
    public void onFixServiceFailed() {
        dialog.dismiss();
        connector.showFixError(resId, cType);
    }

    @Override
    public void onFixServiceSuccess() {
        dialog.dismiss();
        DialogUtils.showHintWithButton(connector.context, ResourceUtil.getStringRes(R.string.tip_fix_service_finish),
                                   ResourceUtil.getStringRes(R.string.use), () -> {
                    // Stores the current time in milliseconds, as a string, under
                    // key_last_fixed_service_time, then restarts through start. The product code
                    // is null, so no connect-type tracking runs, and tips are off; the connector's
                    // own timeSlotIn is reused.
                    SPController.getInstance().setStringValue("key_last_fixed_service_time", String.valueOf(System.currentTimeMillis()));
                    // 开始连接服务
                    connector.start(null, rentAccount, connector.timeSlotIn, false/*showTip*/);
                });
    }
}
