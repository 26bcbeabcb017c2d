/*
 * Popup that lists the user's stored game accounts, with an optional Steam entry, an entry for the
 * launching game and an official account, and lets the user pick, edit, delete or add accounts.
 * The constructor inflates the layout and initViews fills the list from AccountAssistantStore and
 * subscribes to RxBus refresh events. refreshAccounts rebuilds the list and its highlighted row
 * from what setLaunchParams, setOfficialAccount and setSelectedAccount stored, so those setters
 * should run before it. Picks go out through OnAccountSelectedListener. Adding an account needs
 * the privacy-agreement flag, which is kept in AccountAssistantStore.forceRefresh and saved as a
 * preference. dismiss ends the RxBus subscription.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.AccountAssistantActivity;
import com.lornelia.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.SteamAccountInfo;
import com.lornelia.cloud.event.RefreshSteamAccountEevent;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.SteamAccountHelper;
import com.lornelia.cloud.wiget.adapter.AccountAssistantAdapter;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.dlbaselib.util.ToastUtils;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class AccountAssistantPopup extends BasePopup implements View.OnClickListener {
    private final Context context;
    /**
     * Game code used to filter taps and passed to the add/edit screen; refreshAccounts overwrites
     * it from mode and initialAccount.
     */
    private int gameCode;
    private TextView closeView;
    private TextView privacyView;
    private FrameLayout addAccountLayout;
    private FrameLayout emptyOutLayout;
    private FrameLayout listLayout;
    private FrameLayout emptyInLayout;
    private AccountAssistantAdapter adapter;
    private HintDialog hintDialog;
    private CompositeDisposable subscription;
    private List<GameAccountInfo> accounts;
    private OnAccountSelectedListener listener;
    private String source;
    private SteamAccountInfo steamAccount;
    /**
     * "1" selects Steam handling: a single Steam account added through Steam auth instead of the
     * add screen.
     */
    private String accountType = "0";
    private ImageView privacyChooseView;
    private String tag;
    private TextView titleView;
    private LinearLayout container;
    /**
     * Launch mode from setLaunchParams; modes 2, 8, 4 and 5 map to fixed game codes in
     * refreshAccounts.
     */
    private int mode;
    private GameAccountInfo initialAccount;
    private GameAccountInfo officialAccount;
    private GameAccountInfo selectedAccount;
    /**
     * Entry built for the Steam account on each refresh; delete compares against it by reference
     * so it is never saved with the stored accounts.
     */
    private GameAccountInfo steamEntry;

    public AccountAssistantPopup(Context context, int gcode, String accountType, String tag, LinearLayout container, TextView titleView) {
        super(context, R.layout.pop_account_assistant);
        this.context = context;
        this.gameCode = gcode;
        // Stored Steam account, or null if none; isSteamMode needs it to be non-null.
        this.steamAccount = CloudDataStore.getSerializedObject(context, "key_steam_account", SteamAccountInfo.class);
        this.accountType = accountType;
        this.tag = tag;
        this.container = container;
        this.titleView = titleView;
        initViews();
    }

    private void initViews() {
        closeView = (TextView) findViewById(R.id.tv_close);
        privacyView = (TextView) findViewById(R.id.tv_privacy);
        addAccountLayout = (FrameLayout) findViewById(R.id.fl_add_account);
        emptyOutLayout = (FrameLayout) findViewById(R.id.fl_empty_out);
        listLayout = (FrameLayout) findViewById(R.id.fl_rv);
        emptyInLayout = (FrameLayout) findViewById(R.id.fl_empty_in);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_account);
        privacyChooseView = (ImageView) findViewById(R.id.iv_privacy_choose);
        // The static forceRefresh field holds the privacy-agreed flag, so every instance sees the
        // last loaded or toggled value.
        AccountAssistantStore.forceRefresh = CloudDataStore.readPreference(context,
                "key_account_assitant_agree_privacy", false);
        privacyChooseView.setSelected(AccountAssistantStore.forceRefresh);
        accounts = AccountAssistantStore.loadGameAccountInfos(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AccountAssistantAdapter();
        adapter.bindToRecyclerView(recyclerView);
        if (accounts != null && accounts.size() > 0) {
            listLayout.setVisibility(View.VISIBLE);
            emptyOutLayout.setVisibility(View.GONE);
            isSteamMode();
            adapter.setNewData(accounts);
        } else {
            // With no stored accounts in Steam mode the list is shown but the adapter gets no data
            // here; the Steam entry only appears once refreshAccounts adds it.
            if (isSteamMode()) {
                listLayout.setVisibility(View.VISIBLE);
                emptyOutLayout.setVisibility(View.GONE);
                if (accounts == null) {
                    accounts = new ArrayList<>();
                }
                accounts.clear();
            } else {
                listLayout.setVisibility(View.GONE);
                emptyOutLayout.setVisibility(View.VISIBLE);
            }
        }
        subscription = new CompositeDisposable();
        // Any RefreshAccountEvent rebuilds the list until dismiss disposes this.
        subscription.add(RxBus.getInstance().subscribe(RxBus.RefreshAccountEvent.class, event -> onAccountEvent(event)));
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_setting:
                    // Opens the add/edit screen with 2 for an existing entry; the add button
                    // passes 1 and no account.
                    GameAccountAddActivity.start(context, this.adapter.getItem(position), 2, AccountAssistantActivity.class.getSimpleName(), gameCode);
                    break;
                case R.id.iv_delete:
                    GameAccountInfo accountInfo = (GameAccountInfo) adapter.getItem(position);
                    if (accountInfo != null) {
                        // 删除
                        if (hintDialog == null)
                            hintDialog = new HintDialog(context);
                        hintDialog.setOnHintBtnClickedListener(code -> {
                            if (code == HintDialog.RIGHT_BUTTON) {
                                // If the head is the official entry it is removed too, so it is
                                // not saved; refreshAccounts puts officialAccount back at index 0.
                                this.adapter.remove(position);
                                if (this.adapter.getItem(0) != null && this.adapter.getItem(0).isOffical()) {
                                    this.adapter.remove(0);
                                }
                                List<GameAccountInfo> toSave = new ArrayList<>();
                                // Reference checks keep the Steam entry and initialAccount out of
                                // the saved list, since refreshAccounts adds them from other
                                // sources.
                                for (Object item : this.adapter.getData()) {
                                    if (item != steamEntry && item != initialAccount) toSave.add((GameAccountInfo) item);
                                }
                                AccountAssistantStore.saveGameAccountInfos(getContext(), toSave);
                                refreshAccounts();
                                if (selectedAccount == null) return;
                                // 删除正在启动的游戏账号 取消选中
                                if (accountInfo.getGamename().equals(selectedAccount.getGamename())) {
                                    RxBus.getInstance().publish(new RxBus.QueueEvent(accountInfo, 1, tag));
                                }
                            }
                        });
                        hintDialog.setContent(String.format(getString(R.string.account_assistant_confirm_delete),
                                accountInfo.getGamename()));
                        hintDialog.show();
                    }
                    break;
                case R.id.iv_bg:
                    GameAccountInfo info = (GameAccountInfo) adapter.getItem(position);
                    // A tap is rejected only when all of these hold. Example: mode 2, gameCode
                    // 7297, an account with gcode 100 and startmode 1 that is not official shows
                    // the toast.
                    if (info.getStartmode() != 11 && info.getStartmode() != 12 && mode != 0 && mode != -1
                            && info.getGcode() != gameCode && !info.isOffical()) {
                        ToastUtils.show(getString(R.string.account_assistant_not_support));
                        return;
                    }
                    if (listener == null) return;
                    // 再次点击已选中项则取消选中
                    if (this.adapter.getSelectedPosition() == position) {
                        listener.onAccountSelected(null);
                    } else {
                        listener.onAccountSelected(info);
                    }
                    break;
                    default:
                        break;
            }

        });
        closeView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        addAccountLayout.setOnClickListener(this);
        emptyInLayout.setOnClickListener(this);
        privacyChooseView.setOnClickListener(this);
    }

    /**
     * The same modes that refreshAccounts maps to fixed game codes.
     */
    private boolean isAccountSupportedMode(int mode) {
        return mode == 2 || mode == 8 || mode == 4 || mode == 5 ;
    }

    /**
     * 指定启动模式下当前选中账号是否为该模式对应的游戏
     */
    private boolean isSpecialGcode(int mode) {
        // Dereferences selectedAccount, so it is only called inside the non-null branch of
        // refreshAccounts.
        return (mode == 2 && selectedAccount.getGcode() == 7297) || (mode == 8 && selectedAccount.getGcode() == 7297) || (mode == 4 && selectedAccount.getGcode() == 8716) || (mode == 5 && selectedAccount.getGcode() == 4155);
    }

    private boolean isSteamMode() {
        return accountType.equals("1") && steamAccount != null;
    }

    private void onAccountEvent(RxBus.RefreshAccountEvent event) throws Exception {
        refreshAccounts();
    }

    public void refreshAccounts() {
        // Read again so that a Steam account bound since the last refresh is picked up.
        steamAccount = CloudDataStore.getSerializedObject(context, "key_steam_account", SteamAccountInfo.class);
        if (accounts == null) {
            accounts = new ArrayList<>();
        } else {
            accounts.clear();
        }
        // The loader may return null, which the next check replaces with an empty list.
        accounts = AccountAssistantStore.loadGameAccountInfos(context);
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        if (isSteamMode()) {
            listLayout.setVisibility(View.VISIBLE);
            emptyOutLayout.setVisibility(View.GONE);
            steamEntry = SteamAccountHelper.buildSteamGameInfo(tag);
            accounts.add(steamEntry);
        }
        // Every mode reaches the same call; only source "2" or "3" inserts anything.
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 8:
            case 4:
            case 5:
            default:
                addAccountByType(initialAccount, source);
                break;
        }
        // Inserted after addAccountByType so the official account ends up first; the selection
        // loop or the -1 branch below can override this highlight.
        if (officialAccount != null) {
            accounts.add(0, officialAccount);
            adapter.setSelectedPosition(0);
        }
        // No initialAccount gives -1; modes 2 and 8 give 7297, 4 gives 8716, 5 gives 4155,
        // otherwise the initial account's gcode. Example: mode 4 with an initial account gives
        // 8716.
        int gcode = initialAccount != null ? (2 == mode || 8 == mode  ? 7297 : 4 == mode ? 8716 : 5 == mode ? 4155 : initialAccount.getGcode()) : -1;
        // Source "2" turns off the game-code filter in tap handling.
        if ("2".equals(source)) {
            gcode = -1;
        }
        gameCode = gcode;
        if (accounts != null && accounts.size() > 0) {
            emptyOutLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            if (selectedAccount != null) {
                // The first match wins. A startmode 11 selection matches the first row with that
                // startmode. Otherwise a row matches on equal gcode and official flag, on index 1
                // when the mode's fixed code equals the selection's gcode, or on equal game name
                // for a non-official row in a supported mode.
                for (int j = 0; j < accounts.size(); j++) {
                    if (selectedAccount.getStartmode() == 11) {
                        if (selectedAccount.getStartmode() == accounts.get(j).getStartmode()) {
                            adapter.setSelectedPosition(j);
                            break;
                        }
                    } else if ((selectedAccount.getGcode() == accounts.get(j).getGcode() && (selectedAccount.isOffical() == accounts.get(j).isOffical())) || (isSpecialGcode(mode) && j == 1) || (isAccountSupportedMode(mode) && !accounts.get(j).isOffical()
                            && TextUtils.equals(selectedAccount.getGamename(), accounts.get(j).getGamename()))) {
                        adapter.setSelectedPosition(j);
                        break;
                    }
                }
            } else {
                // Without a selected account nothing is highlighted, including the official row
                // set at index 0.
                adapter.setSelectedPosition(-1);
            }
            if (adapter != null) {
                // The highlight position is set before the data so the new rows bind with it.
                adapter.setNewData(accounts);
            }
        } else {
            emptyOutLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 检查是否已同意隐私协议，未同意时提示
     */
    private boolean checkPrivacyAgreed() {
        if (!AccountAssistantStore.forceRefresh) {
            ToastUtils.show(getString(R.string.account_assistant_read_tips));
            return false;
        }
        return true;
    }

    /**
     * Sources "2" and "3" both put a non-null account at the head; any other source adds nothing.
     */
    private void addAccountByType(GameAccountInfo account, String type) {
        if ("2".equals(type)) {
            if (account != null){
                accounts.add(0, account);
            }
        } else if ("3".equals(type)) {
            if (account != null) {
                accounts.add(0, account);
            }
        }
    }

    public void setOnAccountSelectedListener(OnAccountSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeView)) {
            dismiss();
        } else if (v.equals(privacyView)) {
            WebViewActivity.startActivity(context, getString(R.string.account_assistant_privacy), AppConstants.SUPPORT_URL);
        } else if (v.equals(addAccountLayout) || v.equals(emptyInLayout)) {
            if (!checkPrivacyAgreed()) {
                return;
            }
            // Only one Steam account is allowed; without one, Steam auth starts and on success an
            // EventBus event is posted and the list is rebuilt.
            if (accountType.equals("1")) {
                // steam 限制单个
                if (steamAccount != null) {
                    ToastUtils.show("已经添加了本游戏账号");
                } else {
                    SteamAccountHelper.startSteamAuthWithAccount(context, new SteamAccountHelper.ResultCallback<SteamAccountInfo>() {
                        @Override
                        public void success(@Nullable SteamAccountInfo data) {
                            EventBus.getDefault().post(new RefreshSteamAccountEevent());
                            refreshAccounts();
                            AnalyticsEvents.buildBindingLiftParams(true, 5);
                        }

                        @Override
                        public void error(int code, @NonNull String msg) {
                            ToastUtils.show(msg);

                        }
                    });
                }
                return;
            }
            GameAccountAddActivity.start(context, null, 1, AccountAssistantActivity.class.getSimpleName(), gameCode);
        } else if (v.equals(privacyChooseView)) {
            // Toggles the agreement flag and saves it, so later popups and checkPrivacyAgreed see
            // the new value.
            AccountAssistantStore.forceRefresh = !(AccountAssistantStore.forceRefresh);
            privacyChooseView.setSelected(AccountAssistantStore.forceRefresh);
            CloudDataStore.putPreference(context, "key_account_assitant_agree_privacy", AccountAssistantStore.forceRefresh);
        }
    }

    /**
     * Stores values that refreshAccounts reads; the gcode argument is not kept.
     */
    public void setLaunchParams(String tag, GameAccountInfo initialAccount, int mode, int gcode, String source) {
        this.tag = tag;
        this.initialAccount = initialAccount;
        this.mode = mode;
        this.source = source;
    }

    public void setOfficialAccount(GameAccountInfo officialAccount) {
        this.officialAccount = officialAccount;
    }

    public void setSelectedAccount(GameAccountInfo selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public interface OnAccountSelectedListener {
        void onAccountSelected(GameAccountInfo account);
    }
}
