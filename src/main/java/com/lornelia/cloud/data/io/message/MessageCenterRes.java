/*
 * Holds a parsed message-centre answer: a success flag, a message and the list of messages. Each
 * message keeps the strings the answer sent, plus an index the app may set. The outer class has
 * only getters, so its values come from deserialization alone.
 */
package com.lornelia.cloud.data.io.message;

import java.util.List;

/**
 * The message-centre list of the wap API: system and push messages.
 */
public class MessageCenterRes {

    private boolean success;
    private String msg;
    private List<MessageItem> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null, not an empty list, if nothing filled the field.
     */
    public List<MessageItem> getData() {
        return data;
    }

    /**
     * One message; the time, type and click fields stay strings, so any parsing or comparison is
     * left to the code that reads them.
     */
    public static class MessageItem {
        private String msgid;
        private String msg_title;
        private String msg_content;
        private String msg_type;
        private String ctime;
        private String image_url;
        private String click_type;
        private String click_event;
        /**
         * A plain int, so it reads 0 until setIndex is called or the answer fills it.
         */
        private int index;

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public String getMsg_title() {
            return msg_title;
        }

        public void setMsg_title(String msg_title) {
            this.msg_title = msg_title;
        }

        public String getMsg_content() {
            return msg_content;
        }

        public void setMsg_content(String msg_content) {
            this.msg_content = msg_content;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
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

        public String getClick_type() {
            return click_type;
        }

        public void setClick_type(String click_type) {
            this.click_type = click_type;
        }

        public String getClick_event() {
            return click_event;
        }

        public void setClick_event(String click_event) {
            this.click_event = click_event;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Declared after the accessors and given no setter, so only deserialization fills it; it
         * stays a string, and null when absent.
         */
        private String is_read;

        public String getIs_read() {
            return is_read;
        }
    }
}
