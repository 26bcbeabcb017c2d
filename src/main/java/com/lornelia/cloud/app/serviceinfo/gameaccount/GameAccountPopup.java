/*
 * Shows a focusable popup listing cached game accounts, with an add button that opens the account
 * assistant. Callers may set an account to preselect, then call refreshAccounts, which reloads the
 * cache, highlights the matching row and sizes the list to at most four rows. getPopupHeight then
 * returns that list height plus a fixed extra. Tapping a row reports that account to the listener,
 * or null when the tapped row is the highlighted one, so a second tap reads as deselecting.
 */
package com.lornelia.cloud.app.serviceinfo.gameaccount;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.AccountAssistantActivity;
import com.lornelia.cloud.app.accountassistant.util.GameAccountCache;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.List;

/**
 * <p/>
 * Description: 游戏账号列表Pop
 */

public class GameAccountPopup extends PopupWindow {

    private Context context;

    private FrameLayout addButton;

    private RecyclerView recyclerView;

    private GameAccountAdapter adapter;

    private View contentView;

    private List<GameAccountInfo> accounts;

    private OnAccountSelectListener selectListener;

    private GameAccountInfo selectedAccount;

    private LayoutInflater inflater;

    /**
     * Height in pixels set by the last refreshAccounts; 0 until then.
     */
    private int listHeight = 0;

    /**
     * Passed unchanged to the account assistant when the add button is tapped.
     */
    private String entrySource;

    public GameAccountPopup(Context context, String entrySource) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.entrySource = entrySource;
        initView();
    }

    private void initView() {
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = inflater.inflate(R.layout.pop_serviceinfo_game_config, null);
        setContentView(contentView);
        addButton = (FrameLayout) contentView.findViewById(R.id.pop_serviceinfo_id_add);
        recyclerView =  contentView.findViewById(R.id.pop_serviceinfo_id_recyclerview);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account assistant with the popup's entry source, no toast and no
                // appointed game (-1, the values the screen reads when none is given).
                AccountAssistantActivity.launch(context, entrySource, "", null, -1, -1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GameAccountAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Nothing is reported without a listener, and the highlight itself is not changed
                // here; the caller decides what to do with the result.
                if (selectListener != null) {
                    // The outer field is named explicitly because the callback's own adapter
                    // parameter shadows it.
                    if (GameAccountPopup.this.adapter.getSelectedPosition() == position) {
                        selectListener.onAccountSelected(null);
                    } else {
                        selectListener.onAccountSelected((GameAccountInfo) adapter.getItem(position));
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                GameAccountPopup.this.recyclerView.canScrollVertically(1);
            }

        });
    }

    /**
     * Held only until the next refreshAccounts, which uses it to pick the highlighted row and then
     * clears it.
     */
    public void setSelectedAccount(GameAccountInfo account) {
        selectedAccount = account;
    }

    public void refreshAccounts() {
        // Without a context nothing is reloaded or resized.
        if (context == null) {
            return;
        }
        accounts = GameAccountCache.loadAccountInfos(context);
        if (adapter != null) {
            adapter.setNewData(accounts);
            // Reset first so an account missing from the reloaded list leaves no row highlighted.
            adapter.setSelectedPosition(-1);
            if (selectedAccount != null) {
                for (int i = 0; accounts != null && i < accounts.size(); i ++) {
                    // Accounts are matched on getGcode, and the first match wins.
                    if (selectedAccount.getGcode() == accounts.get(i).getGcode()) {
                        adapter.setSelectedPosition(i);
                        break;
                    }
                }
                // Cleared so the preselection applies to one refresh only; later refreshes
                // highlight nothing unless it is set again.
                selectedAccount = null;
            }
        }
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // One px79 row per account, capped at four rows so longer lists scroll: 3 accounts give 3
        // × px79, 6 accounts give 4 × px79, and a null list gives 0.
        if (accounts == null)
            layoutParams.height = 0;
        else if (accounts.size() <= 4) {
            layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.px79) * accounts.size();
        } else {
            layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.px79) * 4;
        }
        listHeight = layoutParams.height;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Adds the px74 dimension to the list height from the last refresh; before any refresh only
     * px74 is returned.
     */
    public int getPopupHeight() {
        return listHeight + context.getResources().getDimensionPixelOffset(R.dimen.px74);
    }

    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Receives the tapped account, or null when the already highlighted row is tapped.
     */
    public interface OnAccountSelectListener {
        void onAccountSelected(GameAccountInfo data);
    }

}
