/*
 * Defines the message shapes passed over the websocket. DataBean pairs a type string with a
 * payload of type T, and its string constants list the values that type can take. The nested
 * classes are payload bodies; several extend BaseBean, so those messages also carry uname, msgid
 * and msg beside their own fields. SendBean works the other way: it builds an outgoing request
 * whose data holds an op, a type and a BaseBean with the user name and message id. Apart from
 * SendBean's constructor, which logs what it built, every type here only stores and returns
 * values.
 */
package com.lornelia.cloud.websocket;

import app.date.AppLog;

/**
 * Generic envelope: type holds one of the constants below and data holds the matching payload.
 * Nothing here checks that the two agree, so reading data as the wrong class is left to the
 * caller.
 */
public class DataBean<T> {
    private String type;
    public static final String TYPE_GAMESTREAM_MSG = "flow_banner";
    private T data;

    public static final String Type_Queueing = "queueing_order";
    public static final String Type_WaitSuc = "push_single_queueing";

	public static final String Type_ChangePay="notify_user_delay";
    public static final String Type_TimeGone="push_time_msg";
    public static final String Type_Message="message_center";

    public static final String Type_Not_Money="notify_user_charge";// 没钱了

    /**
     * Same string as SendBean.Op_KeepAlive, so a keep-alive uses one value whether it is read as a
     * DataBean type or sent as a SendBean op.
     */
    public static final String Type_KeepAlive = "get_online";

    public static final String TYPE_RESTART_FINISH = "push_single_restart_finish";
    public static final String Type_HomePlay = "homeplay";
    public static final String Type_HomeBenefits = "benefits";

    public T getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    //排队接收
    public static class UserNum extends BaseBean {
        /**
         * Both fields are strings, so a queue position or time has to be parsed before any
         * arithmetic.
         */
        private String order;
        private String time;

        public String getOrder() {
            return order;
        }

