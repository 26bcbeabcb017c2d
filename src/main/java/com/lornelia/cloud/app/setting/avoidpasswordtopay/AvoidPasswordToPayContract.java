/*
 * Pairs the Alipay password-free presenter's three requests with view callbacks for signing start,
 * sign status and termination.
 */
package com.lornelia.cloud.app.setting.avoidpasswordtopay;

import mvp.BaseView;

public interface AvoidPasswordToPayContract {
    interface PresenterContract {
        void checkAliPayAvoidPassword();

        void doAvoidPasswordTermination();

        void fetchSignParams();
    }

    interface ViewContract extends BaseView {

        void onSigningStarted();

        void showSignStatus(boolean isSign);

        void onTerminationSucceeded();
    }
}
