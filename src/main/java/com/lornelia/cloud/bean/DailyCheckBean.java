package com.lornelia.cloud.bean;

/**
 * The old daily check-in state (v1/activity/checkin). No member is read by the app.
 */
public class DailyCheckBean {
}
