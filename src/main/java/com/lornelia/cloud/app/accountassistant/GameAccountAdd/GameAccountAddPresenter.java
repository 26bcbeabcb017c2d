/*
 * Drives the add/edit game account screen. It fetches game configurations over the network and
 * shows them through the view or a bottom selection dialog. It then walks the user through region,
 * large-area and small-area choices. start() must run before loadConfig or requestAccountInfo,
 * because it creates the API client and the callbacks those calls pass along. Callbacks hide the
 * shared loading dialog and forward results only while the view is still referenced. A config-list
 * reply also upgrades stored local accounts whose saved version is behind the config's version.
 */
package com.lornelia.cloud.app.accountassistant.GameAccountAdd;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.api.gameaccount.GameAccountApi;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.callback2.AccountConfigCallback;
import app.callback2.GameConfigCallback;

import retrofit2.Call;

/**
 * @Desc TODO(游戏账号添加编辑Presenter类)
 */
public class GameAccountAddPresenter implements GameAccountAddContract.Presenter {

    /**
     * The view is held weakly, so a pending network reply does not keep a finished screen alive.
     */
    private final WeakReference<GameAccountAddContract.View2> viewRef;
    private GameAccountApi gameAccountApi;
    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private Call accountCall;
    private Call infoCall;
    /**
     * Created lazily with the first request's context, then reused for later requests.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds only the account picker opened from the config-list callback; the region pickers use
     * local variables.
     */
    private BottomSelectDialog regionDialog;
    private GameConfigCallback accountInfoCallback;
    private BottomSelectDialog.AccountSelectListener accountSelectListener;
    private AccountConfigCallback configCallback;

    public GameAccountAddPresenter(GameAccountAddContract.View2 account) {
        account.setPresenter(this);
        viewRef = new WeakReference<>(account);
    }

    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public mvp.BaseView getView() {
        return viewRef.get();
    }

    @Override
    public void requestAccountInfo(Context context, int gameCode) {
        // With no network the request is skipped silently; loadConfig shows a toast instead.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        // gameAccountApi and accountInfoCallback are null until start() runs, so this call must
        // come after it.
        infoCall = gameAccountApi.getGameConfig(gameCode, accountInfoCallback);
    }

