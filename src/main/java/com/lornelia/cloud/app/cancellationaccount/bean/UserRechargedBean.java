package com.lornelia.cloud.app.cancellationaccount.bean;

/**
 * Whether the user has ever recharged (v1/member/is_recharge).
 */
public class UserRechargedBean {
    private boolean is_recharge;

    public boolean isIs_recharge() {
        return is_recharge;
    }
}
