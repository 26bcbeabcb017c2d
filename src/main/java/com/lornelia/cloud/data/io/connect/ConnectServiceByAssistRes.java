/*
 * A typed response for the session-parameter call. Its payload type is Connect.Meal. The nested
 * ConnectServiceByAssistResponse is a separate bean of session connection fields: address, several
 * ports, login credentials, session key and product codes, each with one getter and one setter. No
 * field has an initializer, so strings start null and ints start 0.
 */
package com.lornelia.cloud.data.io.connect;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.data.io.ResponseBean;

/**
 * <p>文件描述：获取会话参数 返回参数<p>
 */
public class ConnectServiceByAssistRes extends ResponseBean<Connect.Meal> {

    /**
     * Static, so it can be created on its own. It is not the generic type argument of the outer
     * class.
     */
    public static class ConnectServiceByAssistResponse {

        /**
         * Strings start null. A caller reading a field that was never set gets null.
         */
        private String ip;
        /**
         * The int ports read 0 when never set.
         */
        private int centport;
        private String pcode;
        private String cid;
        /**
         * The password is held as a plain String field, and its getter returns it as stored.
         */
        private String pwd;
        private String login_name;
        /**
         * etime is kept as an unparsed string.
         */
        private String etime;
        private String c_type;
        private String msg;
        private String paycode;
        /**
         * rdpport is the only port held as a String. Every other port here is an int, so callers
         * need different handling for it.
         */
        private String rdpport;
        /**
         * videoport, toolport, cursorport and audioport are independent ints. Nothing here checks
         * their range or that they differ.
         */
        private int videoport;
        private int toolport;
        private int cursorport;
        private int audioport;
        /**
         * The session key is stored and returned as given, with no checks.
         */
        private String session_key;
        private String game_mark;
        private String productcode;
        private String server_idc_id;
        /**
         * product_vip is an int and reads 0 when never set.
         */
        private int product_vip;
        /**
         * speed_port follows the int ports above and starts at 0.
         */
        private int speed_port;

        /**
         * The accessors below do no validation and no conversion.
         */
        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getCentport() {
            return centport;
        }

        public void setCentport(int centport) {
            this.centport = centport;
        }

        public String getPcode() {
            return pcode;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPaycode() {
            return paycode;
        }

        public void setPaycode(String paycode) {
            this.paycode = paycode;
        }

        public String getRdpport() {
            return rdpport;
        }

        /**
         * The setter takes a String to match the field, unlike the int port setters.
         */
        public void setRdpport(String rdpport) {
            this.rdpport = rdpport;
        }

        public int getVideoport() {
            return videoport;
        }

        public void setVideoport(int videoport) {
            this.videoport = videoport;
        }

        public int getToolport() {
            return toolport;
        }

        public void setToolport(int toolport) {
            this.toolport = toolport;
        }

        public int getCursorport() {
            return cursorport;
        }

        public void setCursorport(int cursorport) {
            this.cursorport = cursorport;
        }

        public int getAudioport() {
            return audioport;
        }

        public void setAudioport(int audioport) {
            this.audioport = audioport;
        }

        public String getSession_key() {
            return session_key;
        }

        public void setSession_key(String session_key) {
            this.session_key = session_key;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public String getProductcode() {
            return productcode;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public String getServer_idc_id() {
            return server_idc_id;
        }

        public void setServer_idc_id(String server_idc_id) {
            this.server_idc_id = server_idc_id;
        }

        public int getProduct_vip() {
            return product_vip;
        }

        public void setProduct_vip(int product_vip) {
            this.product_vip = product_vip;
        }

        public int getSpeed_port() {
            return speed_port;
        }

        public void setSpeed_port(int speed_port) {
            this.speed_port = speed_port;
        }
    }
}
