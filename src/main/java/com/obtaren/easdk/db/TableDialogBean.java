/*
 * Model for one dialog entry in the dialog table: text, buttons, display window, style and count
 * settings, the events tied to it and an optional image. DaoManager replaces and reads these rows
 * as a whole list. Apart from extending BaseModel, the class is plain getters and setters with no
 * checks, so any value, including null, is accepted.
 */
package com.obtaren.easdk.db;

import android.graphics.Bitmap;

import com.obtaren.easdk.event.EventRuleBean;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * DB表(弹窗)
 */
public class TableDialogBean extends BaseModel {

    /**
     * Body text of the dialog; no length or null check is made here.
     */
    private String content;
    /**
     * 弹窗id
     */
    private String id;
    /**
     * 弹窗标题
     */
    private String title;
    /**
     * 弹窗时间段
     */
    private String startTime;
    /**
     * 弹窗时间段
     */
    private String endTime;
    /**
     * 图片链接
     */
    private String picture;
    /**
     * 展示模式
     */
    private int style;
    /**
     * 弹窗次数
     */
    private int count;
    /**
     * 弹窗类型
     */
    private int type;
    /**
     * Event in String form. eventBean is a separate field: setEvent does not update it and
     * setEventBean does not update this one, so callers must keep the pair in step.
     */
    private String event;
    private EventRuleBean eventBean;
    /**
     * preEvent with preEventBean, and preEvents with preEventsBean, follow the same pattern: a
     * String form and an object form that are set independently.
     */
    private String preEvent;
    private EventRuleBean preEventBean;
    /**
     * Unlike event and preEvent, clickEvent has no EventRuleBean counterpart.
     */
    private String clickEvent;
    /**
     * H5 地址
     */
    private String h5Url;
    /**
     * 按钮名称
     */
    private String buttonLeft;
    /**
     * Right and middle button labels, held alongside buttonLeft; any of the three may be null.
     */
    private String buttonRight;
    private String buttonMiddle;
    /**
     * The list is stored by reference, so changes the caller makes after setPreEventsBean show up
     * through getPreEventsBean.
     */
    private List<EventRuleBean> preEventsBean;
    private String preEvents;
    /**
     * 弹窗关闭按钮类型
     */
    private int closeDialogType;


    /**
     * 图片
     */
    private Bitmap bitmap;

    /**
     * Nothing in this class fills the bitmap from picture; callers set it through setBitmap.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getButtonLeft() {
        return buttonLeft;
    }

    public String getButtonMiddle() {
        return buttonMiddle;
    }

    public String getButtonRight() {
        return buttonRight;
    }

    public String getClickEvent() {
        return clickEvent;
    }

    public int getCloseDialogType() {
        return closeDialogType;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEvent() {
        return event;
    }

    public EventRuleBean getEventBean() {
        return eventBean;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public String getPreEvent() {
        return preEvent;
    }

    public EventRuleBean getPreEventBean() {
        return preEventBean;
    }

    public String getPreEvents() {
        return preEvents;
    }

    public List<EventRuleBean> getPreEventsBean() {
        return preEventsBean;
    }

    /**
     * startTime and endTime are plain Strings. Nothing here parses or orders them, so an end
     * before the start is stored as given.
     */
    public String getStartTime() {
        return startTime;
    }

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setButtonLeft(String buttonLeft) {
        this.buttonLeft = buttonLeft;
    }

    public void setButtonMiddle(String buttonMiddle) {
        this.buttonMiddle = buttonMiddle;
    }

    public void setButtonRight(String buttonRight) {
        this.buttonRight = buttonRight;
    }

    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }

    /**
     * Any int is accepted; no range is enforced here.
     */
    public void setCloseDialogType(int closeDialogType) {
        this.closeDialogType = closeDialogType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventBean(EventRuleBean eventBean) {
        this.eventBean = eventBean;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPreEvent(String preEvent) {
        this.preEvent = preEvent;
    }

    public void setPreEventBean(EventRuleBean preEventBean) {
        this.preEventBean = preEventBean;
    }

    public void setPreEvents(String preEvents) {
        this.preEvents = preEvents;
    }

    public void setPreEventsBean(List<EventRuleBean> preEventsBean) {
        this.preEventsBean = preEventsBean;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
