/*
 * Describes a connection response as nested data holders: a top-level int status and String msg
 * wrap a DataBean. DataBean groups a plain string, a UserData, a QueBean, a TipsBean, a list of
 * Meal entries and a list of TestServerInfo entries. Meal holds one server entry's address, ports,
 * credentials and display fields. It also has static helpers that test a type string against fixed
 * values. Apart from those helpers and Meal's startMode default, every class only stores values
 * through getters and setters, so callers may fill fields in any order. CdataBean and GameMode are
 * nested here but are not used by any field in this file.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class Connect {

    /**
     * Primitive, so it reads 0 until set; an unset status cannot be told apart from an explicit 0.
     */
    private int status;
    private String msg;

    /**
     * Null until setData runs; getData returns whatever was last set, including null, so callers
     * check it before reading nested data.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of a Connect: every reference field here is null until its setter runs, and nothing
     * checks that any of them is present.
     */
    public static class DataBean {

        /**
         * Held as a plain String; nothing in this class converts it into CdataBean or any other
         * type.
         */
        private String c_data;
        /**
         * queue_assist : 0
         */

        private UserData user_data;
        /**
         * vip_status : 1
         */

        private TipsBean tips_data;
        /**
         * QueBean and UserData both declare an int queue_assist, so the same name can hold two
         * independent values in one DataBean.
         */
        private QueBean  que_data;
        /**
         * May be null or empty, so callers check size before reading an element; each entry
         * carries its own ports and credentials.
         */
        private List<Meal> ser_data;


        public String getC_data() {
            return c_data;
        }

        public void setC_data(String c_data) {
            this.c_data = c_data;
        }

        public UserData getUser_data() {
            return user_data;
        }

        public void setUser_data(UserData user_data) {
            this.user_data = user_data;
        }

        public QueBean getQue_data() {
            return que_data;
        }

        public void setQue_data(QueBean que_data) {
            this.que_data = que_data;
        }

        public TipsBean getTips_data() {
            return tips_data;
        }

        public void setTips_data(TipsBean tips_data) {
            this.tips_data = tips_data;
        }

        public List<Meal> getSer_data() {
            return ser_data;
        }

        public void setSer_data(List<Meal> ser_data) {
            this.ser_data = ser_data;
        }

        public List<TestServerInfo> getIdc_data() {
            return idc_data;
        }

        public void setIdc_data(List<TestServerInfo> idc_data) {
            this.idc_data = idc_data;
        }

        /**
         * Declared after its accessors; TestServerInfo comes from the same package, and the list
         * is null until set.
         */
        private List<TestServerInfo> idc_data;
    }
    /**
     * Four String identifiers with accessors; no field in this file has this type.
     */
    public static class CdataBean {
        private String resid;
        private String pcode;
        private String productcode;
        private String login_name;

        public String getResid() {
            return resid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public String getPcode() {
            return pcode;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public String getProductcode() {
            return productcode;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }
    }

    /**
     * Holds a single int queue_assist that defaults to 0 when unset.
     */
    public static class UserData {
        private int queue_assist;

        public int getQueue_assist() {
            return queue_assist;
        }

        public void setQueue_assist(int queue_assist) {
            this.queue_assist = queue_assist;
        }
    }
    /**
     * Three ints, each 0 until set; nothing here defines units or a valid range for time or order.
     */
    public static class QueBean{
        private int queue_assist;
        private int time;
        private int order;

        public int getQueue_assist() {
            return queue_assist;
        }

        public void setQueue_assist(int queue_assist) {
            this.queue_assist = queue_assist;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }
    /**
     * Meal declares fields with these same names, but the two copies are independent and nothing
     * keeps them in step.
     */
    public static class TipsBean {
        private String btn_msg;
        private int vip_status;

        public String getBtn_msg() {
            return btn_msg;
        }

        public void setBtn_msg(String btn_msg) {
            this.btn_msg = btn_msg;
        }

        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }
    }

    /**
     * One server entry. Port fields are mixed types: rdpport is a String while the other ports are
     * ints, so callers must convert rdpport themselves before using it as a number.
     */
    public static class Meal {

        private String session_key;
        private String ip;
        private String rdpport;
        private int cursorport;
        private int audioport;
        private int videoport;
        private int toolport;
        private String account_num;
        private String paycode;
        private int vip_status;//vip强度
        private String btn_msg;//按钮title
        private String account_pwd;
        private String game_mark;
        private String cid;
        private String innerip;
        private int httpcentport;//新流服 httpserver port
        private int speed_port;
        private int push_flow_port;//推流端口
        private int control_port;//信令端口
        private String game_list;
        private String pwd;
        private String etime;
        private String login_name;
        private String msgid;
        private String c_type;
        /**
         * getType_Stream returns the same literal instead of reading this constant, so changing
         * the value means editing both places to keep them equal.
         */
        public static final String Type_Stream = "dlflow";//新流服
        public static final String[] Type_Rdps = {"dlvoi", "ali", "huayun"};//RDP流
        /**
         * Linear scan that calls equals on each array entry with type as the argument, so a null
         * type returns false instead of throwing, and matching is case-sensitive. For example,
         * "ali" returns true, while "Ali" and "dlflow" return false.
         */
        public static boolean TypeContainsRdp(String type) {
            for (int i = 0; i < Type_Rdps.length; i++) {
                if (Type_Rdps[i].equals(type)) {
                    return true;
                }
            }
            return false;
        }

        public static String[] getType_Rdps() {
            return Type_Rdps;
        }

        public static String getType_Stream() {
            return "dlflow";
        }

        /**
         * Starts at -1 rather than Java's default 0, so a Meal whose startMode was never set can
         * be told apart from one explicitly set to 0.
         */
        private int startMode = -1;

        public int getStartMode() {
            return startMode;
        }

        public void setStartMode(int startMode) {
            this.startMode = startMode;
        }

        public void setC_type(String c_type){
            this.c_type = c_type;
        }
        public String getC_type() {
            return c_type;
        }
        private int centport; //直播信令通道
        private int tcpvideoport; //直播端口
        private int product_vip;
        /**
         * A String here, unlike the int queue_assist in UserData and QueBean; the sample comment
         * further down shows it with an empty value.
         */
        private String queue_assist;


        private String pcode;
        private String productcode;




        public String getSession_key() {
            return session_key;
        }

        public void setSession_key(String session_key) {
            this.session_key = session_key;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getRdpport() {
            return rdpport;
        }

        public void setRdpport(String rdpport) {
            this.rdpport = rdpport;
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

        public String getAccount_num() {
            return account_num;
        }

        public void setAccount_num(String account_num) {
            this.account_num = account_num;
        }

        public String getPaycode() {
            return paycode;
        }

        public void setPaycode(String paycode) {
            this.paycode = paycode;
        }

        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public String getBtn_msg() {
            return btn_msg;
        }

        public void setBtn_msg(String btn_msg) {
            this.btn_msg = btn_msg;
        }

        public String getAccount_pwd() {
            return account_pwd;
        }

        public void setAccount_pwd(String account_pwd) {
            this.account_pwd = account_pwd;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getInnerip() {
            return innerip;
        }

        public void setInnerip(String innerip) {
            this.innerip = innerip;
        }
        public String getMsgid() {
            return msgid;
        }
        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }
        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * Meal's own message, separate from the top-level Connect.msg; both can be set
         * independently.
         */
        private String msg;
        /**
         * product_vip : 0
         * queue_assist :
         * tcpvideoport : 2751
         * centport : 808
         * httpcentport : 10093
         * speed_port : 10093
         */

        public int getHttpcentport() {
            return httpcentport;
        }

        public void setHttpcentport(int httpcentport) {
            this.httpcentport = httpcentport;
        }

        public int getSpeed_port() {
            return speed_port;
        }

        public int getPush_flow_port() {
            return push_flow_port;
        }

        public int getControl_port() {
            return control_port;
        }

        public void setSpeed_port(int speed_port) {
            this.speed_port = speed_port;
        }

        public int getProduct_vip() {
            return product_vip;
        }

        public void setProduct_vip(int product_vip) {
            this.product_vip = product_vip;
        }

        public String getQueue_assist() {
            return queue_assist;
        }

        public void setQueue_assist(String queue_assist) {
            this.queue_assist = queue_assist;
        }

        public int getTcpvideoport() {
            return tcpvideoport;
        }

        public void setTcpvideoport(int tcpvideoport) {
            this.tcpvideoport = tcpvideoport;
        }

        public int getCentport() {
            return centport;
        }

        public void setCentport(int centport) {
            this.centport = centport;
        }


        public String getGame_list() {
            return game_list;
        }

        public void setGame_list(String game_list) {
            this.game_list = game_list;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }



        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getPcode() {
            return pcode;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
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

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        private String server_idc_id;



    }
    /**
     * The field is start_mode, but its accessors are getStartMode and setStartMode, the same names
     * Meal uses. Unlike Meal's startMode, this field defaults to 0.
     */
    public static class GameMode {
        private int g_mark;
        private int start_mode;

        public int getG_mark() {
            return g_mark;
        }

        public int getStartMode() {
            return start_mode;
        }

        public void setG_mark(int g_mark) {
            this.g_mark = g_mark;
        }

        public void setStartMode(int start_mode) {
            this.start_mode = start_mode;
        }
    }
}
