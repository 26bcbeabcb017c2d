/*
 * Shows an advertising image in a full-screen dialog with a close button. Tapping the image or the
 * close button notifies an optional AdImageListener and then dismisses the dialog. The views are
 * looked up only in onCreate, which runs on the first show(), so getAdImage returns null and
 * setSize cannot work until the dialog has been shown once. For the same reason, showWithSize
 * shows the dialog first and sizes the image afterwards. Each show stretches the window to match
 * its parent and removes the decor padding.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lornelia.cloud.R;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

/**
 * 广告业图片展示
 */
public class AdImageDialog extends Dialog {

    /**
     * Assigned in initViews during onCreate, so it is null until the dialog is first shown.
     */
    private ImageView adImage;
    /**
     * Window attributes are fetched once on the first show, then changed and re-applied on every
     * show.
     */
    private WindowManager.LayoutParams windowParams;
    private AdImageListener listener;
    /**
     * The image's own layout params, cached on first sizing and changed in place by later sizing
     * calls.
     */
    private ViewGroup.LayoutParams cachedLayoutParams;

    public AdImageDialog(@NonNull Context context) {
        super(context, R.style.Medal_dailog);

    }
    private void initViews() {
        adImage = findViewById(R.id.dialog_ad_id_pic);

        ImageView closeView = findViewById(R.id.dialog_ad_id_close);
        closeView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
                if (listener != null) {
                    listener.onCloseClick();
                }
                dismiss();
            }
        });

        adImage.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
                dismiss();
            }
        });
    }

    public ImageView getAdImage() {
        return adImage;
    }

    public void setListener(AdImageListener listener) {
        this.listener = listener;
    }

    /**
     * Needs adImage to exist, which means the dialog must already have been shown. Width and
     * height go straight into the layout params, so MATCH_PARENT and WRAP_CONTENT are accepted as
     * well as pixel sizes.
     */
    public void setSize(int width, int height) {
        if (cachedLayoutParams == null) {
            cachedLayoutParams = adImage.getLayoutParams();
        }
        cachedLayoutParams.width = width;
        cachedLayoutParams.height = height;
        adImage.setLayoutParams(cachedLayoutParams);
    }

    public void showWithSize(int width,int height) {
        // show() runs first so that onCreate has assigned adImage before its layout params are
        // read.
        show();
        if (cachedLayoutParams == null) {
            cachedLayoutParams = adImage.getLayoutParams();
        }
        cachedLayoutParams.width = width;
        cachedLayoutParams.height = height;
        adImage.setLayoutParams(cachedLayoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_ad);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.style_queue_page_dialog);
        }
        initViews();
    }

    @Override
    public void show() {
        // super.show() comes first because it triggers onCreate on the first call and creates the
        // window whose attributes are changed below.
        super.show();
        if (getWindow() != null) {
            if (windowParams == null) {
                windowParams = getWindow().getAttributes();
            }
            // MATCH_PARENT on both axes together with zero decor padding makes the dialog fill the
            // whole window.
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(windowParams);
        }
    }

    public interface AdImageListener {

        /**
         * 点击广告
         */
        void onAdClick();

        /**
         * 点击关闭
         */
        void onCloseClick();

    }
}
