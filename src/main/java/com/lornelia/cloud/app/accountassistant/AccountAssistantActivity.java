/*
 * Shows the stored game accounts from AccountAssistantStore in a list and lets the user add, edit,
 * delete or play one, gating each action on the privacy flag, the safety-code state and the
 * auto-sync flag. launchWithSkip packs the caller's values into Intent extras, and initViews
 * restores the persisted flags, reads those extras, may jump straight to the add screen, then
 * builds the list. Results leave through RxBus as QueueEvent objects tagged with the product code
 * (1 after a delete, 2 to play), and any RefreshState event on RxBus reloads the list. It shares
 * static state with SafetyCodeActivity.currentState and AccountAssistantStore.forceRefresh and
 * autoSync.
 */
package com.lornelia.cloud.app.accountassistant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.lornelia.cloud.app.accountassistant.adapter.AccountAssistantAccountAdapter;
import com.lornelia.cloud.app.accountassistant.adapter.ItemBottomSpace;
import com.lornelia.cloud.app.accountassistant.safetycode.SafetyCodeActivity;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

import event.QueueEvent;
import event.RefreshState;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class AccountAssistantActivity extends BaseAcitivity implements AccountAssistantContract.View2 {

    /**
     * Its checked state always mirrors AccountAssistantStore.forceRefresh; it is set in initViews
     * and in selectionCheckClicked.
     */
    @BindView(R.id.account_assitant_selection_checkBox)
    CheckBox mPrivacyCheck;

    /**
     * Visible when the stored list is null or empty, hidden otherwise; refreshData toggles it.
     */
    @BindView(R.id.account_assistant_id_nodata)
    View mNodata;

    @BindView(R.id.account_assistant_id_recycler)
    RecyclerView mRecyclerView;
    /**
     * Holds the RefreshState subscription made in initViews so that onDestroy can drop it.
     */
    private CompositeDisposable disposables;

    /**
     * Extra keys written by launchWithSkip and read back in initViews.
     */
    private static final String KEY_PRODUCT_CODE = "key_productcode";
    private static final String KEY_TOAST_MSG = "key_toast_msg";
    private static final String KEY_NOTICE_GAME_ACCOUNT = "key_notice_gameaccount";
    private static final String KEY_NEED_APPOINT_GAME = "key_need_appoint_game";
    private static final String KEY_APPOINT_GAME_CODE = "key_appoint_game_code"; //需要登录的指定游戏的Gcode
    private static final String KEY_NEED_SKIP_DIRECT = "key_need_skip_direct";

    private String productCode;
    private GameAccountInfo noticeGameAccount;
    /**
     * Any value other than -1 restricts the play button to accounts whose gcode equals
     * appointGameCode.
     */
    private int needAppointGame; // -1 表示不指定游戏
    /**
     * Static so the static checkAssistantEnabled can pass it on; each initViews overwrites it,
     * with -1 when the extra is absent.
     */
    private static int appointGameCode; //需要登录的指定游戏的Gcode
    /**
     * A non-empty value is shown as a toast on open and, together with noticeGameAccount, lets
     * selectionCheckClicked publish a play event for that account.
     */
    private String toastMsg;

    private AccountAssistantContract.Presenter presenter;
    private AccountAssistantAccountAdapter accountAdapter;
    private HintDialog hintDialog;

    /**
     * Delegates with needSkipDirect false, so this entry point never jumps straight to the add
     * screen.
     */
    public static void launch(Context context, String productCode, String toastMsg,
                              GameAccountInfo noticeGameAccount,
                              int needAppointGame, int appointGameCode) {
        launchWithSkip(context, productCode, toastMsg, noticeGameAccount, needAppointGame,
                appointGameCode, false);
    }

    public static void launchWithSkip(Context context, String productCode,
                                      String toastMsg,
                                      GameAccountInfo noticeGameAccount,
                                      int needAppointGame, int appointGameCode, boolean needSkipDirect) {
        Intent intent = new Intent(context, AccountAssistantActivity.class);
        // The product code is only stored when non-empty, so initViews reads null for both an
        // empty and a null code.
        if (!TextUtils.isEmpty(productCode))
            intent.putExtra(KEY_PRODUCT_CODE, productCode);
        intent.putExtra(KEY_TOAST_MSG, toastMsg);
        intent.putExtra(KEY_NOTICE_GAME_ACCOUNT, noticeGameAccount);
        intent.putExtra(KEY_NEED_APPOINT_GAME, needAppointGame);
        intent.putExtra(KEY_APPOINT_GAME_CODE, appointGameCode);
        // Only takes effect when privacy is agreed, the safety-code state is not 1,
        // needAppointGame is not -1 and appointGameCode is at least 0.
        intent.putExtra(KEY_NEED_SKIP_DIRECT, needSkipDirect);
        context.startActivity(intent);
    }


    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void onNetChangeListener(int netType) {

    }

    @Override
    public void showToast(String info) {
        super.showToast(info);
    }

    @Override
    public void setPresenter(AccountAssistantContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * AccountAssistantStore.forceRefresh serves as the privacy agreement flag, the same value the
     * checkbox toggles and persists.
     */
    private boolean isPrivacyAgreed() {
        if (!AccountAssistantStore.forceRefresh) {
            showToast(getString(R.string.account_assistant_read_tips));
            return false;
        }
        return true;
    }

    /**
     * State 1 sends the user to SafetyCodeActivity with an empty message and stops the caller; any
     * other state lets the action go on.
     */
    private boolean checkSafetyCode() {
        if (SafetyCodeActivity.currentState == 1) {
            SafetyCodeActivity.start(this, "", appointGameCode);
            return false;
        } else {
            return true;
        }
    }

    private boolean canOperate() {
        // Short-circuits in order: a user who has not agreed only sees the toast and is never sent
        // on, and the auto-sync check runs last.
        return isPrivacyAgreed() && checkSafetyCode() && checkAssistantEnabled(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_assistant;
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void initTitleBar() {
        getmTitleBar().setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 1、2 为左侧按钮，4 为右侧文字
                if (action == 1 || action == 2) {
                    // Action 4 opens the safety-code screen after only the privacy check, without
                    // the safety-state or auto-sync checks.
                    finish();
                } else if (action == 4) {
                    if (isPrivacyAgreed()) {
                        SafetyCodeActivity.start(AccountAssistantActivity.this, "", appointGameCode);
                    }
                }
            }
        });
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        disposables = new CompositeDisposable();
        // Subscribed before the adapter exists, which is why refreshData checks accountAdapter for
        // null.
        disposables.add(RxBus.getInstance()
                .subscribe(RefreshState.class, state -> onAccountChanged(state)));
        // The constructor calls setPresenter, so the presenter field is filled before start runs.
        new AccountAssistantPresenter(this).start();
        // Defaults to 1 when nothing was saved, so checkSafetyCode redirects until another state
        // is stored.
        SafetyCodeActivity.currentState = CloudDataStore.readPreference
                (this, "key_safety_code_state", 1);

        // Defaults to false, so a first visit shows the box unchecked and blocks every action.
        AccountAssistantStore.forceRefresh = CloudDataStore.readPreference(this,
                "key_account_assitant_agree_privacy", false);

        mPrivacyCheck.setChecked(AccountAssistantStore.forceRefresh);

        productCode = getIntent().getStringExtra(KEY_PRODUCT_CODE);
        noticeGameAccount = getIntent().getParcelableExtra(KEY_NOTICE_GAME_ACCOUNT);
        needAppointGame = getIntent().getIntExtra(KEY_NEED_APPOINT_GAME, -1);
        appointGameCode = getIntent().getIntExtra(KEY_APPOINT_GAME_CODE, -1);
        toastMsg = getIntent().getStringExtra(KEY_TOAST_MSG);
        // Example: needSkipDirect true, needAppointGame 0 and appointGameCode 5 open
        // GameAccountAddActivity in the add footer's mode 1 with no account for gcode 5; this path
        // skips the auto-sync check.
        if (AccountAssistantStore.forceRefresh &&
                SafetyCodeActivity.currentState != 1){
            boolean needSkipDirect = getIntent().getBooleanExtra(KEY_NEED_SKIP_DIRECT,
                    false);
            if (needSkipDirect && needAppointGame != -1 && appointGameCode >= 0){
                GameAccountAddActivity.start(mContext, null, 1,
                        AccountAssistantActivity.class.getSimpleName(), appointGameCode);
            }
        }
        if (!TextUtils.isEmpty(toastMsg))
            ToastHelper.getInstance().show(this, toastMsg, 600);

        // Runs last and ends with the first refreshData call.
        setupRecyclerView();
    }

    @Override
    protected void onDestroy() {
        // Disposed first so that no RefreshState reaches the views while they are torn down.
        disposables.dispose();
        super.onDestroy();
        // Null if setPresenter was never called.
        if (presenter != null)
            presenter.onDestroy();
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemBottomSpace(getResources()
                .getDimensionPixelOffset(R.dimen.px10)));
        accountAdapter = new AccountAssistantAccountAdapter();

        // The head layout is added as a footer, so the add entry sits below the accounts; it is
        // inflated without a parent.
        View v = LayoutInflater.from(this).inflate(R.layout.item_account_assistant_head, null);
        // Elevation exists only from API 21 on.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            v.setElevation(getResources().getDimension(R.dimen.px8));
        }
        v.findViewById(R.id.account_assistant_id_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click re-runs all three gates, since the flags can change while the screen
                // is open.
                if (!canOperate()) {
                    return;
                }
                GameAccountAddActivity.start(mContext, null,
                        1, AccountAssistantActivity.class.getSimpleName(), appointGameCode);
            }
        });
        accountAdapter.addFooterView(v);
        accountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (!canOperate()) {
                    return;
                }
                int i = view.getId();
                // Opens the edit screen in mode 2 with the tapped account.
                if (i == R.id.item_account_assistant_id_setting) {
                    GameAccountAddActivity.start(mContext, accountAdapter.getItem(position),
                            2, AccountAssistantActivity.class.getSimpleName(), appointGameCode);
                } else if (i == R.id.item_account_assistant_id_delete) {
                    final GameAccountInfo item = (GameAccountInfo) adapter.getItem(position);
                    if (item != null) {
                        // One dialog is reused; its listener is replaced on every tap, so it
                        // always captures the current position and item.
                        if (hintDialog == null) {
                            hintDialog = new HintDialog(AccountAssistantActivity.this);
                        }
                        hintDialog.setClickListener(new HintDialog.ButtonClickListener() {
                            @Override
                            public void onHintBtnClicked(int i) {
                                // Only the right button deletes: it removes the row, saves the
                                // adapter's remaining data, reloads from the store so the list and
                                // empty view match what was saved, then publishes event 1 with the
                                // deleted account.
                                if (i == HintDialog.RIGHT_BUTTON) {
                                    accountAdapter.remove(position);
                                    AccountAssistantStore.saveGameAccountInfos(getContext(), adapter
                                            .getData());
                                    refreshData();
                                    RxBus.getInstance().publish(new QueueEvent(item,
                                            1, productCode));
                                }
                            }
                        });
                        hintDialog.setContent(String.format(getString(R.string.account_assistant_confirm_delete), item.getGamename()));
                        hintDialog.show();
                    }
                } else if (i == R.id.item_account_assistant_id_play) {
                    // Example: appointGameCode 5 and an account with gcode 7 give the
                    // not-supported toast and no event; with needAppointGame -1 every account may
                    // play.
                    if (needAppointGame != -1 &&
                            ((GameAccountInfo) adapter.getItem(position)).getGcode() != appointGameCode) {
                        showToast(getString(R.string.account_assistant_not_support));
                        return;
                    }
                    // Publishes event 2 with the account, then closes the screen.
                    RxBus.getInstance().publish(new QueueEvent(accountAdapter.getItem(position),
                            2, productCode));
                    finish();
                }
            }
        });
        mRecyclerView.setAdapter(accountAdapter);

        refreshData();
    }

    /**
     * 是否启用账号助手
     */
    public static boolean checkAssistantEnabled(Context context) {
        boolean autoSync = AccountAssistantStore.autoSync;
        if (!autoSync) {
            SafetyCodeActivity.start(context, context.getString
                    (R.string.safety_code_assistant_closed), appointGameCode);
            return false;
        }
        return true;
    }

    private void refreshData() {
        // A null or empty list shows the empty view; the list is handed to the adapter as loaded,
        // null included.
        List<GameAccountInfo> list = AccountAssistantStore.loadGameAccountInfos(this);
        if (list != null && list.size() > 0) {
            mNodata.setVisibility(View.GONE);
        } else {
            mNodata.setVisibility(View.VISIBLE);
        }
        if (accountAdapter != null) {
            accountAdapter.setNewData(list);
        }
    }

    /**
     * Any RefreshState reloads everything; the state's content is not read.
     */
    private void onAccountChanged(RefreshState refreshState) throws Exception {
        refreshData();
    }

    @OnClick(R.id.account_assistant_id_privacy)
    public void privacyClicked() {
        WebViewActivity.startActivity(this, getString(R.string.account_assistant_privacy),
                AppConstants.SUPPORT_URL);
    }


    @OnClick(R.id.account_assitant_selection_checkBox)
    public void selectionCheckClicked() {
        // Toggles the flag, syncs the box and persists it under the same key initViews reads.
        AccountAssistantStore.forceRefresh = !AccountAssistantStore.forceRefresh;
        mPrivacyCheck.setChecked(AccountAssistantStore.forceRefresh);
        CloudDataStore.putPreference(this, "key_account_assitant_agree_privacy", AccountAssistantStore.forceRefresh);
        // After agreeing, a missing safety code opens SafetyCodeActivity first; otherwise a launch
        // with a toast and a notice account plays that account at once and closes. Unchecking does
        // neither.
        if (AccountAssistantStore.forceRefresh && SafetyCodeActivity.isCodeNotSet(this)) {
            SafetyCodeActivity.start(this, "", appointGameCode);
        } else if (AccountAssistantStore.forceRefresh && !TextUtils.isEmpty(toastMsg)
                && noticeGameAccount != null){
            RxBus.getInstance().publish(new QueueEvent(noticeGameAccount,
                    2, productCode));
            finish();
        }
    }
}
