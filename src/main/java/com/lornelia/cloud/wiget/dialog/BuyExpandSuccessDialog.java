/*
 * Success notice that closes itself after five seconds. show() starts a linear animator that runs
 * from 5 down to 0 over 5000 ms. Each update passes through onCountdownTick, which dismisses once
 * the value reaches 0, and dismiss() stops the animator so it cannot outlive the dialog.
 */
package com.lornelia.cloud.wiget.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import com.lornelia.cloud.R;
import com.lornelia.dlbaselib.util.ScreenUtil;

/**
 * 购买扩容成功
 */
public class BuyExpandSuccessDialog extends com.lornelia.dlbaselib.weight.BaseDialog {
    private ValueAnimator countdownAnimator;

    public BuyExpandSuccessDialog(Context context) {
        super(context, R.style.loading_dialog);
    }


    /**
     * The linear value falls by about one per second; the isShowing check ignores a final tick
     * that arrives after the dialog has already closed.
     */
    private void onCountdownTick(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        if (value == 0&&isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (countdownAnimator != null && countdownAnimator.isRunning()) {
            countdownAnimator.cancel();
        }
    }

    @Override
    protected void initWindow() {
        setCancelOptions(true, true);
        // Screen width less 104 dp of margin; for example, 1080 px minus 312 px at 3x density
        // gives 768 px.
        int width = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(context, 104f);
        setDialogWidth(width);
    }

    @Override
    public void show() {
        super.show();
        countdownAnimator = ValueAnimator.ofInt(5, 0);
        countdownAnimator.setDuration(5000);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addUpdateListener(animation -> onCountdownTick(animation));
        countdownAnimator.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_expand_success;
    }
}
