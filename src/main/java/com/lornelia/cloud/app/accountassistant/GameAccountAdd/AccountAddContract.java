/*
 * Defines the two sides of the add-account screen. The view receives selection callbacks and
 * loaded account configs, and it supplies the typed name and password. The presenter loads
 * configs, opens pick dialogs for each region level and looks up beans by id within the region
 * tree.
 */
package com.lornelia.cloud.app.accountassistant.GameAccountAdd;

import android.content.Context;

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.core.presenter.Presenter;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.List;

public interface AccountAddContract {
    /**
     * The presenter implementation shown calls each selection callback with the bean the user
     * tapped in a pick dialog, and only while this view is still attached.
     */
    interface AccountAddView extends AttachableView<AccountAddPresenter> {
        //各选中回调
        void onLargeAreaSelected(GameConfigAccount.RegionBaseBean bean);

        void onSmallAreaSelected(GameConfigAccount.RegionBaseBean bean);

        void onRegionSelected(GameConfigAccount.RegionBaseBean bean);

        void onAccountSelected(GameConfigAccount account);

        //账号配置加载完成
        void onAccountsLoaded(List<GameConfigAccount> accounts);

        String getAccountName();

        String getPassword();
    }

    interface AccountAddPresenter extends Presenter {

        /**
         * The boolean is passed through to the config request. Results come back through
         * onAccountsLoaded or an account pick dialog.
         */
        void loadAccounts(Context context, boolean fromAdd);

        String getStringById(int id);

        void showLargeAreaDialog(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean> list);

        void showSmallAreaDialog(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean> list);

        void showRegionDialog(Context context, List<GameConfigAccount.RegionBean> list);

        boolean isViewAttached();

        /**
         * Each find method matches by id within one level of the region tree and returns null when
         * nothing matches.
         */
        GameConfigAccount.RegionBean findRegionById(GameConfigAccount.RegionBaseBean id, GameConfigAccount account);

        GameConfigAccount.RegionBean.LargeAreaBean findLargeAreaById(GameConfigAccount.RegionBaseBean id, GameConfigAccount.RegionBean region);

        GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean findSmallAreaById(GameConfigAccount.RegionBaseBean id, GameConfigAccount.RegionBean.LargeAreaBean area);

        GameConfigAccount findAccountByGameCode(GameAccountInfo account, List<GameConfigAccount> accounts);

        boolean hasSavedAccount(GameAccountInfo account);
    }

}
