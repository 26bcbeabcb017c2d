/*
 * A centred dialog that walks through a server test in three visual states. It opens on a ring
 * progress bar with a percentage, switches to a spinning loading image through showLoading, and
 * ends on the chosen server and two buttons through showSelected. Views are inflated and looked up
 * once in the constructor, and show attaches them to the window and sizes it only after
 * super.show. Each button closes the dialog and then calls the matching listener method, and
 * throttled taps are ignored.
 */
package com.lornelia.cloud.app.testserver.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ClickThrottle;

import app.date.DimensionIds;

public class TestServerDialog extends AlertDialog implements View.OnClickListener {
    /**
     * May be null, in which case button taps only close the dialog.
     */
    private TestServerDialogListener listener;
    // 视图
    private View contentView;
    // 公用部分
    private TextView titleText;  // “正在选择服务器”、“测试完毕，选中服务器”
    private TextView hintText;  // 提示，“正在测试"、”正在选择最流畅的服务器“
    // 状态一
    private ViewGroup progressLayout;  // 整个圆环进度条的布局
    private TextView progressText;  // 圆环正中间的文字
    private ProgressBar progressBar;  // 进度条
    private TextView finishText;  // 完成
    private ImageView loadingImage;  // 加载动画
    // 状态二
    private TextView selectedServerText;  // 选择后服务器的名称
    // 按钮部分
    private Button oneButton;  // 中间单独一个按钮
    private ViewGroup twoButtonLayout;  // 两个按钮的布局
    private Button leftButton;  // 左边的按钮
    private Button rightButton;  // 右边的按钮
    //旋转
    private Animation loadingAnimation;

    /**
     * Sizes are indices into DimensionIds.ids, not pixels. A value of 0 or less means
     * WRAP_CONTENT.
     */
    private int dialogHeight = 0;
    private int dialogWidth = 520;
    /**
     * Runs from the constructor, so every state method may be called before show. The view is
     * inflated with no parent, so window size comes from applyLayoutParams rather than the layout
     * root.
     */
    private void initViews() {
        contentView = getLayoutInflater().inflate(R.layout.dialog_test_server, null);
        titleText = (TextView) contentView.findViewById(R.id.testserver_dlg_title);
        progressLayout = (ViewGroup) contentView.findViewById(R.id.testserver_dlg_progress_layout);
        hintText = (TextView) contentView.findViewById(R.id.testserver_dlg_hint);
        progressBar = (ProgressBar) contentView.findViewById(R.id.testserver_dlg_progress);
        finishText = (TextView) contentView.findViewById(R.id.testserver_dlg_progress_finish);
        progressText = (TextView) contentView.findViewById(R.id.testserver_dlg_progress_text);
        loadingImage = (ImageView) contentView.findViewById(R.id.testserver_dlg_loading);
        selectedServerText = (TextView) contentView.findViewById(R.id.testserver_dlg_selected_server);
        oneButton = (Button) contentView.findViewById(R.id.testserver_dlg_onebtn);
        twoButtonLayout = (ViewGroup) contentView.findViewById(R.id.testserver_dlg_twobtn);
        leftButton = (Button) contentView.findViewById(R.id.testserver_dlg_leftBtn);
        rightButton = (Button) contentView.findViewById(R.id.testserver_dlg_rightBtn);
        resetViews();
        oneButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Called only after super.show. It puts the inflated view in the window and turns the size
     * indices into pixels through toPixelSize.
     */
    private void applyLayoutParams() {
        getWindow().setContentView(contentView);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        if (dialogWidth > 0) {
            p.width = toPixelSize(dialogWidth);
        } else {
            p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (dialogHeight > 0) {
            p.height = toPixelSize(dialogHeight);
        } else {
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(p);
    }

    /**
     * Sets the starting state: progress ring with percentage at 0, default title and hint, no
     * selected server, no two-button row. The single button's visibility is left as the layout
     * sets it.
     */
    private void resetViews() {
        progressLayout.setVisibility(View.VISIBLE);
        selectedServerText.setVisibility(View.GONE);
        progressText.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.GONE);
        twoButtonLayout.setVisibility(View.GONE);
        finishText.setVisibility(View.GONE);
        titleText.setText(getContext().getString(R.string.test_server_select));
        hintText.setText(getContext().getString(R.string.test_server_testing));
        progressBar.setProgress(0);
    }

    /**
     * Swaps the percentage for the rotating image and the finish text. The animation is loaded
     * once and reused on later calls.
     */
    public void showLoading() {
        progressText.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        finishText.setVisibility(View.VISIBLE);
        hintText.setText(getContext().getString(R.string.test_server_selecting_good));
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        }
        loadingImage.startAnimation(loadingAnimation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // An animation exists only if showLoading ran, so there is nothing to clear otherwise.
        if(loadingAnimation!=null){
            loadingImage.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // A throttled tap does nothing: the dialog stays open and the listener is not called.
        if(ClickThrottle.isTapThrottled()){
            return;
        }
        if(id==R.id.testserver_dlg_onebtn){
            // The dialog is already dismissed when the callback runs.
            dismiss();
            if(listener!=null){
                listener.onOneButtonClick();
            }
        }else if(id==R.id.testserver_dlg_leftBtn){
            dismiss();
            if(listener!=null){
                listener.onLeftButtonClick();
            }
        }else if(id==R.id.testserver_dlg_rightBtn){
            dismiss();
            if(listener!=null){
                listener.onRightButtonClick();
            }
        }
    }

    /**
     * Back can cancel the dialog, but a touch outside it cannot.
     */
    public TestServerDialog(Context context) {
        super(context, R.style.loading_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void show() {
        try {
            // Showing a dialog for a finishing activity would fail. Any other exception from show
            // is swallowed and the dialog stays hidden.
            // getContext() is the dialog's theme wrapper; its base is the context passed in.
            Context host = ((ContextWrapper) getContext()).getBaseContext();
            // The finishing check applies only when the wrapped context is an Activity, and
            // otherwise show goes ahead.
            if(host instanceof Activity && ((Activity) host).isFinishing()){
                return;
            }
            super.show();
            applyLayoutParams();
        }catch (Exception ignored){
        }
    }

    /**
     * Replaces the progress area with the server text and the two-button row, and stops any
     * loading rotation.
     */
    public void showSelected(String serverAddr) {
        titleText.setText(getContext().getString(R.string.test_server_selected));
        progressLayout.setVisibility(View.GONE);
        selectedServerText.setVisibility(View.VISIBLE);
        selectedServerText.setText(serverAddr);
        twoButtonLayout.setVisibility(View.VISIBLE);
        loadingImage.clearAnimation();
    }
    /**
     * size indexes DimensionIds.ids. A value outside that array throws ArrayIndexOutOfBoundsException.
     */
    public int toPixelSize(int size) {
        return getContext().getResources().getDimensionPixelSize(DimensionIds.ids[size]);
    }
    public void setListener(TestServerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * For example, 42 sets the bar to 42 and shows "42%".
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");

    }
    /**
     * Each callback runs after the dialog has been dismissed.
     */
    public interface TestServerDialogListener {
        void onOneButtonClick();

        void onLeftButtonClick();

        void onRightButtonClick();
    }
}
