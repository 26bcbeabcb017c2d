/*
 * Concrete BaseDialogFragment whose layout and view setup come from the caller through chained
 * setters instead of a subclass.
 */
package com.lornelia.cloud.wiget.dialog;

import androidx.annotation.LayoutRes;

/**
 * 通用Dialog
 */
public class CommonDialog extends BaseDialogFragment {
    private int layoutId;
    private OnViewCreatedListener listener;

    public static CommonDialog newInstance(){
        return new CommonDialog();
    }

    @Override
    protected void onBindView(ViewHolder holder, BaseDialogFragment fragment) {
        // The listener is optional; without one the inflated layout is shown unchanged.
        if (listener != null) {
            listener.onViewCreated(holder, fragment);
        }
    }

    @Override
    protected int getLayoutRes() {
        // BaseDialogFragment.onCreate reads this, so setLayoutId has to be called before the
        // dialog is shown. Zero makes onCreateView return null, and then the callback never runs.
        return layoutId;
    }

    /**
     * 设置加载View
     * @param callback OnViewCreatedListener
     * @return CommonDialog
     */
    public CommonDialog setOnViewCreatedListener(OnViewCreatedListener callback){
        this.listener = callback;
        return this;
    }

    /**
     * 设置布局
     * @param layoutId res id
     * @return this
     */
    public CommonDialog setLayoutId(@LayoutRes int layoutId){
        this.layoutId = layoutId;
        return this;
    }

    /**
     * 加载View的接口回调
     */
    public interface OnViewCreatedListener {

        /**
         * viewCreated
         * @param holder
         * @param fragment
         */
        void onViewCreated(ViewHolder holder, BaseDialogFragment fragment);
    }
}
