package com.lornelia.cloud.app.accountassistant.safetycode;

/**
 * Pairs the safety-code screen with its presenter. The view's updateState keeps the shown state
 * and title in step.
 */
public interface SafetyCodeContract {
    interface SafetyCodePresenter extends mvp.BasePresenter {
        void start();

        void onDestroy();

        mvp.BaseView getView();

        void startReset();
        void cancelReset();
        boolean isOpen();
        String formatRemainingTime(long lastTime);
        void setOpen(boolean isOpen);
        void setState(int state);
    }

    interface SafetyCodeView extends mvp.BaseView {
        void setPresenter(SafetyCodePresenter presenter);

        void onResetStarted();//开始重置
        void onResetCancelled();//取消重置

        void updateState(int state, String remainTime);

        void setTitle(String title);
    }
}
