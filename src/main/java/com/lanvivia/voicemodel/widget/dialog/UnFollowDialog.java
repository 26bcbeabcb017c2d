/*
 * Bottom sheet confirming an unfollow: the unfollow option notifies UnFollowListener, when one is
 * set, and closes the dialog, while cancel only closes it. Button wiring is a ButterKnife binding
 * made in the constructor and dropped on dismiss. Whenever none is held, show makes it again
 * against the decor view, so the instance can be shown more than once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class UnFollowDialog extends Dialog {

    private Unbinder unbinder;

    public UnFollowDialog(@NonNull Context context) {
        super(context, R.style.dark_CommonDialog);
        initView(context);
        initWindow();
    }

    public interface UnFollowListener{
        void onUnFollow();
    }

    private UnFollowListener unFollowListener;

    public void setUnFollowListener(UnFollowListener unFollowListener){
        this.unFollowListener = unFollowListener;
    }

    @OnClick(R.id.tv_cancel)
    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void show() {
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, getWindow().getDecorView());
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // The binding is released after the window closes. Nulling it means a repeat dismiss does
        // not unbind twice, and failures are printed rather than thrown.
        super.dismiss();
        try {
            if (unbinder != null) {
                unbinder.unbind();
                unbinder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_un_follow)
    public void unFollow() {
        // Notifies first, then closes; a missing listener turns the tap into a plain close.
        if (unFollowListener!=null) unFollowListener.onUnFollow();
        dismiss();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_un_follow, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
    }


    private void initWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full screen width and content height, pinned to the bottom, with the decor padding
        // removed so the sheet reaches the edges.
        params.width = ScreenUtil.getScreenW();
        params.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
