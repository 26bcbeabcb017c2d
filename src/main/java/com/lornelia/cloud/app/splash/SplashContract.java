/*
 * Defines the splash screen's view callbacks (show an image for a time, go to main, skip) and the
 * startup tasks its presenter runs.
 */
package com.lornelia.cloud.app.splash;

public interface SplashContract {

    interface View2 extends mvp.BaseView {

        void showSplashImage(Object path, int time);

        void navigateToMain();

        void skipSplash();
    }

    interface Presenter {
        void showStarterImage();
        void loadBannerInfo();
        void checkSocialOpenState();
        void reportHomePageType(String type);
        void reportChannelInstall();
    }
}
