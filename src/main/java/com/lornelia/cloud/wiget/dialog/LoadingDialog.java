/*
 * Shows a loading spinner with an optional hint, built on BaseViewDialog with its title and close
 * views hidden. The size is chosen from whether a hint is given, and the rotation animation starts
 * and stops along with showing and dismissing.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;

public class LoadingDialog extends BaseViewDialog {

    private TextView hintTv;
    private ImageView loadingImg;
    private Animation animation;


    public LoadingDialog(Context context) {
        super(context, R.layout.dialog_loading);
        setTitleVisible(false);
        setCloseVisible(false);

        loadingImg = (ImageView) findView(R.id.dialog_loading_img);
        hintTv = (TextView) findView(R.id.dialog_loading_hint);

        animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
    }


    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            hintTv.setVisibility(View.GONE);
        } else {
            hintTv.setVisibility(View.VISIBLE);
            hintTv.setText(hint);
        }
    }

    public void showWithHint(String hint) {
        int w;
        int h;
        // A null or empty hint picks 250 by 160, and any other hint picks 430 by 200.
        if (hint == null || "".equals(hint)) {
            w = 250;
            h = 160;
        } else {
            w = 430;
            h = 200;
        }
        setSize(w, h);
        // Calls the superclass show directly, because this class's show() leads back into
        // showWithHint.
        super.show();
        setHint(hint);
        loadingImg.startAnimation(animation);
    }

    @Override
    public void show() {
        // A plain show() always has no hint, so it uses the small size and hides the hint view.
        showWithHint(null);
    }

    @Override
    public void dismiss() {
        try {
            // Any exception from dismissing is swallowed, so a dismiss call never throws.
            super.dismiss();
            loadingImg.clearAnimation();
        } catch (Exception e) {
        }
    }
}
