package com.lornelia.cloud.app.accountassistant.GameAccountAdd;

import android.content.Context;

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.List;

/**
 * @Desc TODO(游戏帐号添加编辑契约类)
 */
public interface GameAccountAddContract {

    /**
     * View side of the add/edit account screen. All picker results come back to it through the
     * on...Selected callbacks.
     */
    interface View2 extends mvp.BaseView, mvp.IBaseView<Presenter> {

        /**
         * 显示帐号号配置
         *
         * @param list 配置
         */
        void showGameConfigs(List<GameConfigAccount> list);

        /**
         * 用户选择某个帐号
         *
         * @param account
         */
        void onAccountSelected(GameConfigAccount account);

        /**
         * Called with the large-area entry the user picked from the dialog opened by
         * showLargeAreas.
         */
        void onLargeAreaSelected(GameConfigAccount.RegionBaseBean regionBaseBean);

        /**
         * Called with the server entry the user picked from the dialog opened by showRegions.
         */
        void onRegionSelected(GameConfigAccount.RegionBaseBean regionBaseBean);

        /**
         * Called with the small-area entry the user picked from the dialog opened by
         * showSmallAreas.
         */
        void onSmallAreaSelected(GameConfigAccount.RegionBaseBean regionBaseBean);

        /**
         * 获取输入的帐号
         *
         * @return 帐号
         */
        String getAccountName();

        /**
         * 获取输入的密码
         *
         * @return 密码
         */
        String getPassword();
    }

    interface Presenter extends mvp.BasePresenter {
        void start();

        void onDestroy();

        mvp.BaseView getView();


        /**
         * Opens a picker of large areas. A null or empty list opens nothing.
         */
        void showLargeAreas(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean> largeAreas);

        /**
         * Presenter 是否已关联到 View 上
         *
         * @return true or false
         */
        boolean isViewAttached();

        /**
         * 加载游戏帐号配置
         *
         * @param context {@link Context}
         * @param loadAll
         */
        void loadConfig(Context context, boolean loadAll);

        /**
         * 显示服务器列表
         *
         * @param regions 服务器集合
         */
        void showRegions(Context context, List<GameConfigAccount.RegionBean> regions);


        /**
         * 显示小区列表
         *
         * @param smallAreas 小区集合
         */
        void showSmallAreas(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean> smallAreas);

        /**
         * Resolves the string through the attached view's context. The implementation returns an
         * empty string once the view is gone.
         */
        String getResString(int resId);

        /**
         * 获取大区对象
         *
         * @param regionBeans 选中的 RegionBaseBean
         * @param gameConfigAccount 服务器
         * @return 大区
         */
        GameConfigAccount.RegionBean.LargeAreaBean getLargeArea(GameConfigAccount.RegionBaseBean regionBeans, GameConfigAccount.RegionBean gameConfigAccount);

        /**
         *  获取服务器对象
         *
         * @param regionBean 服务器对象
         * @param gameConfigAccount 帐号配置
         * @return 服务器
         */
        GameConfigAccount.RegionBean getRegion(GameConfigAccount.RegionBaseBean regionBean, GameConfigAccount gameConfigAccount);

        /**
         * 从大区中获取与 RegionBaseBean 对应的小区 SmallAreaBean
         *
         * @param baseBean 选中的 RegionBaseBean
         * @param gameConfigAccount 大区
         * @return 小区配置
         */
        GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean getSmallArea(GameConfigAccount.RegionBaseBean baseBean, GameConfigAccount.RegionBean.LargeAreaBean gameConfigAccount);

        /**
         * 该帐号是否已添加到本地
         *
         * @param accountInfo 游戏帐号
         * @return true 已添加 false 未添加
         */
        boolean isAccountAdded(GameAccountInfo accountInfo);

        /**
         * 请求具体游戏的帐号配置
         *
         * @param context {@link Context}
         * @param gameCode 游戏编号
         */
        void requestAccountInfo(Context context, int gameCode);

        /**
         * Returns the first config whose game code equals the account's gcode, or null when there
         * is none or when either input is null or empty.
         */
        GameConfigAccount getMatchingConfig(GameAccountInfo accountInfo, List<GameConfigAccount> gameConfigList);

    }

}
