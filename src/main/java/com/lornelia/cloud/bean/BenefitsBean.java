/*
 * Holds a benefits message: its type, user name and message id, plus a nested DataBean that
 * carries one advertising image address.
 */
package com.lornelia.cloud.bean;

public class BenefitsBean {

    private DataBean data;
    private String type;
    private String uname;
    private String msgid;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    /**
     * data may be null, so check getData() before calling getAdv_image().
     */
    public static class DataBean {

        private String adv_image;

        public String getAdv_image() {
            return adv_image;
        }

        public void setAdv_image(String adv_image) {
            this.adv_image = adv_image;
        }
    }
}
