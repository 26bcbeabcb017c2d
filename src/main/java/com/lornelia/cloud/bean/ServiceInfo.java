/*
 * Describes one service as a tree of plain holders. The top level keeps text, image lists, type
 * and status values, and links out to a ServiceInfoAd, an ExtraConfigureBean, meal options
 * (ServiceMealInfo), feature entries and game labels (GameLabel). The nested classes are filled
 * and read independently, and no method here computes anything or keeps one field in step with
 * another. Many flags and counts are Strings, so callers parse or compare text. Every list getter
 * returns the stored list itself, so changes made through it alter this object.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class ServiceInfo {

    /**
     * Typed as ServiceInfo.ExtraConfigureBean, which also carries server_background_pic.
     * Products.ExtraConfigureBean is a different class, so an instance cannot move between the two
     * without copying title_color by hand.
     */
    private ExtraConfigureBean extra_configure;
    private ServiceInfoAd popUpInfo;//升级公告
    private String service_code;
    private String roll_over;//跨天是否续费
    private String productcode;
    private String intro;
    private String name;
    private String pic_service_main;//服务主图
    private List<String> pic_service_info;//服务头部图片(轮播图)
    /**
     * Shares its element type with Products.info, so one list can back both. A ServiceMealInfo
     * held in both places shows any change to LIsChoosed in each.
     */
    private List<ServiceMealInfo> info;
    /**
     * Independent of productcode and of each ServiceMealInfo.productId; no code here derives one
     * from another or keeps them equal.
     */
    private String productId;//已有服务 id
    private List<ServiceInfoFun> productFunc;//已有的功能列表
    private String rent_account_tips;//租赁账号弹窗提示文字
    private String desc;
    private int service_type;//首页服务类型
    private String resid;//微端服务id
    private List<GameLabel> gameList;//微端标签列表
    private String office_helper_status;// rental accounts: "1" off, "2" on, "3" as the selected account
    private String is_account_helper;
    private String is_steam_deck;
    private String gameAccountTotal;
    /** Launch-argument suffix of the game, fetched apart (requestGamePostfix) and kept here. */
    private String game_postfix;

    public String getGame_postfix() {
        return game_postfix;
    }

    public void setGame_postfix(String game_postfix) {
        this.game_postfix = game_postfix;
    }

    /**
     * office_helper_status, is_account_helper, is_steam_deck and gameAccountTotal have getters but
     * no setters, so code using this class can read them but not assign them. Each is null until
     * the object is filled. gameAccountTotal is text, so numeric use needs both parsing and a null
     * check.
     */
    public String getOffice_helper_status() {
        return office_helper_status;
    }

    public String getIs_account_helper() {
        return is_account_helper;
    }

    public String getIs_steam_deck() {
        return is_steam_deck;
    }

    public String getGameAccountTotal() {
        return gameAccountTotal;
    }

    public List<GameLabel> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameLabel> gameList) {
        this.gameList = gameList;
    }

    public ExtraConfigureBean getExtra_configure() {
        return extra_configure;
    }

    public void setExtra_configure(ExtraConfigureBean extra_configure) {
        this.extra_configure = extra_configure;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    /**
     * service_type is an int, so a type that was never set reads as 0, which callers cannot tell
     * apart from a stored 0.
     */
    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRent_account_tips() {
        return rent_account_tips;
    }

    public void setRent_account_tips(String rent_account_tips) {
        this.rent_account_tips = rent_account_tips;
    }

    public List<ServiceInfoFun> getProductFunc() {
        return productFunc;
    }

    /**
     * Returned as stored text, so any yes/no test compares strings rather than reading a boolean.
     */
    public String getRoll_over() {
        return roll_over;
    }

    public void setRoll_over(String roll_over) {
        this.roll_over = roll_over;
    }

    public void setProductFunc(List<ServiceInfoFun> productFunc) {
        this.productFunc = productFunc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ServiceInfoAd getPopUpInfo() {
        return popUpInfo;
    }

    public void setPopUpInfo(ServiceInfoAd popUpInfo) {
        this.popUpInfo = popUpInfo;
    }

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public List<String> getPic_service_info() {
        return pic_service_info;
    }

    /**
     * Stores the given list reference as is, so the caller's later edits to that list show through
     * getPic_service_info.
     */
    public void setPic_service_info(List<String> pic_service_info) {
        this.pic_service_info = pic_service_info;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_service_main() {
        return pic_service_main;
    }

    public void setPic_service_main(String pic_service_main) {
        this.pic_service_main = pic_service_main;
    }



    public List<ServiceMealInfo> getInfo() {
        return info;
    }

    public void setInfo(List<ServiceMealInfo> info) {
        this.info = info;
    }

    /**
     * One option under a service. Price, credits, count and validity are all Strings, so a total
     * such as price times num needs both values parsed, and an unset value is null rather than 0.
     * The only boolean is LIsChoosed, which starts false.
     */
    public static class ServiceMealInfo {

        private String price;
        private String credits;
        private String orprice;
        private String experi_rule;//资源绑定的策略
        private String num;
        private String gid;//服务对应的规格
        private String allot_rule_code;//套餐规则
        /**
         * Held apart from the outer ServiceInfo.productId; nothing keeps the two equal.
         */
        private String productId;
        private String attr_name;//服务规格名
        private String product_attr_code;//资源路由的参数
        private String deduct_mode;//消费优先顺序
        private String resource_code;//资源code 资源标识
        /**
         * Held as text like the other option values, so any expiry check must parse it; null means
         * it was never set.
         */
        private String   available_time;//有效期
        private boolean     LIsChoosed;//是否选中当前该选项
        private String product_vip;//vip相关

        public String getProduct_vip() {
            return product_vip;
        }

        public void setProduct_vip(String product_vip) {
            this.product_vip = product_vip;
        }

        public String getResource_code() {
            return resource_code;
        }

        public void setResource_code(String resource_code) {
            this.resource_code = resource_code;
        }

        public boolean isLIsChoosed() {
            return LIsChoosed;
        }

        /**
         * Nothing here clears the flag on sibling options, so a caller that allows only one choice
         * must reset the others itself.
         */
        public void setLIsChoosed(boolean LIsChoosed) {
            this.LIsChoosed = LIsChoosed;
        }

        public String getAvailable_time() {
            return available_time;
        }

        public void setAvailable_time(String available_time) {
            this.available_time = available_time;
        }

        public String getDeduct_mode() {
            return deduct_mode;
        }

        public void setDeduct_mode(String deduct_mode) {
            this.deduct_mode = deduct_mode;
        }

        public String getProduct_attr_code() {
            return product_attr_code;
        }

        public void setProduct_attr_code(String product_attr_code) {
            this.product_attr_code = product_attr_code;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public String getAllot_rule_code() {
            return allot_rule_code;
        }

        public void setAllot_rule_code(String allot_rule_code) {
            this.allot_rule_code = allot_rule_code;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public String getOrprice() {
            return orprice;
        }

        public void setOrprice(String orprice) {
            this.orprice = orprice;
        }

        public String getExperi_rule() {
            return experi_rule;
        }

        public void setExperi_rule(String experi_rule) {
            this.experi_rule = experi_rule;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }
    }

    /**
     * Holds twenty fields for one label entry, mostly Strings plus three ints (start_mode,
     * force_pointer_mode, is_archive) that default to 0. Twelve fields have both getters and
     * setters. The other eight, from s_mark to keyboard_txt, have getters only, and no code here
     * assigns them.
     */
    public static class GameLabel{
        private String id;
        private String g_mark;
        private String g_name;
        private String g_path;
        private String g_remark;
        private String g_picurl;
        private String process_name;
        private String key_id;
        private String status;
        /**
         * Kept as a String, so sorting labels with String.compareTo orders them by text and puts
         * "10" before "9". Parse it to an int first when numeric order is needed.
         */
        private String order;
        private int start_mode;
        private int force_pointer_mode;
        private String s_mark;
        private String g_path_pre;
        private String g_window_title;
        private String g_window_class;
        private String version;
        private int is_archive;
        private String app_key;
        /**
         * May be null when unset. getKeyboard_txt hands back this list itself, so callers must
         * check for null and should change it only if they mean to alter this label.
         */
        private List<String> keyboard_txt;

        public String getS_mark() {
            return s_mark;
        }

        public String getG_path_pre() {
            return g_path_pre;
        }

        public String getG_window_title() {
            return g_window_title;
        }

        public String getG_window_class() {
            return g_window_class;
        }

        public String getVersion() {
            return version;
        }

        public int getIs_archive() {
            return is_archive;
        }

        public String getApp_key() {
            return app_key;
        }

        public List<String> getKeyboard_txt() {
            return keyboard_txt;
        }

        public int getForce_pointer_mode() {
            return force_pointer_mode;
        }

        public void setForce_pointer_mode(int force_pointer_mode) {
            this.force_pointer_mode = force_pointer_mode;
        }

        public int getStart_mode() {
            return start_mode;
        }

        public void setStart_mode(int start_mode) {
            this.start_mode = start_mode;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getG_mark() {
            return g_mark;
        }

        public void setG_mark(String g_mark) {
            this.g_mark = g_mark;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }

        public String getG_path() {
            return g_path;
        }

        public void setG_path(String g_path) {
            this.g_path = g_path;
        }

        public String getG_remark() {
            return g_remark;
        }

        public void setG_remark(String g_remark) {
            this.g_remark = g_remark;
        }

        public String getG_picurl() {
            return g_picurl;
        }

        public void setG_picurl(String g_picurl) {
            this.g_picurl = g_picurl;
        }

        public String getProcess_name() {
            return process_name;
        }

        public void setProcess_name(String process_name) {
            this.process_name = process_name;
        }

        public String getKey_id() {
            return key_id;
        }

        public void setKey_id(String key_id) {
            this.key_id = key_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }

    /**
     * Has no no-argument constructor; the only constructor sets title_color. server_background_pic
     * starts null and is filled only through its setter.
     */
    public static class ExtraConfigureBean {

        private String server_background_pic;//服务-背景图片
        private String title_color;

        public ExtraConfigureBean(String title_color) {
            this.title_color = title_color;
        }

        public String getServer_background_pic() {
            return server_background_pic;
        }

        public void setServer_background_pic(String server_background_pic) {
            this.server_background_pic = server_background_pic;
        }

        public String getTitle_color() {
            return title_color;
        }

        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }
    }
}
