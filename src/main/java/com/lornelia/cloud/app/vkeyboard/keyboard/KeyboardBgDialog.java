/*
 * Bottom sheet that lists keyboard backgrounds and reports the tapped one. init builds the
 * adapter, setBackgrounds fills it, and a tap hands the item to the registered listener and then
 * closes the sheet.
 */
package com.lornelia.cloud.app.vkeyboard.keyboard;

import android.content.Context;
import android.view.View;

import com.lornelia.cloud.app.vkeyboard.adapter.VkeyboardBgAdapter;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.app.vkeyboard.util.BaseBottomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class KeyboardBgDialog extends BaseBottomDialog {

    private VkeyboardBgAdapter bgAdapter;
    private OnBgSelectedListener listener;

    protected KeyboardBgDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        bgAdapter = new VkeyboardBgAdapter();
        setAdapter(bgAdapter);
        // A tap with no listener set does nothing: the item is not reported and the sheet is not
        // dismissed.
        bgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onBgSelected((VkeyboardBgBean) adapter.getItem(position));
                    dismiss();
                }
            }
        });
    }

    /**
     * Ignored while init has not yet created the adapter.
     */
    public void setBackgrounds(List<VkeyboardBgBean> list) {
        if (bgAdapter != null)
            bgAdapter.setNewData(list);
    }

    public void setOnBgSelectedListener(OnBgSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnBgSelectedListener {
        void onBgSelected(VkeyboardBgBean bean);
    }
}
