/*
 * Groups a response's status, type, message, code and success flag with three payload slots. Two
 * of the slots are structured: WechatData and QPayInfo are plain string holders that hang off the
 * outer object through Wxdata and qPayInfo, while Alipaydata is a single String. Every field
 * starts at null, 0 or false and changes only through its setter. Nothing ties paytype to which
 * slot is filled, so callers must test each slot for null before reading it.
 */
package com.lornelia.cloud.bean;

public class PayData {

    private String Alipaydata;
    private WechatData Wxdata;

    private QPayInfo qPayInfo;

    private String msg;

    private String paycode;
    private int status;
    private int paytype;
    private boolean success;


    public String getAlipaydata() {
        return Alipaydata;
    }

    public String getMsg() {
        return msg;
    }

    public String getPaycode() {
        return paycode;
    }

    public int getPaytype() {
        return paytype;
    }

    public int getStatus() {
        return status;
    }

    public WechatData getWxdata() {
        return Wxdata;
    }

    /**
     * The accessors keep the lower-case q of the field name (getqPayInfo, setqPayInfo), so callers
     * must use this exact spelling.
     */
    public QPayInfo getqPayInfo() {
        return qPayInfo;
    }

    /**
     * Returns the flag exactly as it was set; it is not derived from status, so each of the two
     * must be set on its own.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * The field names Alipaydata and Wxdata differ from their parameters only in case. The
     * parameter therefore does not shadow the field, and the assignment here and in setWxdata
     * needs no this.
     */
    public void setAlipaydata(String alipaydata) {
        Alipaydata = alipaydata;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setWxdata(WechatData wxdata) {
        Wxdata = wxdata;
    }

    public void setqPayInfo(QPayInfo qPayInfo) {
        this.qPayInfo = qPayInfo;
    }

    /**
     * Seven String fields with paired getters and setters, all starting null. None is validated or
     * converted, so timestamp stays text and any numeric use must parse it first.
     */
    public static class WechatData {

        private String timestamp;
        private String noncestr;
        private String sign;
        private String partnerid;
        private String packages;
        private String appid;
        private String prepayid;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackages() {
            return packages;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public void setPackages(String packages) {
            this.packages = packages;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Follows the same pattern as WechatData with its own field set. Unlike the other fields,
     * timeStamp is a long, so an unset instance reports 0 for it rather than null.
     */
    public static class QPayInfo{
        private String appId;
        private String bargainorId;
        private String nonce;
        private String pubAcc;
        private String pubAccHint;
        private String serialNumber;
        private String sign;
        private String signType;

        public String getAppId() {
            return appId;
        }

        public String getBargainorId() {
            return bargainorId;
        }

        public String getNonce() {
            return nonce;
        }

        public String getPubAcc() {
            return pubAcc;
        }

        public String getPubAccHint() {
            return pubAccHint;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getSign() {
            return sign;
        }

        public String getSignType() {
            return signType;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public String getTokenId() {
            return tokenId;
        }

        /**
         * These fields are declared after the getters that read them; Java allows fields anywhere
         * in a class body, so the order changes nothing.
         */
        private long timeStamp;
        private String tokenId;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setBargainorId(String bargainorId) {
            this.bargainorId = bargainorId;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public void setPubAcc(String pubAcc) {
            this.pubAcc = pubAcc;
        }

        public void setPubAccHint(String pubAccHint) {
            this.pubAccHint = pubAccHint;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }
    }
}
