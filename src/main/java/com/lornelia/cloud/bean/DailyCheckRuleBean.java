package com.lornelia.cloud.bean;

/**
 * The rules text of the daily check-in. No member is read by the app.
 */
public class DailyCheckRuleBean {
}
