/*
 * Shows a bottom-anchored, full-width list dialog in one of two modes fixed at construction:
 * region beans or game account configs. The mode decides which adapter onCreate builds, and the
 * matching data setter fills it while the other setter is ignored. Tapping an item forwards it to
 * the matching listener and closes the dialog. Back press and outside taps are disabled, so the
 * cancel view is the only other way the user can close it.
 */
package com.lornelia.cloud.app.accountassistant.GameAccountAdd;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.adapter.GameAdapter2;
import com.lornelia.cloud.app.accountassistant.adapter.RegionAdapter;
import com.lornelia.cloud.app.accountassistant.util.MaxHeightRecyclerView;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 选择游戏分区或账号的底部Dialog
 */
public class RegionSelectDialog extends AlertDialog {

    private View contentView;
    private MaxHeightRecyclerView recyclerView;
    private RegionAdapter regionAdapter;
    private GameAdapter2 accountAdapter;
    private OnRegionSelectListener regionSelectListener;
    private OnAccountSelectListener accountSelectListener;
    //类型  1为区域,2为账号
    private int type;
    //区域
    public static final int TYPE_REGION = 1;
    //账号
    public static final int TYPE_ACCOUNT = 2;


    /**
     * type should be TYPE_REGION or TYPE_ACCOUNT; any other value builds no adapter, so the list
     * stays empty.
     */
    public RegionSelectDialog(@NonNull Context context, int type) {
        super(context, R.style.dl_style_base_dialog);
        this.type = type;
    }

    /**
     * Runs on the first show(), so the adapters exist only from then on, and callers must show the
     * dialog before setting data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.dialog_bottom_select,null);
        setContentView(contentView);
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Ignored unless the dialog is account-type and already created; a null list also leaves the
     * current data in place.
     */
    public void setAccountData(List<GameConfigAccount> list) {
        if (type != TYPE_ACCOUNT) {
            return;
        }
        if (list == null || accountAdapter == null) {
            return;
        }
        accountAdapter.setNewData(list);
    }

    /**
     * Region counterpart of setAccountData, with the same guards.
     */
    public void setRegionData(List<GameConfigAccount.RegionBaseBean> list) {
        if (type != TYPE_REGION) {
            return;
        }
        if (list == null || regionAdapter == null) {
            return;
        }
        regionAdapter.setNewData(list);
    }

    /**
     * Anchors the window to the bottom and sets its width to the default display's width, then
     * wires the adapter that matches the dialog's type.
     */
    private void initView() {
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        Point point = new Point();
        display.getSize(point);
        layoutParams.width = point.x;
        getWindow().setAttributes(layoutParams);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.dialog_bottom_select_id_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        recyclerView = (MaxHeightRecyclerView) findViewById(R.id.dialog_bottom_select_id_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (type == TYPE_REGION) {
            regionAdapter = new RegionAdapter();
            regionAdapter.setOnItemClickListener2(new BaseRecyclerAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                    // A missing listener or item leaves the dialog open; otherwise the item is
                    // cast to RegionBaseBean and reported before the dialog is dismissed.
                    if (regionSelectListener == null || adapter.getItem(position) == null) {
                        return;
                    }
                    regionSelectListener.onRegionSelected(
                            (GameConfigAccount.RegionBaseBean) adapter.getItem(position));
                    dismiss();
                }
            });
            recyclerView.setAdapter(regionAdapter);
        } else if (type == TYPE_ACCOUNT) {
            accountAdapter = new GameAdapter2();
            accountAdapter.setOnItemClickListener2(new BaseRecyclerAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                    // Same handling for account items, which are cast to GameConfigAccount.
                    if (accountSelectListener == null || adapter.getItem(position) == null) {
                        return;
                    }
                    accountSelectListener.onAccountSelected(
                            (GameConfigAccount) adapter.getItem(position));
                    dismiss();
                }
            });
            recyclerView.setAdapter(accountAdapter);
        }

    }

    public void setRegionSelectListener(OnRegionSelectListener regionSelectListener) {
        this.regionSelectListener = regionSelectListener;
    }

    public void setAccountSelectListener(OnAccountSelectListener accountSelectListener) {
        this.accountSelectListener = accountSelectListener;
    }

    public interface OnRegionSelectListener {
        void onRegionSelected(GameConfigAccount.RegionBaseBean bean);
    }

    public interface OnAccountSelectListener {
        void onAccountSelected(GameConfigAccount account);
    }
}
