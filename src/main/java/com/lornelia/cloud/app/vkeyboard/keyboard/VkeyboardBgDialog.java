/*
 * Shows a bottom dialog listing keyboard backgrounds through a VkeyboardBgAdapter. init builds the
 * adapter and wires item clicks, and setBgList fills it. A tapped item goes to the registered
 * OnBgSelectedListener, then the dialog closes.
 */
package com.lornelia.cloud.app.vkeyboard.keyboard;

import android.content.Context;
import android.view.View;

import com.lornelia.cloud.app.vkeyboard.adapter.VkeyboardBgAdapter;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.app.vkeyboard.util.BaseBottomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class VkeyboardBgDialog extends BaseBottomDialog {

    private VkeyboardBgAdapter bgAdapter;
    private OnBgSelectedListener bgSelectedListener;

    protected VkeyboardBgDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        bgAdapter = new VkeyboardBgAdapter();
        setAdapter(bgAdapter);
        bgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (bgSelectedListener != null) {
                    // The cast relies on the adapter holding only VkeyboardBgBean items, which is
                    // what setBgList supplies.
                    VkeyboardBgBean item = (VkeyboardBgBean) adapter.getItem(position);
                    bgSelectedListener.onBgSelected(item);
                    dismiss();
                }
            }
        });
    }

    public void setBgList(List<VkeyboardBgBean> list) {
        // bgAdapter exists only after init has run, so a list passed before then is dropped rather
        // than kept.
        if (bgAdapter != null) {
            bgAdapter.setNewData(list);
        }
    }

    public void setOnBgSelectedListener(OnBgSelectedListener listener) {
        this.bgSelectedListener = listener;
    }

    public interface OnBgSelectedListener {
        void onBgSelected(VkeyboardBgBean bgBean);
    }

}
