/*
 * Centered notice dialog with one button that closes it, on the default dialog theme. The
 * constructor sets up the button binding and dismiss releases it. When no binding is held, show
 * rebuilds it against the decor view, so a reopened dialog still closes on tap.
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

public class TipsDialog extends Dialog {

    private Unbinder unbinder;

    public TipsDialog(@NonNull Context context) {
        super(context);
        initView(context);
        initWindow();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
    }

    @OnClick(R.id.btn)
    public void click() {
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
        // Unbinding follows the close. Resetting the field means a second dismiss skips unbind,
        // which would otherwise throw, and any errors are only logged.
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

    private void initWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // For example, if 80dp comes to 240px on a 1080px-wide screen, the dialog is 840px wide.
        int width2 = ScreenUtil.dp2px(80.0F);
        params.width = ScreenUtil.getScreenW() - width2;//宽度为屏幕宽度减去80dp
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

}
