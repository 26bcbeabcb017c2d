/*
 * Shows a full-window dialog with an ad image and a close button, taking its layout from
 * dialog_image_ad. The views exist only after onCreate, which runs on the first show(), so image
 * sizing must happen after showing, as showWithSize does. Both the image and the close button
 * report to AdClickListener through OnNoDoubleClickListener and then dismiss.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

public class ImageAdDialog extends Dialog {
    private ImageView adImage;// 图片
    private ImageView closeBtn;// 关闭按钮
    private AdClickListener listener;
    /**
     * Cached from the image the first time a size is set, then reused and changed in place on
     * later calls.
     */
    private ViewGroup.LayoutParams imageParams;
    private WindowManager.LayoutParams windowParams;

    public interface AdClickListener {
        void onCloseClick();
        void onAdClick();
    }

    public ImageAdDialog(@NonNull Context context) {
        super(context, R.style.Medal_dailog);
    }

    /**
     * Runs from onCreate, so adImage and closeBtn stay null until the dialog has been shown once.
     */
    private void initViews() {
        adImage = findViewById(R.id.dialog_ad_id_pic);
        closeBtn = findViewById(R.id.dialog_ad_id_close);

        closeBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
                // Dismisses whether or not a listener is set, after the callback has run.
                ImageAdDialog.this.dismiss();
            }
        });

        adImage.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
                ImageAdDialog.this.dismiss();
            }
        });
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
        super.show();

        // The attributes are read once and cached, then forced to MATCH_PARENT on every show.
        if (getWindow() != null) {
            if (windowParams == null) {
                windowParams = getWindow().getAttributes();
            }
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Zero decor padding lets the layout fill the whole window instead of sitting inside
            // the theme's inset.
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(windowParams);
        }
    }

    public ImageView getAdImage() {
        return adImage;
    }

    /**
     * Needs adImage, which exists only after the first show().
     */
    public void setAdSize(int width, int height) {
        if (imageParams == null) {
            imageParams = adImage.getLayoutParams();
        }
        imageParams.width = width;
        imageParams.height = height;
        adImage.setLayoutParams(imageParams);
    }

    public void showWithSize(int imageWidth, int imageHeight) {
        // Shows first so that onCreate has created adImage before its layout params are read.
        show();
        if (imageParams == null) {
            imageParams = adImage.getLayoutParams();
        }
        imageParams.width = imageWidth;
        imageParams.height = imageHeight;
        adImage.setLayoutParams(imageParams);
    }

    public void setListener(AdClickListener listener) {
        this.listener = listener;
    }
}
