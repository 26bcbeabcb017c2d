/*
 * Popup that lists game accounts for one service and lets the user pick one or open the
 * account-assistant screen. The owner sets a listener and optionally a selected account, then
 * calls refresh. refresh rebuilds the list from the mode and official status, and decides whether
 * the add button reads as add or configure. It also stores the start mode and gcode the button
 * passes to AccountAssistantActivity, restores the earlier selection and sizes the list to at most
 * four rows. getPopHeight reports the height computed by the latest refresh plus a fixed extra.
 */
package com.lornelia.cloud.app.serviceinfo.gamefastlogin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.AccountAssistantActivity;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.cloud.wiget.adapter.AccountAssistantAdapter;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.ArrayList;
import java.util.List;

public class GameFastLoginPop extends PopupWindow {

    /**
     * Gcodes that replace the account's own gcode in modes 2 and 8, 4, and 5 respectively. They
     * are used both for stored-account lookup and for what the add button passes on.
     */
    private static final int VIRTUAL_WINID = 7297;
    private static final int VIRTUAL_YY = 8716;
    private static final int VIRTUAL_VK = 4155;
    private RecyclerView recyclerView;
    private Context context;

    private LayoutInflater inflater;

    private TextView addText;
    private ImageView addImage;

    private AccountAssistantAdapter adapter;

    private GameSelectListener selectListener;

    /**
     * -1 until refresh sets it, and again -1 whenever refresh gets no account or official status
     * "2".
     */
    private int gcode = -1;
    private int startMode;
    /**
     * Passed to AccountAssistantActivity; refresh sets it to the opposite of whether the list
     * counts as configured.
     */
    private boolean configMode;
    private String serviceId;
    private List<GameAccountInfo> gameAccounts;
    /**
     * One-shot: the next refresh tries to reselect this account, then clears it.
     */
    private GameAccountInfo selectedAccount;

    /**
     * Pixel height given to the list by the latest refresh.
     */
    private int popHeight = 0;


