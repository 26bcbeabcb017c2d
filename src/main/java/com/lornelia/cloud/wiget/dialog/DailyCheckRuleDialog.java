/*
 * Shows the rule text passed to the constructor in a centered dialog that cannot be cancelled by
 * back press or outside touch. The width is the screen's short side minus 104 dp, the text
 * scrolls, and the close button only dismisses the dialog.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ScreenUtils;

/**
 * 签到规则弹框
 */
public class DailyCheckRuleDialog extends AlertDialog {

    /**
     * Stored at construction and shown only once onCreate runs, on first show.
     */
    private final String content;
    @BindView(R.id.tv_rule)
    TextView mTvRule;

    public DailyCheckRuleDialog(Context context,String content) {
        super(context, R.style.loading_dialog);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_check_rule);
        // Must follow setContentView so that the required tv_rule view can be found.
        ButterKnife.bind(this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // For example, if the short side is 1080 px and dpToPx(104) returns 312, the window is 768
        // px wide.
        layoutParams.width = ScreenUtils.getShortSide()- ScreenUtils.dpToPx(104.0F);
        layoutParams.gravity = Gravity.CENTER;

        mTvRule.setText(content);
        // 设置可滚动
        mTvRule.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @OnClick(R.id.btn_close)
    public void closeDialog() {
        dismiss();
    }
}
