/*
 * Serializable holder of one library entry with plain accessors, a no-argument constructor for
 * readers and a six-argument one for building an entry by hand. It implements IVKeyboardListBean,
 * answering getType from its own type field, which is kept apart from keyboard_type. The share,
 * collect, like and cai flags are ints rather than booleans, so callers compare them with numbers.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A keyboard layout of the keyboard library: id, name, category, author, counts of uses, likes and dislikes, the user's own like/collect state, and its type (0 custom, 3 official and so on).
 */
public class KeyboardInfo implements java.io.Serializable, IVKeyboardListBean {
    /**
     * 0 until set; the six-argument constructor does not assign it.
     */
    private int key_id;
    private String key_name;
    private int cate_id;
    private String cate_name;
    private String username;
    private String authorname;
    private String realname;
    private int is_share;
    private int is_collect;
    /**
     * use_num, zan_num and cai_num are plain int counts; the setters store any value, negative
     * included.
     */
    private int use_num;
    private int zan_num;
    private int cai_num;
    private int is_like;
    private int is_cai;
    /**
     * keyboard_type is the layout's kind; the list type returned by getType is the separate type
     * field below.
     */
    private int keyboard_type;
    private int type;
    /**
     * productCode is null until set.
     */
    private String productCode;
    /**
     * checked is false on construction and is changed only through setChecked.
     */
    private boolean checked;

    public int getKey_id() {
        return key_id;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getUse_num() {
        return use_num;
    }

    public void setUse_num(int use_num) {
        this.use_num = use_num;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public int getCai_num() {
        return cai_num;
    }

    public void setCai_num(int cai_num) {
        this.cai_num = cai_num;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_cai() {
        return is_cai;
    }

    public void setIs_cai(int is_cai) {
        this.is_cai = is_cai;
    }

    public int getKeyboard_type() {
        return keyboard_type;
    }

    public void setKeyboard_type(int keyboard_type) {
        this.keyboard_type = keyboard_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * isChecked and setChecked follow the boolean naming, unlike the int is_ fields.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Empty constructor for readers that set the fields afterwards.
     */
    public KeyboardInfo() {
    }
    /**
     * Fills only key_name, cate_id, cate_name, username, authorname and realname; key_id, every
     * count and flag, both types and productCode keep their defaults of 0, false or null.
     */
    public KeyboardInfo(String key_name, int cate_id, String cate_name, String username, String authorname, String realname) {
        this.key_name = key_name;
        this.cate_id = cate_id;
        this.cate_name = cate_name;
        this.username = username;
        this.authorname = authorname;
        this.realname = realname;
    }


}