    @Override
    public void onDestroy(){
        if (accountCall != null) {
            accountCall.cancel();
            accountCall = null;
        }
        if (infoCall != null) {
            infoCall.cancel();
            infoCall = null;
        }
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public String getResString(int resId) {
        if(isViewAttached()) {
            return viewRef.get().getContext().getString(resId);
        }
        // Falls back to an empty string once the view is gone, so callers always get a non-null
        // value.
        return "";
    }

    @Override
    public GameConfigAccount.RegionBean getRegion(GameConfigAccount.RegionBaseBean regionBaseBean, GameConfigAccount gameConfigAccount) {
        if(regionBaseBean == null || gameConfigAccount == null) {
            return null;
        }
        if(gameConfigAccount.getRegion() == null || gameConfigAccount.getRegion().size() == 0) {
            return null;
        }
        // Returns the first region whose id equals the picked bean's id. Returns null if any input
        // is null, the list is empty or no id matches.
        for (GameConfigAccount.RegionBean regionBean : gameConfigAccount.getRegion()) {
            if(regionBean.getId() == regionBaseBean.getId()) {
                return regionBean;
            }
        }
        return null;
    }

    @Override
    public GameConfigAccount getMatchingConfig(GameAccountInfo accountInfo, List<GameConfigAccount> gameConfigList) {
        if (accountInfo == null || gameConfigList == null || gameConfigList.size() == 0) {
            return null;
        }
        for (GameConfigAccount config : gameConfigList) {
            // Matches on game code only, so when several configs share a game, the first in list
            // order wins.
            if(config.getGame_code() == accountInfo.getGcode() ) {
                return config;
            }
        }
        return null;
    }



    @Override
    public GameConfigAccount.RegionBean.LargeAreaBean getLargeArea(GameConfigAccount.RegionBaseBean regionBeans,  GameConfigAccount.RegionBean regionBean) {
        if(regionBeans == null || regionBean == null){
            return null;
        }
        if(regionBean.getLarge_area() == null|| regionBean.getLarge_area().size() == 0){
            return null;
        }
        // Uses the same first-match id search as getRegion, one level down inside the chosen
        // region.
        for(GameConfigAccount.RegionBean.LargeAreaBean areaBean : regionBean.getLarge_area()){
            if(areaBean.getId() == regionBeans.getId()){
                return areaBean;
            }
        }
        return null;
    }

    @Override
    public void start() {
        gameAccountApi = new GameAccountApi();
        initCallbacks();
    }

    @Override
    public void showLargeAreas(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean> largeAreas) {
        // A null or empty list shows no dialog at all.
        if(largeAreas == null || largeAreas.size() == 0) return;
        List<GameConfigAccount.RegionBaseBean> dataList = new ArrayList<>();
        for(GameConfigAccount.RegionBean.LargeAreaBean largeAreaBean : largeAreas){
            // Each LargeAreaBean is added as a RegionBaseBean, the common type the region dialog
            // lists.
            dataList.add(largeAreaBean);
        }
        BottomSelectDialog regionDialog = new BottomSelectDialog(context, BottomSelectDialog.TYPE_REGION);
        regionDialog.setRegionSelectListener(new BottomSelectDialog.RegionSelectListener() {
            @Override
            public void onRegionPicked(GameConfigAccount.RegionBaseBean regionBaseBean) {
                if (!isViewAttached()) {
                    return;
                }
                viewRef.get().onLargeAreaSelected(regionBaseBean);
            }
        });
        // show() must come before setRegions. The dialog builds its adapter in onCreate during
        // show(), and setRegions ignores data while that adapter is null.
        regionDialog.show();
        regionDialog.setRegions(dataList);
    }

    private void initCallbacks() {
        configCallback = new AccountConfigCallback() {
            @Override
            public void onResult(boolean result, String message, boolean code ) {
                if (!isViewAttached()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A toast appears only when result is true; in both cases the loading dialog has
                // already been hidden.
                if(result) {
                    viewRef.get().showToast(message);
                }
            }

            @Override
            public void onSuccess(List<GameConfigAccount> data, boolean isMy) {
                if (!isViewAttached()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // isMy picks the presentation: true opens an account picker over the returned
                // configs, false hands the list to the view.
                if(isMy){
                    if (data != null && data.size() != 0) {
                        regionDialog = new BottomSelectDialog(viewRef.get().getContext(), BottomSelectDialog.TYPE_ACCOUNT);
                        regionDialog.setAccountSelectListener(accountSelectListener);
                        // The picker is shown only while the context is a live
                        // GameAccountAddActivity. Otherwise its adapter is never built, and
                        // setAccounts below does nothing.
                        if(viewRef.get().getContext() instanceof GameAccountAddActivity && !((GameAccountAddActivity) viewRef.get().getContext()).isDestroyed() && !((GameAccountAddActivity) viewRef.get().getContext()).isFinishing()) {
                            regionDialog.show();
                        }
                        regionDialog.setAccounts(data);
                    } else {
                        // A null or empty list on the isMy path returns here and skips the local
                        // version check.
                        return;
                    }
                } else {
                    viewRef.get().showGameConfigs(data);
                }
                // 不管是哪种情况都需要检查是否需要更新
                updateLocalAccounts(data);
            }
        };

        accountSelectListener = new BottomSelectDialog.AccountSelectListener() {
            @Override
            public void onAccountPicked(GameConfigAccount gameConfigAccount) {
                if (!isViewAttached()) {
                    return;
                }
                viewRef.get().onAccountSelected(gameConfigAccount);
            }
        };

        // Handles the single-game reply from requestAccountInfo. A non-null config is passed to
        // the view as if the user had picked that account.
        accountInfoCallback = new GameConfigCallback() {
            @Override
            public void onFail(boolean result, String message) {
                if (!isViewAttached()) {
                    return;
                }
                // On failure the loading dialog is hidden and nothing else happens.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(GameConfigAccount data) {
                if (!isViewAttached()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if(data == null){
                    return;
                }
                viewRef.get().onAccountSelected(data);
            }
        };
    }

    @Override
    public void showRegions(Context context,  List<GameConfigAccount.RegionBean> regionBeans) {
        if(regionBeans == null || regionBeans.size() == 0) return;
        List<GameConfigAccount.RegionBaseBean> dataList = new ArrayList<>();
        for (GameConfigAccount.RegionBean regionBean : regionBeans) {
            dataList.add(regionBean);
        }
        // Same flow as showLargeAreas, except that a pick goes to onRegionSelected.
        BottomSelectDialog regionDialog = new BottomSelectDialog(context, BottomSelectDialog.TYPE_REGION);
        regionDialog.setRegionSelectListener(new BottomSelectDialog.RegionSelectListener() {
            @Override
            public void onRegionPicked(GameConfigAccount.RegionBaseBean regionBaseBean) {
                if (!isViewAttached()) {
                    return;
                }
                viewRef.get().onRegionSelected(regionBaseBean);
            }
        });
        regionDialog.show();
        regionDialog.setRegions(dataList);
    }

    @Override
    public GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean getSmallArea(GameConfigAccount.RegionBaseBean regionBeans, GameConfigAccount.RegionBean.LargeAreaBean  areaBean) {
        if(regionBeans == null || areaBean == null){
            return null;
        }
        if(areaBean.getSmall_area() == null|| areaBean.getSmall_area().size() == 0){
            return null;
        }

        for (GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean smallAreaBean : areaBean.getSmall_area()) {
            // Uses the same first-match id search, this time over the large area's small areas.
            if(smallAreaBean.getId() == regionBeans.getId()){
                return smallAreaBean;
            }
        }
        return null;
    }

    @Override
    public void showSmallAreas(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean> smallAreas) {
        // Same flow again; picks go to onSmallAreaSelected.
        if(smallAreas == null || smallAreas.size() == 0) return;
        List<GameConfigAccount.RegionBaseBean> dataList = new ArrayList<>();
        for (GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean smallAreaBean : smallAreas) {
            dataList.add(smallAreaBean);
        }
        BottomSelectDialog regionDialog = new BottomSelectDialog(context, BottomSelectDialog.TYPE_REGION);
        regionDialog.setRegionSelectListener(new BottomSelectDialog.RegionSelectListener() {
            @Override
            public void onRegionPicked(GameConfigAccount.RegionBaseBean regionBaseBean) {
                if (!isViewAttached()) {
                    return;
                }
                viewRef.get().onSmallAreaSelected(regionBaseBean);
            }
        });
        regionDialog.show();
        regionDialog.setRegions(dataList);
    }

    @Override
    public boolean isAccountAdded(GameAccountInfo info) {
        // Returns true when any stored account shares the game code. Returns false when the view
        // is gone, info is null or nothing is stored.
        if(isViewAttached()) {
            if(info == null) {
                return false;
            }
            List<GameAccountInfo> list = AccountAssistantStore.loadGameAccountInfos(viewRef.get().getContext());
            if(list == null || list.size() == 0) {
                return false;
            }
            for (GameAccountInfo accountInfo : list) {
                if(accountInfo.getGcode() == info.getGcode() ) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 协议是否有更新
     *
     * @param data 游戏配置 {@link GameConfigAccount}
     */
    private void updateLocalAccounts(List<GameConfigAccount> data) {
        if(data == null || data.size() == 0) {
            return;
        }
        // Stored accounts are loaded, patched in place and saved back as one list.
        List<GameAccountInfo> localAccounts = AccountAssistantStore.loadGameAccountInfos(viewRef.get().getContext());
        if(localAccounts == null || localAccounts.size() == 0) {
            return;
        }
        boolean isUpdated = false;
        // For each stored account, the first config with the same game code and a newer version is
        // applied. The break then moves on to the next stored account.
        for(int i = 0; i < localAccounts.size(); i++) {
            for(int j = 0; j < data.size(); j++) {
                if(localAccounts.get(i).getGcode() == data.get(j).getGame_code()) {
                    // Versions are compared numerically, dot-separated part by part: a stored "1.2"
                    // against a config "1.3" gives a negative result and triggers an update. An
                    // empty stored version never updates.
                    if(!TextUtils.isEmpty(localAccounts.get(i).getUpdateversion())
                            && AccountAssistantStore.compareVersion(localAccounts.get(i).getUpdateversion(), String.valueOf(data.get(j).getVersion())) < 0) {
                        // 协议有更新
                        AccountAssistantStore.applyGameConfigAccount(localAccounts.get(i), data.get(j));
                        isUpdated = true;
                        break;
                    }
                }
            }
        }
        // 保存，因为有更新
        if(isUpdated) {
            // Saves at most once per call, and only if some account changed.
            AccountAssistantStore.saveGameAccountInfos(viewRef.get().getContext(), localAccounts);
        }
    }

    @Override
    public void loadConfig(Context context, boolean loadAll) {
        // Unlike requestAccountInfo, a missing network is reported to the user with the net_err
        // string.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            viewRef.get().showToast(getResString(R.string.net_err));
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        // The reply arrives in configCallback, and loadAll is passed straight to the API.
        accountCall = gameAccountApi.getGameConfigList(configCallback, loadAll);
    }
}
