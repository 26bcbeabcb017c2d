/*
 * Builds the reward dialog in onCreate from the title given by titleRes, the award's rewards
 * joined on one line, and an OK button that closes it. Every close goes through the overridden
 * dismiss and then posts a CheckInEvent on RxBus. That includes OK, a touch outside and cancel.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.DailyCheckAwardBeanNew;
import com.lornelia.cloud.util.RxBus;

/**
 * Reward of a daily check-in (fromCheckIn) or of a claimed day, for a member: the rewards joined
 * by "+". Closing it publishes the check-in event, as the older award dialog does.
 */
public class DailyVipRewardDialog extends AlertDialog {
    private final DailyCheckAwardBeanNew award;
    private final boolean fromCheckIn;

    public DailyVipRewardDialog(Context context, DailyCheckAwardBeanNew award, boolean fromCheckIn) {
        super(context, R.style.loading_dialog);
        this.award = award;
        this.fromCheckIn = fromCheckIn;
    }

    /**
     * A subclass overrides this. It is read only in onCreate, long after construction, so a
     * subclass field assigned after super() is already set when it runs.
     */
    protected int titleRes() {
        return fromCheckIn ? R.string.daily_vip_check_in_success : R.string.daily_vip_reward_received;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_reward);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_reward_title)).setText(titleRes());
        // With a null award or reward list, the content keeps the layout's own text. A list of "10
        // coins" and "1 day" shows as "10 coins+1 day".
        if (award != null && award.getReward_list() != null) {
            ((TextView) findViewById(R.id.tv_reward_content)).setText(TextUtils.join("+", award.getReward_list()));
        }
        findViewById(R.id.tv_reward_ok).setOnClickListener(v -> dismiss());
        // The window attributes are changed after setContentView, so the dialog wraps its content
        // and sits centred on screen.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        RxBus.getInstance().publish(new event.CheckInEvent());
    }
}
