/*
 * Prompts for real-name verification, with an optional left button. The shared
 * OTHER_DIALOG_IS_SHOWING preference is set to true on attach and back to false on detach, and
 * every dismiss publishes a DialogDismissEvent on RxBus. Any button tap records today's date under
 * a preference key and then notifies the listener. The left button also dismisses, while the right
 * button opens the verification web page and leaves the dialog open; the dialog cannot be
 * cancelled by back or outside touch.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.DateHelper;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.ScreenUtils;
import com.lornelia.cloud.util.SpUtils;

import java.util.HashMap;

public class RealNameAuthDialog extends AlertDialog implements View.OnClickListener{
    public static final int LEFT_ACTION=1;
    public static final int RIGHT_ACTION=2;
    private RealNameAuthListener listener;
    private Button leftButton, rightButton;
    /**
     * Fixed at construction; when false, the left button and its divider line are hidden in
     * initViews.
     */
    private final boolean leftVisible;

    public RealNameAuthDialog(Context context,boolean leftVisible) {
        super(context, R.style.loading_dialog);
        this.leftVisible = leftVisible;
    }



    private void initViews() {
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        View viewLine = findViewById(R.id.view_line);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        if (!leftVisible){
            leftButton.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }else {
            leftButton.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }
    }

    public void setHintListener(RealNameAuthListener listener){
        this.listener = listener;
    }
    /**
     * The event is published after the window is dismissed, so subscribers see the dialog already
     * gone; it fires for every dismiss path.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        RxBus.getInstance().publish(new RxBus.DialogDismissEvent());
    }

    /**
     * Tied to the window rather than to show() and dismiss(), so the flag follows the dialog's
     * actual attachment.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SpUtils.putAppPreference("OTHER_DIALOG_IS_SHOWING",true);
    }

    @Override
    public void onClick(View v) {
        // Written before either branch runs, so the date is stored whichever button is tapped.
        SpUtils.putAppPreference("key_real_name_auth_dialog_showed_time",DateHelper.getToday());
        if (v.equals(leftButton)){
            if (listener!=null){
                listener.onHintBtnClicked(LEFT_ACTION);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("certification_action","2");
            dismiss();
        }else if (v.equals(rightButton)){
            if (listener!=null){
                listener.onHintBtnClicked(RIGHT_ACTION);
            }
            WebViewActivity.startActivity(getContext(),getContext().getString(R.string.verified),AppConstants.AUTHENTICATION_URL);
            HashMap<String, String> map = new HashMap<>();
            map.put("certification_action","3");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_name_auth);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is the screen's short side minus the px208 dimension, the same sizing as the
        // two-button hint dialog.
        p.width = (int) (ScreenUtils.getShortSide() - getContext().getResources().getDimension(R.dimen.px208));
        p.gravity = Gravity.CENTER;
        initViews();
        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("certification_action","1");
    }

    @Override
    public void onDetachedFromWindow() {
        // The flag is cleared before the superclass detaches the window.
        SpUtils.putAppPreference("OTHER_DIALOG_IS_SHOWING",false);
        super.onDetachedFromWindow();
    }

    public interface RealNameAuthListener{
        void onHintBtnClicked(int action);
    }
}
