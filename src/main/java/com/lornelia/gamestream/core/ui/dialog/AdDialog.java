/*
 * Shows an ad picture as the whole dialog. showAd keeps the ad, so the tap handler set up in the
 * constructor reads its link at tap time.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.task.DLInteractiveApp;

/** An in-session ad: its picture; a tap opens its link in the app's web view. */
public class AdDialog extends Dialog {
    private final Activity activity;
    private final String productCode;
    private final ImageView image;
    private AdBean ad;

    public AdDialog(Activity activity, String productCode) {
        super(activity);
        this.activity = activity;
        this.productCode = productCode;
        image = new ImageView(activity);
        // The dialog closes first; with no ad or no link the tap only closes it.
        image.setOnClickListener(v -> {
            dismiss();
            if (ad != null && !TextUtils.isEmpty(ad.getAd_click_url())) {
                DLInteractiveApp.getInstance().startWebViewActivity("", ad.getAd_click_url(), false, productCode);
            }
        });
        setContentView(image);
    }

    public void showAd(AdBean ad) {
        // A null ad or a finishing activity shows nothing and keeps the earlier ad.
        if (ad == null || activity.isFinishing()) {
            return;
        }
        this.ad = ad;
        // With no picture link the dialog still shows, with an empty image view.
        if (!TextUtils.isEmpty(ad.getAd_img_url())) {
            DLImageLoader.getInstance().displayImage(image, ad.getAd_img_url());
        }
        show();
    }
}
