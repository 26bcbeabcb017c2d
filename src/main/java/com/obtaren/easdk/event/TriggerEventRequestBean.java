/*
 * Request body that adds newUser, token, userId and a list of EventBean to the HttpBaseBean
 * fields. It has plain accessors only.
 */
package com.obtaren.easdk.event;

import com.obtaren.easdk.bean.HttpBaseBean;

import java.util.List;

/** Body of the event subscription and of the event upload. */
public class TriggerEventRequestBean extends HttpBaseBean {
    private int newUser;
    private String token;
    private String userId;
    /**
     * Events of an upload. Each is an EventBean with name, app, user, time and context.
     */
    private List<EventBean> events;

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<EventBean> getEvents() {
        return events;
    }

    public void setEvents(List<EventBean> events) {
        this.events = events;
    }
}
