/*
 * Coupon offer with a live countdown to its expiry. initViews reads the expiry span in minutes
 * from a preference (15 when absent), shows the amount, and starts an animator that counts seconds
 * down to 0 over the same number of real seconds. Each update formats the remaining seconds into
 * the timer text. The clickable area logs an event and opens the coupon web page, while the close
 * icon logs a different event; both dismiss, which also stops the animator.
 */
package com.lornelia.cloud.wiget.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.SpUtils;

public class CouponDialog extends com.lornelia.dlbaselib.weight.BaseDialog {

    private ValueAnimator countdownAnimator;
    private TextView timerView;
    private int minutes;
    private final int amount;

    public CouponDialog(Context context, int amount) {
        super(context, R.style.recharge_dialog);
        this.amount = amount;
    }


    /**
     * The value range and the duration both derive from minutes*60, so the value drops by one per
     * second; 15 minutes runs from 900 to 0 over 900000 ms.
     */
    private void startCountdown() {
        countdownAnimator = ValueAnimator.ofInt(minutes *60, 0);
        countdownAnimator.setDuration(minutes*60*1000);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addUpdateListener(animation -> updateTimer(animation));
        countdownAnimator.start();
    }

    /**
     * If the timer view is missing, the dialog cancels itself, and through dismiss() that also
     * stops further updates.
     */
    private void updateTimer(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        if (timerView == null) {
            cancel();
            return;
        }
        timerView.setText(formatTime(value));
        if (value == 0) {
            timerView.setText("00:00:00");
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
        setCancelOptions(false, false);
        setDialogWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initViews() {
        minutes = SpUtils.getAppPreference("TIME_TO_COUPON_EXPIRE", 15).intValue();
        TextView amountTextView = findViewById(R.id.tv_amount);
        // The whole amount is shown with a fixed fractional part; for example, 30 becomes "30.00".
        amountTextView.setText(amount + ".00");
        timerView = findViewById(R.id.tv_timer);
        startCountdown();
        View clickView = findViewById(R.id.v_click);
        ImageView closeView = findViewById(R.id.iv_close);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AnalyticsEvents.buildTriggerParams("203");
                WebViewActivity.startActivity(getContext(), getString(R.string.minetab_coupon),WebViewActivity.getFinalUrl(getString(R.string.minetab_coupon), "16", "73", AppConstants.COUPON_URL));
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.buildTriggerParams("4");
                dismiss();
            }
        });
    }

    /**
     * Always returns "00:MM:SS", with each part zero-padded to two digits. Up to 3600 seconds it
     * shows the minutes and seconds of the total: 900 gives "00:15:00", 75 gives "00:01:15" and
     * 3600 gives "00:60:00". Above 3600 the hour count is computed but not printed, and the
     * minutes and seconds come from the remainder: 3725 leaves 125, which gives "00:02:05".
     */
    public String formatTime(int totalSeconds) {
        int minute = 0;// 分
        int second = totalSeconds % 3600;// 秒
        if (totalSeconds > 3600) {
            int h = totalSeconds / 3600;// 小时
            if (second != 0) {
                if (second >= 60) {
                    minute = second / 60;
                    second %= 60;
                    if (second == 0) {
                        second = 0;
                    }
                }
            } else {
                second = 0;
            }
        } else {
            minute = totalSeconds / 60;
            second = totalSeconds % 60;
            if (second == 0) {
                second = 0;
            }
        }
        return "00:"+(String.valueOf(minute).length() == 1 ?("0"+ minute)  :  minute)+ ":"+
                (String.valueOf(second).length() == 1 ? ("0"+ second) : second) + "";
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_recharge_guide_second;
    }
}
