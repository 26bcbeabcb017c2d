/*
 * Drives the add-account screen and holds the view only through a weak reference. It fetches game
 * account configs through AccountApi and routes the result either to the view or to an account
 * pick dialog. It also opens one RegionSelectDialog per region level, and picks from those dialogs
 * flow back to the view. start() must run before loadAccounts, because it creates the API object
 * and the callbacks the request uses. A single loading dialog is reused across requests, and
 * either result callback dismisses it.
 */
package com.lornelia.cloud.app.accountassistant.GameAccountAdd;

import android.content.Context;

import com.lornelia.cloud.R;
import com.lornelia.cloud.account.api.AccountApi;
import com.lornelia.cloud.callback.GameConfigAccountCallback;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount.RegionBaseBean;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount.RegionBean;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount.RegionBean.LargeAreaBean;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean;
import com.lornelia.cloud.app.accountassistant.util.GameAccountCache;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import app.date.NetworkUtil2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AccountAddPresenterImpl implements AccountAddContract.AccountAddPresenter {

    /**
     * Only set during construction; the constructor clears it, so afterwards the view is reachable
     * only through viewRef.
     */
    private AccountAddContract.AccountAddView attachedView;
    private WeakReference<AccountAddContract.AccountAddView> viewRef;
    /**
     * Holds only the latest request; an earlier call is overwritten without being cancelled.
     */
    private Call requestCall;
    private AccountApi accountModel;
    private GameConfigAccountCallback accountCallback;
    /**
     * Handed to account-type dialogs; forwards the pick to the view if it is still attached.
     */
    private RegionSelectDialog.OnAccountSelectListener dialogListener;
    /**
     * Created on the first loadAccounts and reused by later requests.
     */
    private LoadingDialog loadingDialog;
    private RegionSelectDialog regionDialog;


    /**
     * Registers itself with the view, then keeps the view only weakly, so the presenter holds no
     * strong reference after construction.
     */
    public AccountAddPresenterImpl(AccountAddContract.AccountAddView view) {
        this.attachedView = view;
        attachedView.attachView(this);
        viewRef = new WeakReference<>(view);
        attachedView = null;
    }

    @Override
    public AttachableView getView() {
        return viewRef.get();
    }

    /**
     * Clears the weak reference, so isViewAttached returns false from then on and the guarded
     * callbacks skip the view.
     */
    @Override
    public void onDestroy() {
        if (null != requestCall) {
            requestCall.cancel();
            requestCall = null;
        }
        viewRef.clear();
    }

    /**
     * Must be called before loadAccounts: it creates accountModel and, through initCallbacks, the
     * callback and dialog listener that the request path needs.
     */
    @Override
    public void start() {
        accountModel = new AccountApi();
        initCallbacks();
    }

    private void initCallbacks() {
        accountCallback = new GameConfigAccountCallback() {
            // Dismisses loading first and does nothing if the view is gone. When dialog is true,
            // the accounts go to a new account-type dialog, and a null or empty list shows
            // nothing. Otherwise the list, possibly null, goes to the view.
            @Override
            public void onGameConfigAccounts(List<GameConfigAccount> accounts, boolean dialog) {
                if (isViewAttached()) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    if (dialog) {
                        if (accounts == null || accounts.size() == 0) {
                            return;
                        }
                        regionDialog = new RegionSelectDialog(viewRef.get().getContext(),
                                RegionSelectDialog.TYPE_ACCOUNT);
                        regionDialog.setAccountSelectListener(dialogListener);
                        // show() must come before setAccountData because the dialog builds its
                        // adapter in onCreate, which the first show() triggers; data set earlier
                        // would be dropped.
                        regionDialog.show();
                        regionDialog.setAccountData(accounts);
                    } else {
                        viewRef.get().onAccountsLoaded(accounts);
                    }
                }
            }

            // Dismisses loading, and toasts msg only when error is true.
            @Override
            public void onResultFlag(boolean error, String msg, boolean dialog) {
                if (isViewAttached()) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    if (error)
                        viewRef.get().showToast(msg);
                }
            }
        };
        dialogListener = new RegionSelectDialog.OnAccountSelectListener() {
            @Override
            public void onAccountSelected(GameConfigAccount account) {
                if (isViewAttached()) {
                    viewRef.get().onAccountSelected(account);
                }
            }
        };
    }

    /**
     * Copies the list into a RegionBaseBean list because the dialog takes the shared base type. A
     * null or empty list opens no dialog, and the picked bean goes to onLargeAreaSelected.
     */
    @Override
    public void showLargeAreaDialog(final Context context, List<GameConfigAccount.RegionBean.LargeAreaBean> areaBeans) {
        if (areaBeans == null || areaBeans.size() == 0) {
            return;
        }
        List<GameConfigAccount.RegionBaseBean> temps = new ArrayList<>();
        for (GameConfigAccount.RegionBean.LargeAreaBean item : areaBeans) {
            temps.add(item);
        }

        final RegionSelectDialog dialog = new RegionSelectDialog(context, RegionSelectDialog.TYPE_REGION);
        dialog.setRegionSelectListener(new RegionSelectDialog.OnRegionSelectListener() {
            @Override
            public void onRegionSelected(GameConfigAccount.RegionBaseBean bean) {
                if (isViewAttached()) {
                    viewRef.get().onLargeAreaSelected(bean);
                }
            }
        });
        dialog.show();
        dialog.setRegionData(temps);
    }

    /**
     * With no network, it toasts the error string and sends no request. Otherwise it shows the
     * loading dialog and starts the request; the flag goes straight to loadGameConfigs, and the
     * result arrives in accountCallback.
     */
    @Override
    public void loadAccounts(Context context, boolean activity) {
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            viewRef.get().showToast(getStringById(R.string.net_err));
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        requestCall = accountModel.loadGameConfigs(accountCallback, activity);
    }


    /**
     * Same flow as showLargeAreaDialog, one level down; picks go to onSmallAreaSelected.
     */
    @Override
    public void showSmallAreaDialog(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean> areaBeans) {
        if (areaBeans == null || areaBeans.size() == 0) {
            return;
        }
        List<GameConfigAccount.RegionBaseBean> temps = new ArrayList<>();
        for (GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean item : areaBeans) {
            temps.add(item);
        }
        final RegionSelectDialog dialog = new RegionSelectDialog(context, RegionSelectDialog.TYPE_REGION);
        dialog.setRegionSelectListener(new RegionSelectDialog.OnRegionSelectListener() {
            @Override
            public void onRegionSelected(GameConfigAccount.RegionBaseBean bean) {
                if (isViewAttached()) {
                    viewRef.get().onSmallAreaSelected(bean);
                }
            }
        });
        dialog.show();
        dialog.setRegionData(temps);
    }

    /**
     * Same flow for the top region level; picks go to onRegionSelected.
     */
    @Override
    public void showRegionDialog(Context context, List<GameConfigAccount.RegionBean> beans) {
        if (beans == null || beans.size() == 0) {
            return;
        }
        List<GameConfigAccount.RegionBaseBean> temps = new ArrayList<>();
        for (GameConfigAccount.RegionBean item : beans) {
            temps.add(item);
        }
        final RegionSelectDialog dialog = new RegionSelectDialog(context, RegionSelectDialog.TYPE_REGION);
        dialog.setRegionSelectListener(new RegionSelectDialog.OnRegionSelectListener() {
            @Override
            public void onRegionSelected(GameConfigAccount.RegionBaseBean bean) {
                if (isViewAttached()) {
                    viewRef.get().onRegionSelected(bean);
                }
            }
        });
        dialog.show();
        dialog.setRegionData(temps);
    }

    /**
     * Resolves through the attached view's context, and returns an empty string once the view is
     * gone.
     */
    @Override
    public String getStringById(int id) {
        if (isViewAttached()) {
            return viewRef.get().getContext().getString(id);
        }
        return "";
    }

    /**
     * Linear scan that returns the first region whose id equals the bean's id. For example,
     * regions with ids 3 and 7 and a bean with id 7 return the second region. Null arguments or an
     * empty region list give null.
     */
    @Override
    public RegionBean findRegionById(RegionBaseBean regionId, GameConfigAccount gc) {
        if (regionId == null || gc == null || gc.getRegion() == null || gc.getRegion().size() == 0) {
            return null;
        }

        for (RegionBean rb : gc.getRegion()) {
            if (rb.getId() == regionId.getId()) {
                return rb;
            }
        }
        return null;
    }

    /**
     * Same first-match id scan over the large areas of one region.
     */
    @Override
    public LargeAreaBean findLargeAreaById(RegionBaseBean areaId, RegionBean gc) {
        if (areaId == null || gc == null || gc.getLarge_area() == null || gc.getLarge_area().size() == 0) {
            return null;
        }

        for (LargeAreaBean rb : gc.getLarge_area()) {
            if (rb.getId() == areaId.getId()) {
                return rb;
            }
        }

        return null;
    }

    /**
     * Same first-match id scan over the small areas of one large area.
     */
    @Override
    public SmallAreaBean findSmallAreaById(RegionBaseBean smallId, LargeAreaBean gc) {
        if (smallId == null || gc == null || gc.getSmall_area() == null || gc.getSmall_area().size() == 0) {
            return null;
        }

        for (SmallAreaBean sb : gc.getSmall_area()) {
            if (sb.getId() == smallId.getId()) {
                return sb;
            }
        }

        return null;
    }

    /**
     * Returns the first config whose game code equals the account's gcode. Returns null when none
     * match or when either input is null or empty.
     */
    @Override
    public GameConfigAccount findAccountByGameCode(GameAccountInfo account, List<GameConfigAccount> accounts) {
        if (account == null || accounts == null || accounts.size() == 0) {
            return null;
        }

        for (GameConfigAccount gc : accounts) {
            if (gc.getGame_code() == account.getGcode()) {
                return gc;
            }
        }

        return null;
    }

    /**
     * Reads the cached account list on every call and reports whether any entry shares the
     * account's gcode. Returns false when the view is detached, the account is null or the cache
     * is empty.
     */
    @Override
    public boolean hasSavedAccount(GameAccountInfo account) {
        if (!isViewAttached() || account == null) {
            return false;
        }

        List<GameAccountInfo> temps = GameAccountCache.loadAccountInfos(viewRef.get().getContext());
        if (temps == null || temps.size() == 0) {
            return false;
        }

        for (GameAccountInfo a : temps) {
            if (a.getGcode() == account.getGcode()) {
                return true;
            }
        }
        return false;
    }


    /**
     * True while the weak reference still yields a view; onDestroy or collection of the view makes
     * it false.
     */
    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

}
