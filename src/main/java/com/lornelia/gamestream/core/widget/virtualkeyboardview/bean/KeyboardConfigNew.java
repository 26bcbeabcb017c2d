/*
 * Describes one saved keyboard layout as a list row. It holds the size and product code, the
 * author and names, and, for cloud layouts, the id, share, collect and like flags, use, like and
 * dislike counts, plus the key_info and line_info text. The row type returned by getType comes
 * from IVKeyboardListBean and is kept apart from keyboard_type. setKeyboard_type is what brings
 * the two into line, and the constructors never call it. The class is Serializable, so its fields
 * travel with it when serialized.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.io.Serializable;

public class KeyboardConfigNew implements Serializable, IVKeyboardListBean {

    /**
     * These 0/1 values are for the is_* flags below, all of which start at 0, the first value of
     * each pair.
     */
    public static final int TYPE_UNLIKE = 0;
    public static final int TYPE_LIKE = 1;
    public static final int TYPE_UNCOLLECT = 0;
    public static final int TYPE_COLLECTED = 1;
    public static final int TYPE_UNSTEPED = 0;
    public static final int TYPE_STEPED = 1;
    /**
     * These reuse the interface's constant names with other values: official is 1 and custom 0
     * here, while the interface uses 2 and 3. An unqualified name inside this class therefore
     * means these keyboard_type codes.
     */
    public static final int TYPE_OFFICAL_KEYBOARD = 1;  // 官方键盘
    public static final int TYPE_ROCKER_KEYBOARD = 2; // 体感键盘
    public static final int TYPE_SAVE = 0;  // 保存本地
    public static final int TYPE_UPLOAD = 1;    // 上传至云端
    public static final int TYPE_CUSTOM_KEYBOARD = 0;   // 自定义按键键盘
    public static final int TYPE_CUSTOM_ROCKER_KEYBOARD = 3;

    private String productCode; // 所对应的产品code
    private int height;
    private int width;

    /** 共有 */
    private String cate_name;
    private String authorname;
    //自己的按键
    private String key_name;

    /** 本地 */
    private String username;

    /** 云端 */
    private int key_id;
    /**
     * Cloud flags and counters all start at 0.
     */
    private int is_share = 0;
    private int is_collect = 0;
    private int cate_id;
    private int use_num = 0;
    private int zan_num = 0;
    private int cai_num = 0;
    private int is_like = 0;
    private int is_cai = 0;
    private String realname;
    /**
     * Starts as empty text rather than null, so the getters give non-null strings unless a
     * constructor or setter passes null.
     */
    private String key_info = "";
    private String line_info = "";
    private int keyboard_type = 0;
    /**
     * Starts as a custom row, which matches keyboard_type 0; setKeyboard_type maps 0 to custom as
     * well.
     */
    private int type = IVKeyboardListBean.TYPE_CUSTOM_KEYBOARD;

    public KeyboardConfigNew() {
    }

    public KeyboardConfigNew(int height, int width, String key_name, String cate_name, String authorname) {
        this.height = height;
        this.width = width;
        this.key_name = key_name;
        this.cate_name = cate_name;
        this.authorname = authorname;
    }

    public KeyboardConfigNew(int height, int width, String key_name, String cate_name, String username, String authorname, String realname) {
        this.height = height;
        this.width = width;
        this.key_name = key_name;
        this.cate_name = cate_name;
        this.username = username;
        this.authorname = authorname;
        this.realname = realname;
    }

    /**
     * Leaves keyboard_type and type at their defaults, and does not set productCode, cai_num or
     * is_cai.
     */
    public KeyboardConfigNew(int height, int width, int key_id, int is_share, String key_name, String cate_name, int cate_id, int is_collect, int use_num, int zan_num, String username, String authorname, String realname, int is_like, String key_info, String line_info) {
        this.height = height;
        this.width = width;
        this.key_id = key_id;
        this.is_share = is_share;
        this.key_name = key_name;
        this.cate_name = cate_name;
        this.cate_id = cate_id;
        this.is_collect = is_collect;
        this.use_num = use_num;
        this.zan_num = zan_num;
        this.username = username;
        this.authorname = authorname;
        this.realname = realname;
        this.is_like = is_like;
        this.key_info = key_info;
        this.line_info = line_info;
    }

    public String getAuthorname() {
        return authorname;
    }

    public int getCai_num() {
        return cai_num;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getHeight() {
        return height;
    }

    public int getIs_cai() {
        return is_cai;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getIs_share() {
        return is_share;
    }

    public int getKey_id() {
        return key_id;
    }

    public String getKey_info() {
        return key_info;
    }

    public String getKey_name() {
        return key_name;
    }

    public int getKeyboard_type() {
        return keyboard_type;
    }

    public String getLine_info() {
        return line_info;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getRealname() {
        return realname;
    }

    @Override
    public int getType() {
        return type;
    }

    public int getUse_num() {
        return use_num;
    }

    public String getUsername() {
        return username;
    }

    public int getWidth() {
        return width;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public void setCai_num(int cai_num) {
        this.cai_num = cai_num;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIs_cai(int is_cai) {
        this.is_cai = is_cai;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public void setKey_info(String key_info) {
        this.key_info = key_info;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public void setKeyboard_type(int keyboard_type) {
        this.keyboard_type = keyboard_type;
        // Maps the code to a row type. For example, keyboard_type 2 gives row type 2 (official),
        // and keyboard_type 0 or 3 gives row type 3 (custom). Any other code stores keyboard_type
        // but leaves the previous row type as it was.
        if(TYPE_OFFICAL_KEYBOARD == keyboard_type || TYPE_ROCKER_KEYBOARD == keyboard_type) {
            setType(IVKeyboardListBean.TYPE_OFFICAL_KEYBOARD);
        } else if(TYPE_CUSTOM_KEYBOARD == keyboard_type || TYPE_CUSTOM_ROCKER_KEYBOARD == keyboard_type) {
            setType(IVKeyboardListBean.TYPE_CUSTOM_KEYBOARD);
        }
    }

    public void setLine_info(String line_info) {
        this.line_info = line_info;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * Changes only the row type, so after this call it can disagree with keyboard_type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUse_num(int use_num) {
        this.use_num = use_num;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }
}
