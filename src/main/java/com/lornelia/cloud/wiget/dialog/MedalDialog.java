/*
 * Shows a medal image loaded from url, with the whole dialog built in the constructor.
 * showMedalDetail decides whether the bottom bar and close button are visible and what tapping the
 * image does. With details, a tap opens the medal list web page; without them, it shows a success
 * toast through the host Activity. Each click on the image, the close button or the view button
 * first drops rapid repeats via StateUtil.isFastClick, then dismisses and notifies
 * ServiceInfoContract. Outside touches do not close it.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.StateUtil;

public class MedalDialog extends Dialog implements View.OnClickListener {

    private ServiceInfoContract listener;
    private final ImageView medalImage;
    private final Activity activity;
    private final String url;
    private final boolean showMedalDetail;
    private final LinearLayout bottomLayout;
    private final ImageView closeButton;

    /**
     * When showMedalDetail is false, the activity must be a BaseAcitivity, because tapping the
     * image casts it to show a toast.
     */
    public MedalDialog(@NonNull Activity activity, String url, boolean showMedalDetail, ServiceInfoContract listener) {
        super(activity, R.style.Medal_dailog);
        this.activity = activity;
        this.url = url;
        this.showMedalDetail = showMedalDetail;
        this.listener = listener;
        // The content is set in the constructor, so the views can be found right away and stored
        // in final fields.
        setContentView(R.layout.dialog_medal);
        Button btnMember = findViewById(R.id.view_medal);
        medalImage = findViewById(R.id.medal_imag);
        bottomLayout = findViewById(R.id.bottom_layout);
        closeButton = findViewById(R.id.medal_view_id_close);
        medalImage.setOnClickListener(this);
        btnMember.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        updateViews();
    }

    private void updateViews() {
        DebugLog.logDebug("TAG", "地址：" + url);
        // Without details the bottom bar and close button are gone, so tapping the image is the
        // only on-screen way to close the dialog besides the back key.
        if (showMedalDetail) {
            bottomLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
        ImageLoader.loadUrlDrawableNoPlaceholder(activity,medalImage,url);
    }

    public void setListener(ServiceInfoContract listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    /**
     * Called after the dialog dismisses from any of its three clickable views; not called when the
     * back key closes it.
     */
    public interface ServiceInfoContract {
        void dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.medal_imag) {
            if(StateUtil.isFastClick()){
                return;
            }
            dismiss();
            if (showMedalDetail) {
                // With details, the web page opens before the listener is notified.
                WebViewActivity.startActivity(getContext(), getContext().getString(R.string.mine_medal_title),  AppConstants.MEDAL_LIST_URL);
            } else {
                ((BaseAcitivity) activity).showToast(activity.getResources().getString(R.string.get_gift_success));
            }
            if (listener != null) {
                listener.dismiss();
            }
        } else if (id == R.id.medal_view_id_close) {//closeButtonClick
            if(StateUtil.isFastClick()){
                return;
            }
            dismiss();
            if (listener != null) {
                listener.dismiss();
            }
        } else if (id == R.id.view_medal) {//btnMember
            if(StateUtil.isFastClick()){
                return;
            }
            dismiss();
            if (listener != null) {
                listener.dismiss();
            }
            // Here the web page opens after the listener is notified, the reverse of the image-tap
            // order.
            WebViewActivity.startActivity(getContext(), getContext().getString(R.string.mine_medal_title),  AppConstants.MEDAL_LIST_URL);
        }
    }
}
