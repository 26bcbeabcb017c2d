/*
 * A generic envelope that pairs four routing strings (type, uname, msgid, msg_type) with a payload
 * of any type T. NewUserCoupon is one payload shape, holding a hint text and a layer picture
 * string.
 */
package com.lornelia.cloud.bean;

public class DataBeanMsg<T> {

    /**
     * The fields have package access, so other code in the same package can read or write them
     * without the accessors.
     */
    String type;

    String uname;
    /**
     * Because of type erasure, T cannot be recovered at runtime, so any code that fills this field
     * needs the concrete type supplied separately.
     */
    T data;
    String msgid;
    String msg_type;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public static class NewUserCoupon {

        /**
         * hintMsg : 您有新的奖券啦！
         */

        private String hintMsg;
        private String layerPic;

        public String getHintMsg() {
            return hintMsg;
        }

        public void setHintMsg(String hintMsg) {
            this.hintMsg = hintMsg;
        }

        public String getLayerPic() {
            return layerPic;
        }

        public void setLayerPic(String layerPic) {
            this.layerPic = layerPic;
        }
    }

}
