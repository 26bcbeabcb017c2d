package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The reward of a daily check-in: its icon and the reward names.
 */
public class DailyCheckAwardBean {

    private String reward_icon;
    private List<String> reward_list;

    public String getReward_icon() {
        return reward_icon;
    }

    public List<String> getReward_list() {
        return reward_list;
    }
}
