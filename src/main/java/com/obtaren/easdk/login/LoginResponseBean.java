/*
 * Holds the SDK login reply as parsed: code, message, token and a nested Rule. It only stores
 * values with getters and setters and runs no logic.
 */
package com.obtaren.easdk.login;

/** Reply of the SDK login: code "0" with the token and the pop-up rule (daily cap, update time). */
public class LoginResponseBean {
    private String code;
    private String message;
    private String token;
    /**
     * Null when the reply has no rule object, so read it only after checking.
     */
    private Rule rule;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    /**
     * The nested rule object of the reply, kept as its own static class.
     */
    public static class Rule {
    /**
     * An int, so it is the Java default 0 until it is set.
     */
    private int dayDialogMaxCount;
        /**
         * Kept as text, and this class does no date parsing.
         */
        private String activityUpdateTime;
    
        public int getDayDialogMaxCount() {
            return dayDialogMaxCount;
        }
    
        public void setDayDialogMaxCount(int dayDialogMaxCount) {
            this.dayDialogMaxCount = dayDialogMaxCount;
        }
    
        public String getActivityUpdateTime() {
            return activityUpdateTime;
        }
    
        public void setActivityUpdateTime(String activityUpdateTime) {
            this.activityUpdateTime = activityUpdateTime;
        }
    }
}
