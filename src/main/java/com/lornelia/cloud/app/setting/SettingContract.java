/*
 * Declares both sides of the settings screen: SettingActivity implements ViewContract, and
 * PresenterContract lists the presenter calls it makes.
 */
package com.lornelia.cloud.app.setting;

public interface SettingContract {


    interface PresenterContract {

        void logout();

        void reload();

        void updateRootState(boolean isRoot);

        void setAutoSelection(boolean isSelection);

        void loadUserPhone(String phone);
    }

    interface ViewContract extends mvp.BaseView {

        void onRootAvailabilityChanged(boolean available);

        void updateSelectionState(boolean report);

        void onLogoutComplete();

    }
}
