/*
 * Groups two callback interfaces for a server information screen: ServiceActions receives
 * connection texts, detail texts, a status with its enable flags, error text and a dialog to show
 * or hide, while ServiceView, a BaseView, receives whole ServiceInfo and ServiceState objects and
 * two toggle states together.
 */
package com.lornelia.cloud.app.serviceinfo.contract;

import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.ServiceState;
import com.lornelia.cloud.core.view.BaseView;

public class ServiceInfoContract {
    public interface ServiceActions {
        void setConnectInfo(String textLeft, String textRight);

        void setConnectInfoWithFlag(String textLeft, String textRight, boolean hasRemake);

        void setDetailInfo(String localRes, String gameDuration);

        void setStatusFlags(String status, boolean enableContinue, boolean enableRestart, boolean enablePowerOff);

        void setFlags(boolean enableKeyboard, boolean mEnablePc, boolean enableBack);

        void showErrorMessage(String errorMsg);

        void showDialogMessage(String msg);

        void hideDialog();
    }

    public interface ServiceView extends BaseView {
        /**
         * 展示服务器信息（配置）
         *
         * @param serviceInfo serviceInfo
         */
        void showServiceInfo(ServiceInfo serviceInfo);

        void showServiceState(ServiceState serviceState);

        void showToggles(boolean isVkb, boolean isCursor);

    }
}