        public String getTime() {
            return time;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Shared base for payloads. SendBean also reuses it as the params of an outgoing request,
     * where only uname and msgid are set and msg stays null.
     */
    public static class BaseBean{
        private String uname;
        private String msgid;
        private String msg;

        public String getMsg() {
            return msg;
        }

        public String getMsgid() {
            return msgid;
        }

        public String getUname() {
            return uname;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
    /**
     * Outgoing request. controller_name and method_name keep their initial values, because no
     * method here changes them.
     */
    public static class SendBean{
        public static final String Op_ReceiveConfirm = "confirm_msgid";
        public static final String Op_KeepAlive = "get_online";
        private String controller_name = "AppController";
        private String method_name = "messageService";

        /**
         * Field initializers run before the constructor body, so the constructor below writes op,
         * type and params into this object rather than into a null reference.
         */
        private SendDataBean data=new SendDataBean();

        /**
         * Builds the whole request in one step. A fresh BaseBean gets uname and msgid, and then
         * op, type and that BaseBean go into data. For example, new SendBean(Op_KeepAlive, name,
         * id, Type_KeepAlive) sets both op and type to get_online.
         */
        public SendBean(String op,String uname,String msgid,String type) {
            BaseBean baseBean=new BaseBean();
            baseBean.setUname(uname);
            baseBean.setMsgid(msgid);
            data.op=op;
            data.type=type;
            data.params=baseBean;
            // Plain string concatenation, so a null argument shows up as the text null instead of
            // throwing. The string is built only for the log call.
            String datas = "op = " + op +
                    " , uame = " + uname +
                    " , msgId = " + msgid +
                    " ,type = " + type
                    +",controler_name = " + controller_name
                    + " , method_name = " + method_name;
            // Logged under the tag dev on every construction, together with the fixed controller
            // and method names.
            AppLog.log("dev", "[DataBean-sendBean] data = " + datas);
        }

        public SendDataBean getData() {
            return data;
        }

        public void setData(SendDataBean data) {
            this.data = data;
        }
    }

    /**
     * success is a String, not a boolean, so readers have to compare its text.
     */
    public static class statusBean {
        private  String success;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }
    }


    /**
     * cid is a String here and in AutomaticQueueRes but an int in WaitSucc. Code that moves a cid
     * between these classes must convert it.
     */
    public static class NotifyBean extends BaseBean{
        private String cid;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }
    }


    //排队
    public static class WaitSucc extends BaseBean{
        /**
         * Until they are set, the string fields with initializers read as empty strings
         * (is_rent_account as "0"), while game_list, game_mark, txt and time_slot_txt read as
         * null.
         */
        private String game_list;
        private String product_vip="";
        private String pcode="";
        private String resourceid="";
        private String login_name="";
        private String productcode="";
        private String game_mark;
        private String txt;
        private String time_slot_txt;
        private int time_slot_in=0;
        private int start_mode;
        private String is_rent_account="0";
        private String account_num="";
        private String account_pwd="";
        /**
         * cid, is_free and is_use_time have getters but no setters, so they stay 0 unless filled
         * without a setter.
         */
        private int cid;
        private int is_free;
        private int is_use_time;

        public int getCid() {
            return cid;
        }

        public int getIs_free() {
            return is_free;
        }

        public int getIs_use_time() {
            return is_use_time;
        }

        public String getAccount_num() {
            return account_num;
        }

        public String getAccount_pwd() {
            return account_pwd;
        }

        public String getGame_list() {
            return game_list;
        }

        public String getProduct_vip() {
            return product_vip;
        }

        public String getPcode() {
            return pcode;
        }

        public String getResourceid() {
            return resourceid;
        }

        public String getLogin_name() {
            return login_name;
        }

        public String getProductcode() {
            return productcode;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public String getTxt() {
            return txt;
        }

        public String getTime_slot_txt() {
            return time_slot_txt;
        }

        public int getTime_slot_in() {
            return time_slot_in;
        }

        public int getStart_mode() {
            return start_mode;
        }

        public String getIs_rent_account() {
            return is_rent_account;
        }

        public void setAccount_num(String account_num) {
            this.account_num = account_num;
        }

        public void setAccount_pwd(String account_pwd) {
            this.account_pwd = account_pwd;
        }

        public void setGame_list(String game_list) {
            this.game_list = game_list;
        }

        public void setProduct_vip(String product_vip) {
            this.product_vip = product_vip;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public void setResourceid(String resourceid) {
            this.resourceid = resourceid;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public void setTime_slot_txt(String time_slot_txt) {
            this.time_slot_txt = time_slot_txt;
        }

        public void setTime_slot_in(int time_slot_in) {
            this.time_slot_in = time_slot_in;
        }

        public void setStart_mode(int start_mode) {
            this.start_mode = start_mode;
        }

        public void setIs_rent_account(String is_rent_account) {
            this.is_rent_account = is_rent_account;
        }
    }
    /**
     * A relay server handed over on the websocket: server_info.server_info holds the ports (as
     * strings) and the session key of the machine to stream from.
     */
    public static class RelayInfoBean extends BaseBean {
        private RelayServer server_info;

        public RelayServer getServer_info() {
            return server_info;
        }
    }

    public static class RelayServer {
        /**
         * Second level of the server_info.server_info path. Reaching the ports takes
         * getServer_info().getServer_info(), and either level can be null.
         */
        private RelayServiceInfo server_info;

        public RelayServiceInfo getServer_info() {
            return server_info;
        }
    }

    /**
     * All ports and the session key are strings, so a port must be parsed before it is used as a
     * number.
     */
    public static class RelayServiceInfo {
        private String innerip;
        private String session_key;
        private String audioport;
        private String videoport;
        private String cursorport;
        private String tcpvideoport;
        private String httpcentport;
        private String toolport;

        /**
         * Returns innerip. The getter's casing differs from the field's, so a rename has to track
         * both names.
         */
        public String getInnerIp() {
            return innerip;
        }

        public String getSession_key() {
            return session_key;
        }

        public String getAudioport() {
            return audioport;
        }

        public String getVideoport() {
            return videoport;
        }

        public String getCursorport() {
            return cursorport;
        }

        public String getTcpvideoport() {
            return tcpvideoport;
        }

        public String getHttpcentport() {
            return httpcentport;
        }

        public String getToolport() {
            return toolport;
        }
    }

    /**
     * Queue moved to another line (IDC): sent flat, not wrapped in DataBean. Accepting it connects
     * the resource resid on line idc_id.
     */
    public static class PushIdcByQueue extends BaseBean {
        private String resid;
        private String idc_id;
        private String idc_name;
        private String current_idc_name;
        private String productcode;

        public String getResid() {
            return resid;
        }

        public String getIdc_id() {
            return idc_id;
        }

        public String getIdc_name() {
            return idc_name;
        }

        public String getCurrent_idc_name() {
            return current_idc_name;
        }

        public String getProductcode() {
            return productcode;
        }
    }

    /**
     * Adds push_type, txt and state to BaseBean. state has a getter but no setter, so it reads 0
     * unless filled directly.
     */
    public static class NewBaseBean  extends DataBean.BaseBean{
        private String push_type;
        private String txt;
        private int state;

        public int getState() {
            return state;
        }

        public String getPush_type() {
            return push_type;
        }

        public String getTxt() {
            return txt;
        }

        public void setPush_type(String push_type) {
            this.push_type = push_type;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }

	//排队
    public static class AutomaticQueueRes extends BaseBean{
        private String push_type;
        private String cid;
        /**
         * Holds much of WaitSucc's data but with other types: product_vip is an int here and a
         * String in WaitSucc, and cid is a String here and an int there.
         */
        private int product_vip;
        private String pcode;
        private String resourceid;
        private String login_name;
        private String productcode;
        private int time_slot_in;
        private String game_list;
        private String txt;
        /**
         * Same starting values as WaitSucc for the rented-account fields. is_rent_account starts
         * as "0" and account_num and account_pwd start empty, while the other strings start null.
         */
        private String is_rent_account="0";
        private String account_num="";
        private String account_pwd="";


        public String getAccount_num() {
            return account_num;
        }

        public String getAccount_pwd() {
            return account_pwd;
        }

        public String getPush_type() {
            return push_type;
        }

        public String getCid() {
            return cid;
        }

        public int getProduct_vip() {
            return product_vip;
        }

        public String getPcode() {
            return pcode;
        }

        public String getResourceid() {
            return resourceid;
        }

        public String getLogin_name() {
            return login_name;
        }

        public String getProductcode() {
            return productcode;
        }

        public int getTime_slot_in() {
            return time_slot_in;
        }

        public String getTxt() {
            return txt;
        }

        public String getIs_rent_account() {
            return is_rent_account;
        }

        public void setAccount_num(String account_num) {
            this.account_num = account_num;
        }

        public void setAccount_pwd(String account_pwd) {
            this.account_pwd = account_pwd;
        }

        public void setPush_type(String push_type) {
            this.push_type = push_type;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setProduct_vip(int product_vip) {
            this.product_vip = product_vip;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public void setResourceid(String resourceid) {
            this.resourceid = resourceid;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public void setTime_slot_in(int time_slot_in) {
            this.time_slot_in = time_slot_in;
        }

        public String getGame_list() {

            return game_list;
        }

        public void setGame_list(String game_list) {
            this.game_list = game_list;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public void setIs_rent_account(String is_rent_account) {
            this.is_rent_account = is_rent_account;
        }
    }


    /**
     * op, type and params are public, so they can be read and written directly, as SendBean's
     * constructor does, or through the m-prefixed accessors. Both paths touch the same three
     * fields.
     */
    public static class SendDataBean{

        public String type;
        public String op;
        public BaseBean params;

        public BaseBean getmParams() {
            return params;
        }

        public String getmOp() {
            return op;
        }

        public String getmType() {
            return type;
        }

        public void setmParams(BaseBean mParams) {
            this.params = mParams;
        }

        public void setmOp(String mOp) {
            this.op = mOp;
        }

        public void setmType(String mType) {
            this.type = mType;
        }
    }

    /**
     * Non-static inner class, so creating one needs an enclosing DataBean (outer.new
     * MessageCenter()), and MessageCenterDataBean in turn needs a MessageCenter. It declares
     * uname, msgid and type itself instead of extending BaseBean, and adds msg_type.
     */
    public class MessageCenter {
        private MessageCenterDataBean data;
        private String msg_type;
        private String msgid;
        private String type;
        private String uname;

        public MessageCenterDataBean getData() {
            return data;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public String getMsgid() {
            return msgid;
        }

        public String getType() {
            return type;
        }

        public String getUname() {
            return uname;
        }

        public void setData(MessageCenterDataBean data) {
            this.data = data;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        /**
         * start_time and end_time are strings, so comparing them as times requires parsing first.
         */
        public class MessageCenterDataBean {
            private String click_event;
            private String click_type;
            private String content;
            private String end_time;
            private String id;
            private String image_url;
            private String start_time;
            private String title;

            public String getClick_event() {
                return click_event;
            }

            public String getClick_type() {
                return click_type;
            }

            public String getContent() {
                return content;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getId() {
                return id;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getTitle() {
                return title;
            }

            public void setClick_event(String click_event) {
                this.click_event = click_event;
            }

            public void setClick_type(String click_type) {
                this.click_type = click_type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
    public static class MedalBean {

        /**
         * Stored in mData but exposed as getMedalData and setMedalData, so the accessor names do
         * not follow the field name.
         */
        private MedalDataBean mData;
        private String type;

        public MedalDataBean getMedalData() {
            return mData;
        }

        public String getType() {
            return type;
        }

        public void setMedalData(MedalDataBean MedalData) {
            this.mData = MedalData;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Non-static inner class, so creating one needs a MedalBean instance.
         */
        public class MedalDataBean {
            private String pick_url;

            public String getPick_url() {
                return pick_url;
            }

            public void setPick_url(String s) {
                this.pick_url = s;
            }
        }
    }
}
