package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The reward of a daily check-in (new): the rewards and whether the user is a member.
 */
public class DailyCheckAwardBeanNew {

    private boolean vip_status;
    private List<String> reward_list;

    public boolean getVip_status() {
        return vip_status;
    }

    public List<String> getReward_list() {
        return reward_list;
    }
}
