/*
 * Holds the event subscription reply as parsed: code, message and the list of events to watch.
 */
package com.obtaren.easdk.event;

import com.obtaren.easdk.db.TableTriggerEventBean;

import java.util.List;

/** Reply of the event subscription: code "0" with the events to watch. */
public class TriggerEventResponseBean {
    private String code;
    private String message;
    /**
     * Each entry has an id, the rule JSON text and start and end times, as TableTriggerEventBean
     * defines. The list is null when the reply has none.
     */
    private List<TableTriggerEventBean> data;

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

    public List<TableTriggerEventBean> getData() {
        return data;
    }

    public void setData(List<TableTriggerEventBean> data) {
        this.data = data;
    }
}
