/*
 * A test-server dialog that moves through three phases: testing, with a bar and percentage label;
 * selecting, where a spinning image and finish text replace the label; and selected, where the
 * progress area gives way to the chosen server name and a two-button row. Views are inflated and
 * put into the testing phase in the constructor, but the content view and width are applied to the
 * window only inside show(). Each of the three buttons, once past a fast-click check, dismisses
 * the dialog and then calls the matching ActionListener method. dismiss also stops the spinner if
 * it was ever started.
 */
package com.lornelia.cloud.app.testserver.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.lornelia.cloud.util.ResourceIds;
import com.lornelia.cloud.util.StateUtil;

/**
 *   功能描述: 测试服务器弹框
 */
public class TestServerProgressDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Inflated in the constructor with no parent and attached to the window only by
     * applyWindowLayout during show().
     */
    private View rootView;                //根布局对象
    private TextView titleView;           //标题
    private ViewGroup progressLayout;     //进度条布局
    private TextView hintView;            //提示
    private ProgressBar progressBar;      //进度条
    private TextView progressText;        //进度条进度值
    private ImageView loadingView;        //loading图
    private TextView finishText;          //测试结束提示
    private TextView selectedServerText;  //优选服务器名称
    private ViewGroup twoButtonLayout;    //两个按钮布局

    /**
     * Loaded on the first showSelecting call and reused afterwards; while null it marks that the
     * spinner was never started.
     */
    private Animation loadingAnimation;   //旋转动画

    private ActionListener actionListener;

    public TestServerProgressDialog(Context context) {
        super(context, R.style.loading_dialog);
        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Views exist from construction, so setProgressValue, showSelecting and showSelected can
        // be called before show().
        initViews();
    }

    /**
     * 初始化弹框内的views
     */
    private void initViews() {
        LayoutInflater inflater = getLayoutInflater();
        // With a null parent the layout's root size attributes are dropped; the width is set
        // instead in applyWindowLayout.
        rootView = inflater.inflate(R.layout.dialog_test_server, null);

        //标题文字
        titleView = (TextView) rootView.findViewById(R.id.testserver_dlg_title);

        //进度指示
        progressLayout = (ViewGroup) rootView.findViewById(R.id.testserver_dlg_progress_layout);
        hintView = (TextView) rootView.findViewById(R.id.testserver_dlg_hint);
        progressBar = (ProgressBar) rootView.findViewById(R.id.testserver_dlg_progress);
        finishText = (TextView) rootView.findViewById(R.id.testserver_dlg_progress_finish);
        progressText = (TextView) rootView.findViewById(R.id.testserver_dlg_progress_text);
        loadingView = (ImageView) rootView.findViewById(R.id.testserver_dlg_loading);

        //选定的服务器名称
        selectedServerText = (TextView) rootView.findViewById(R.id.testserver_dlg_selected_server);
        //oneButton
        Button oneButton = (Button) rootView.findViewById(R.id.testserver_dlg_onebtn);
        //twobutton
        twoButtonLayout = (ViewGroup) rootView.findViewById(R.id.testserver_dlg_twobtn);
        Button leftBtn = (Button) rootView.findViewById(R.id.testserver_dlg_leftBtn);
        Button rightBtn = (Button) rootView.findViewById(R.id.testserver_dlg_rightBtn);

        //初始化
        resetViews();

        // All three buttons share this dialog's onClick, which tells them apart by view id.
        oneButton.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }


    /**
     * 设置宽高
     */
    private void applyWindowLayout() {
        // Runs on every successful show, so the inflated root is set as content each time the
        // dialog appears.
        this.getWindow().setContentView(rootView);
        android.view.WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The width is the dimension at position 520 of ResourceIds.resourceIds, and the height
        // follows the content.
        params.width = getDimenPx(520);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setGravity(Gravity.CENTER);
        // The modified attributes are written back so the width, height and centering reach the
        // window.
        this.getWindow().setAttributes(params);
    }


    /**
     * 设置初始值
     */
    private void resetViews() {
        // Restores the testing phase: progress area and percentage label visible, spinner, finish
        // text, server name and two-button row hidden.
        progressLayout.setVisibility(View.VISIBLE);
        selectedServerText.setVisibility(View.GONE);
        progressText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        twoButtonLayout.setVisibility(View.GONE);
        finishText.setVisibility(View.GONE);
        titleView.setText(getContext().getString(R.string.test_server_select));
        hintView.setText(getContext().getString(R.string.test_server_testing));
        // Only the bar is zeroed; progressText keeps whatever text it last had.
        progressBar.setProgress(0);
    }


    /**
     * 按尺寸资源数组下标获取像素值
     */
    public int getDimenPx(int index) {
        // index is a position in the ResourceIds.resourceIds array, and one past its end throws
        // ArrayIndexOutOfBoundsException.
        return getContext().getResources().getDimensionPixelSize(ResourceIds.resourceIds[index]);
    }


    public void showSelected(String selectedServer) {
        titleView.setText(getContext().getString(R.string.test_server_selected));
        // Hiding the whole progress area also hides the hint, bar, spinner and finish text shown
        // by earlier phases.
        progressLayout.setVisibility(View.GONE);
        selectedServerText.setVisibility(View.VISIBLE);
        selectedServerText.setText(selectedServer);
        twoButtonLayout.setVisibility(View.VISIBLE);
        // Stops the spinner started by showSelecting, although the progress area holding it is
        // already hidden.
        loadingView.clearAnimation();
    }

    public void showSelecting() {
        // The percentage label gives way to the spinner, while the progress area itself stays
        // visible.
        progressText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        finishText.setVisibility(View.VISIBLE);
        hintView.setText(getContext().getString(R.string.test_server_selecting_good));

        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        }
        // Restarts the shared animation each time this is called.
        loadingView.startAnimation(loadingAnimation);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Skips clearAnimation when showSelecting never ran, since no spinner animation was
        // started.
        if (loadingAnimation != null) {
            loadingView.clearAnimation();
        }
    }

    public void setProgressValue(int progress) {
        progressBar.setProgress(progress);
        // The label is the value plus a percent sign, for example 75 gives "75%".
        progressText.setText(progress + "%");
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The check runs before any dismiss, so a rejected quick click leaves the dialog open and
        // calls no listener.
        if (StateUtil.isFastClick()) {
            return;
        }

        if (id == R.id.testserver_dlg_onebtn) {
            // Each branch dismisses first, so the listener always runs with the dialog already
            // closed.
            this.dismiss();
            if (actionListener != null) {
                actionListener.oneBtnClicked();
            }

        } else if (id == R.id.testserver_dlg_leftBtn) {
            this.dismiss();
            if (actionListener != null) {
                actionListener.onLeftClick();
            }

        } else if (id == R.id.testserver_dlg_rightBtn) {
            this.dismiss();
            if (actionListener != null) {
                actionListener.onRightClick();
            }

        }
    }

    @Override
    public void show() {
        try {
            // Nothing is shown over a finishing Activity. Any exception from show or layout is
            // caught and ignored, so a failed show leaves the dialog hidden without error.
            // getContext() is the dialog's theme wrapper; its base is the context passed in.
            Context host = ((ContextWrapper) getContext()).getBaseContext();
            // Hosts that are not an Activity skip the finishing check and show directly.
            if(host instanceof Activity) {
                if(((Activity) host).isFinishing()) {
                    return;
                }
            }
            super.show();
            // Window content and size are applied after super.show() on each call.
            applyWindowLayout();
        } catch (Exception e) {
        }
    }


    /**
     * onLeftClick and onRightClick come from the two-button row shown in the selected phase, and
     * oneBtnClicked from the single button, whose visibility this class never changes.
     */
    public interface ActionListener {
        void onLeftClick();
        void onRightClick();
        void oneBtnClicked();
    }

}
