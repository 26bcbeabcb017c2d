/*
 * Pairs a presenter that starts a code request for a phone number and bind type with a view that
 * shows the outcome.
 */
package com.lornelia.cloud.app.quicklogin.bindphonenumber;

import com.lornelia.cloud.core.presenter.AttachableView;

public interface BindPhoneNumberContract {
    interface Presenter extends com.lornelia.cloud.core.presenter.Presenter{
        public void requestCode(String phoneNum,String bindType);
    }
    interface View2 extends AttachableView<Presenter> {
        void showResult(boolean succeed, int code, String message);
        boolean isActive();
    }
}
