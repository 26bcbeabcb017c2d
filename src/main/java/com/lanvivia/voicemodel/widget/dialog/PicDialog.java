/*
 * Bottom sheet for picking an image source: take a photo, choose from the album, or cancel. A tap
 * on either source calls the matching PicChooseListener method, if one is set, and then closes the
 * dialog. Clicks are wired through a ButterKnife binding that dismiss releases and that show
 * restores when none is held, so the same instance can be reopened.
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

public class PicDialog extends Dialog {
    private Unbinder unbinder;

    public PicDialog(@NonNull Context context) {
        super(context, R.style.dark_CommonDialog);
        initView(context);
        initWindow();
    }

    public interface PicChooseListener {
        void onTakePhoto();

        void onChooseFromAlbum();
    }

    private PicChooseListener picListener;

    public void setPicListener(PicChooseListener picListener) {
        this.picListener = picListener;
    }

    @OnClick(R.id.tv_cancel)
    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void show() {
        if (unbinder == null) {
            // Binding the dialog itself looks its views up through its window, which holds the
            // same views the constructor bound.
            unbinder = ButterKnife.bind(this);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Unbinding after the window closes detaches the click listeners. The null check and reset
        // keep a repeated dismiss from unbinding twice, and any exception is only logged.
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

    @OnClick(R.id.tv_select_pic)
    public void selectPic() {
        // The album choice is reported through onChooseFromAlbum; with no listener the tap just
        // closes the dialog.
        if (picListener != null) picListener.onChooseFromAlbum();
        dismiss();
    }

    @OnClick(R.id.tv_take_pic)
    public void takePic() {
        if (picListener != null) picListener.onTakePhoto();
        dismiss();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pic_choose, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
    }


    private void initWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ScreenUtil.getScreenW();
        params.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
