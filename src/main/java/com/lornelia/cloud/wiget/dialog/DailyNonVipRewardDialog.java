/*
 * Reuses the member reward dialog's layout, rewards text and dismiss behaviour, and changes only
 * the title.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.DailyCheckAwardBeanNew;

/**
 * The check-in reward dialog for a user who is not a member.
 */
public class DailyNonVipRewardDialog extends DailyVipRewardDialog {
    /**
     * This copy of the flag is needed because the parent's field is private, and titleRes here
     * must read it.
     */
    private final boolean fromCheckIn;

    public DailyNonVipRewardDialog(Context context, DailyCheckAwardBeanNew award, boolean fromCheckIn) {
        super(context, award, fromCheckIn);
        this.fromCheckIn = fromCheckIn;
    }

    @Override
    protected int titleRes() {
        return fromCheckIn ? R.string.daily_check_in_success : R.string.daily_reward_received;
    }
}
