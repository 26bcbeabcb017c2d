/*
 * A centered progress dialog whose bar and percentage label are driven by setProgress, with a
 * confirm button that closes it and then notifies an optional OnConfirmListener. The views are
 * bound by ButterKnife only in onCreate, so setProgress works only after the dialog has been
 * created, typically by a first show().
 */
package com.lornelia.cloud.app.testserver.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.cloud.R;

/**
 * <p> 云电脑测试服务器弹框 </p>
 */
public class CloudComputerTestServerDialog extends AlertDialog {

    /**
     * Null until ButterKnife.bind runs in onCreate, so calling setProgress before the dialog is
     * created throws a NullPointerException.
     */
    @BindView(R.id.testserver_dlg_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.testserver_dlg_progress_text)
    TextView mTvProgress;

    private Context context;
    private OnConfirmListener listener;

    public CloudComputerTestServerDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    private void resetProgress() {
        mProgressBar.setProgress(0);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        // The label is the raw value plus a percent sign, for example 40 gives "40%", whatever
        // maximum the bar has.
        mTvProgress.setText(progress + "%");
    }

    @OnClick(R.id.tv_confirm)
    public void onClick() {
        // Dismissing comes first, so the listener runs with the dialog already closed.
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_computer_test_server);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        // Only the bar is zeroed here; the percentage label keeps its layout text until the first
        // setProgress.
        resetProgress();
    }
}
