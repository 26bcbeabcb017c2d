/*
 * Shows a list dialog pinned to the bottom of the screen at full width, in one of two modes fixed
 * at construction: region items or account configs. onCreate runs during the first show(),
 * inflates the layout and builds the one adapter that matches the mode, so setRegions and
 * setAccounts only take effect after show(). Tapping an item passes it to the registered listener
 * and closes the dialog. Back presses and outside touches are disabled, so the cancel view is the
 * only other way to close it.
 */
package com.lornelia.cloud.app.accountassistant.GameAccountAdd;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.adapter.GameBaseRegionAdapter;
import com.lornelia.cloud.app.accountassistant.adapter.GameConfigAdapter;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.util.MaxHeightRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class BottomSelectDialog extends AlertDialog {
    public static final int TYPE_REGION = 1;
    public static final int TYPE_ACCOUNT = 2;
    /**
     * Either TYPE_REGION or TYPE_ACCOUNT. Any other value leaves the list without an adapter and
     * turns both data setters into no-ops.
     */
    private final int dialogType;
    private GameBaseRegionAdapter regionAdapter;
    private GameConfigAdapter accountAdapter;
    private RegionSelectListener regionListener;
    private AccountSelectListener accountListener;

    public void setAccountSelectListener(AccountSelectListener l) {
        accountListener = l;
    }
    public void setRegionSelectListener(RegionSelectListener l) {
        regionListener = l;
    }

    public BottomSelectDialog(@NonNull Context context, int type) {
        super(context, R.style.dl_style_base_dialog);
        dialogType = type;
    }

    /**
     * Finds views inside the inflated layout, so it only works after setContentView.
     */
    private void initViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        Display display =  getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Point size  = new  Point();
        display.getSize(size);
        // Sizing the window to the display's full pixel width lets the sheet span edge to edge;
        // the height is left to the layout.
        lp.width = size.x;
        getWindow().setAttributes(lp);
        // With both flags false, the dialog can only close through the cancel view or an item
        // pick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.dialog_bottom_select_id_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        MaxHeightRecyclerView recyclerView =  findViewById(R.id.dialog_bottom_select_id_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only one of the two adapters is ever created, so the other field stays null for the
        // dialog's lifetime.
        if(dialogType == TYPE_REGION) {
            regionAdapter = new GameBaseRegionAdapter();
            regionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // If no listener is set, or the tapped position has no item, the tap does
                    // nothing and the dialog stays open.
                    if(regionListener != null) {
                        if(adapter
                                .getItem(position) != null) {
                            // The cast holds because only RegionBaseBean lists reach this adapter,
                            // through setRegions.
                            regionListener.onRegionPicked((GameConfigAccount.RegionBaseBean) adapter.getItem(position)
                            );
                            dismiss();
                        }

                    }
                }
            });
            recyclerView.setAdapter(regionAdapter);
        } else if(dialogType == TYPE_ACCOUNT) {
            accountAdapter = new GameConfigAdapter();
            accountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(accountListener != null) {
                        if(adapter.getItem(position) != null) {
                            accountListener.onAccountPicked((GameConfigAccount) adapter.getItem(position));
                            dismiss();
                        }
                    }
                }
            });
            recyclerView.setAdapter(accountAdapter);
        }
    }

    public void setAccounts(List<GameConfigAccount> list) {
        // A call that does not match the mode is ignored; for example, setAccounts on a
        // TYPE_REGION dialog returns here.
        if(dialogType != TYPE_ACCOUNT) {
            return;
        }
        // The adapter is still null before the first show(), so a list passed earlier is dropped
        // rather than queued.
        if(list != null && accountAdapter != null) {
            accountAdapter.setNewData(list);
        }
    }

    public void setRegions(List<GameConfigAccount.RegionBaseBean> list) {
        if(dialogType != TYPE_REGION) {
            return;
        }
        if(list != null && regionAdapter != null) {
            regionAdapter.setNewData(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_select,
                null);
        setContentView(view);
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 通用：服务器、大区、小区 选择监听
     */
    public interface RegionSelectListener {
        void onRegionPicked(GameConfigAccount.RegionBaseBean regionBaseBean);
    }

    /**
     * 游戏帐号选择监听
     */
    public interface AccountSelectListener {
        void onAccountPicked(GameConfigAccount gameConfigAccount);
    }

}