    public GameFastLoginPop(Context context, String serviceId) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.serviceId = serviceId;
        // Runs last because it uses the context and inflater set above.
        initViews();
    }

    private void initViews() {
        setFocusable(true);
        setOutsideTouchable(false);
        // A ColorDrawable with no color gives the popup a transparent background.
        setBackgroundDrawable(new ColorDrawable());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView = inflater.inflate(R.layout.pop_serviceinfo_game_config, null);
        setContentView(rootView);

        FrameLayout addLayout = rootView.findViewById(R.id.pop_serviceinfo_id_add);
        addImage = rootView.findViewById(R.id.img_account_assistant_add);
        addText = rootView.findViewById(R.id.tv_account_assistant_add);
        recyclerView = rootView.findViewById(R.id.pop_serviceinfo_id_recyclerview);
        addLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GSLog.info("account mStartMode = " + startMode + " , " + gcode + " , " + configMode);
                // Reads startMode, gcode and configMode at click time, so it passes whatever the
                // latest refresh stored.
                AccountAssistantActivity.launchWithSkip(context, serviceId, "", null, startMode, gcode, configMode);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AccountAssistantAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Without a listener, taps do nothing. The adapter's selected position is not
                // changed here, only reported to the listener.
                if (selectListener != null) {
                    // 如果点击之前已选择 再次点击取消选中
                    if (adapter.getSelectedPosition() == position) {
                        selectListener.onGameAccountSelected(null);
                    } else {
                        selectListener.onGameAccountSelected((GameAccountInfo) baseQuickAdapter.getItem(position));
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                GameFastLoginPop.this.recyclerView.canScrollVertically(1);
            }
        });
    }

    public int getPopHeight() {
        // Adds a fixed px74 dimension to the list height, so with no accounts it returns just that
        // offset.
        return popHeight + context.getResources().getDimensionPixelOffset(R.dimen.px74);
    }


    public void refresh(int mode, String officalStatus, GameAccountInfo gameAccountInfo, int count) {
        GSLog.info("account GameFastLoginPop refrsh gameInfo = " + (gameAccountInfo == null ? null : GsonUtils.toJson(gameAccountInfo)) + "， startmode = " + mode + " ,officalStatus: " + officalStatus);

        if (context == null) {
            return;
        }

        // The list is reused between calls, but mode -1 replaces it with the stored list, which
        // may be null.
        if (gameAccounts == null) {
            gameAccounts = new ArrayList<>();
        } else {
            gameAccounts.clear();
        }

        boolean isConfig = false;
        if (mode == -1) {
            gameAccounts = AccountAssistantStore.loadGameAccountInfos(context);

            // Mode -1 counts as configured only when count is positive and the store holds at
            // least count accounts. With count 3, three stored accounts are configured and two are
            // not.
            if (count > 0 && gameAccounts != null && gameAccounts.size() >= count) {
                isConfig = true;
            }
        } else if (mode == 0) {
            isConfig = addAccountFromAssistant(gameAccountInfo, mode);
        } else if (mode == 1 || mode == 2 || mode == 8 || mode == 4 || mode == 5) {
            isConfig = addByOfficialStatus(gameAccountInfo, officalStatus, mode);
        } else {
            isConfig = addByOfficialStatus(gameAccountInfo, officalStatus, mode);
        }

        // configMode is true exactly when the list is not counted as configured, matching the add
        // icon and text set below.
        configMode = isConfig ? false : true;

        addImage.setImageResource(isConfig ? R.mipmap.account_assistant_config : R.mipmap.serviceinfo_account_assistant_add);
        addText.setText(isConfig ? context.getString(R.string.config_account_assistant) : context.getString(R.string.add_account_assistant));


        int tmpgcode;
        if (gameAccountInfo == null) {
            tmpgcode = -1;
        } else {
            // Modes 2 and 8 give VIRTUAL_WINID, 4 gives VIRTUAL_YY and 5 gives VIRTUAL_VK. Any
            // other mode keeps the account's own gcode, so mode 1 with gcode 30 yields 30.
            int vk = 2 == mode || 8 == mode ? VIRTUAL_WINID : 4 == mode ? VIRTUAL_YY : 5 == mode ? VIRTUAL_VK : gameAccountInfo.getGcode();
            tmpgcode = vk;
        }

        // Official status "2" always clears the gcode to -1, whatever the mode.
        setStartMode(mode, "2".equals(officalStatus) ? -1 : tmpgcode);

        if (adapter != null) {
            adapter.setNewData(gameAccounts);
            adapter.setSelectedPosition(-1);//取消原来的选中
            if (selectedAccount != null) {
                // An entry matches when its gcode and official flag equal the saved account's. In
                // modes 2, 4, 5 and 8 it also matches when the saved gcode is that mode's virtual
                // one and the entry is at index 1. Index 1 is where status "3" puts the assistant
                // copy, right after the official account.
                for (int i = 0; gameAccounts != null && i < gameAccounts.size(); i++) {
                    //保持之前选中的账号；平台登录时选中第二项
                    if (selectedAccount.getGcode() == gameAccounts.get(i).getGcode() && selectedAccount.isOffical() == gameAccounts.get(i).isOffical()
                            || ((mode == 2 && selectedAccount.getGcode() == VIRTUAL_WINID) || (mode == 8 && selectedAccount.getGcode() == VIRTUAL_WINID)
                            || (mode == 4 && selectedAccount.getGcode() == VIRTUAL_YY) || (mode == 5 && selectedAccount.getGcode() == VIRTUAL_VK)) && i == 1) {
                        adapter.setSelectedPosition(i);
                        break;
                    }
                }
                // Cleared even when nothing matched, so a later refresh does not reselect it.
                selectedAccount = null;
            }
        }

        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // Each row is px79 tall and at most four rows are shown. Two accounts give 2×px79, and six
        // give 4×px79 with the rest scrolling.
        if (gameAccounts == null) {
            params.height = 0;
        } else if (gameAccounts.size() <= 4) {
            params.height = context.getResources().getDimensionPixelOffset(R.dimen.px79) * gameAccounts.size();
        } else {
            params.height = context.getResources().getDimensionPixelOffset(R.dimen.px79) * 4;
        }
        // Recorded for getPopHeight.
        popHeight = params.height;
        recyclerView.setLayoutParams(params);

    }

    private void setStartMode(int mode, int tmpgcode) {
        this.startMode = mode;
        this.gcode = tmpgcode;
    }

    /**
     * Looks up the stored assistant account for the mode's gcode. If found, it appends a copy of
     * the given account carrying the stored credentials, icon, name, region and extra. Returns
     * whether it appended.
     */
    private boolean addAccountFromAssistant(GameAccountInfo gameAccountInfo, int mode) {
        if (gameAccountInfo == null) {
            return false;
        }
        int vk = 2 == mode || 8 == mode ? VIRTUAL_WINID : 4 == mode ? VIRTUAL_YY : 5 == mode ? VIRTUAL_VK : gameAccountInfo.getGcode();

        GameAccountInfo tmpAccount = AccountAssistantStore.findGameAccountByGcode(context, vk);

        if (tmpAccount != null) {
            // The JSON round trip makes an independent copy, so the fields set below leave the
            // caller's account unchanged.
            GameAccountInfo clone = GsonUtils.fromJson(GsonUtils.toJson(gameAccountInfo), GameAccountInfo.class);

            clone.setOffical(false);

            // Modes 2, 4, 5 and 8 mark the copy as a platform account; the copy is never marked
            // official.
            clone.setPlatform(2 == mode || 8 == mode || 4 == mode || 5 == mode ? true : false);

            clone.setGaccount(tmpAccount.getGaccount());
            clone.setGpasswd(tmpAccount.getGpasswd());
            clone.setImgicon(tmpAccount.getImgicon());
            clone.setGamename(tmpAccount.getGamename());
            clone.setIs_region(tmpAccount.getIs_region());
            clone.setExtra(tmpAccount.getExtra());
            gameAccounts.add(clone);
            return true;
        }
        return false;
    }

    /**
     * Status "2" appends the given account and always reports configured, even when the account is
     * null. "3" appends it and then the assistant copy, reporting configured only if the copy was
     * found. "1" relies on the assistant copy alone, and any other status adds nothing and returns
     * false.
     */
    private boolean addByOfficialStatus(GameAccountInfo gameAccountInfo, String officalStatus, int mode) {
        if ("2".equals(officalStatus)) {
            if (gameAccountInfo != null) {
                gameAccounts.add(gameAccountInfo);
            }
            return true;
        }
        else if ("3".equals(officalStatus)) {
            if (gameAccountInfo != null) {
                gameAccounts.add(gameAccountInfo);
                return addAccountFromAssistant(gameAccountInfo, mode);
            } else {
                return false;
            }
        }
        else if ("1".equals(officalStatus)) {
            return addAccountFromAssistant(gameAccountInfo, mode);
        } else {
            return false;
        }
    }


    public void setSelectListener(GameSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectedAccount(GameAccountInfo selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public interface GameSelectListener {
        void onGameAccountSelected(GameAccountInfo gameAccountInfo);
    }
}
