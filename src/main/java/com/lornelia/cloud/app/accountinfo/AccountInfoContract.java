/*
 * Defines the account-info screen's two sides: a view that renders user info or an error message,
 * and a presenter that picks an avatar and fetches user info.
 */
package com.lornelia.cloud.app.accountinfo;

import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.core.presenter.AttachableView;

public interface AccountInfoContract {
    interface View2 extends AttachableView<Presenter> {
        void showError2(String errorMsg);

        void showUserInfo(UserInfo userInfo);
    }

    interface Presenter extends com.lornelia.cloud.core.presenter.Presenter {
        void pickAvatar();

        void fetchUserInfo(boolean showTip);
    }
}
