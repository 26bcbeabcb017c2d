/*
 * Holds a message listing: a NotRead pair of unread counters and a list of Message items. Message
 * keeps every field as a String, including the flag-like is_read, is_delete and is_top and the
 * time ctime. Callers therefore compare text rather than booleans or numbers. Message declares one
 * constructor, which takes a title and content, so Java supplies it no no-argument constructor.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class MessageData {

    /**
     * Null until set; the two counts inside default to 0.
     */
    private NotRead not_read;
    /**
     * May be null or empty; each element is built with at least a title and content when created
     * through its constructor.
     */
    private List<Message> message_data;

    public NotRead getNot_read() {
        return not_read;
    }

    public void setNot_read(NotRead not_read) {
        this.not_read = not_read;
    }

    public List<Message> getMessage_data() {
        return message_data;
    }

    public void setMessage_data(List<Message> message_data) {
        this.message_data = message_data;
    }

    /**
     * Two int counters that default to 0. Nothing here sums them, so a caller wanting a total adds
     * them; with the sample values below the total is 0 + 2 = 2.
     */
    public static class NotRead {
        /**
         * activity_count : 0
         * notice_count : 2
         */

        private int activity_count;
        private int notice_count;

        public int getActivity_count() {
            return activity_count;
        }

        public void setActivity_count(int activity_count) {
            this.activity_count = activity_count;
        }

        public int getNotice_count() {
            return notice_count;
        }

        public void setNotice_count(int notice_count) {
            this.notice_count = notice_count;
        }
    }


    /**
     * One message item. Every field is a String, and only title and content can be supplied at
     * construction.
     */
    public static class Message {
        private String click_event;
        private String click_type;
        /**
         * Held as text; nothing here parses it, so ordering messages by time needs parsing first.
         */
        private String ctime;
        private String image_url;
        /**
         * Flag-like values are Strings, so a null value and any unexpected text both need handling
         * wherever they are tested.
         */
        private String is_delete;
        private String is_read;
        private String is_top;
        private String mark;
        private String msg_content;
        private String msg_title;

        /**
         * Sets only title and content; the other eleven fields stay null until their setters run.
         */
        public Message(String msg_title, String msg_content) {
            this.msg_title = msg_title;
            this.msg_content = msg_content;
        }

        /**
         * Separate from DataBeanMsg's msg_type; the two objects hold their own copies.
         */
        private String msg_type;
        private String msgid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        private String uid;



        public String getClick_event() {
            return click_event;
        }

        public void setClick_event(String click_event) {
            this.click_event = click_event;
        }

        public String getClick_type() {
            return click_type;
        }

        public void setClick_type(String click_type) {
            this.click_type = click_type;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getIs_top() {
            return is_top;
        }

        public void setIs_top(String is_top) {
            this.is_top = is_top;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getMsg_content() {
            return msg_content;
        }

        public void setMsg_content(String msg_content) {
            this.msg_content = msg_content;
        }

        public String getMsg_title() {
            return msg_title;
        }

        public void setMsg_title(String msg_title) {
            this.msg_title = msg_title;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }


    }

}
