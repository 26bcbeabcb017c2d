/*
 * Describes one feature entry as Strings: display name, count text, icon image, rule, tag image
 * and type, click type, jump link and service id. MineModuleBean holds lists of these, and
 * MineInfoBean holds lists of MineModuleBean, forming a three-level tree.
 */
package com.lornelia.cloud.bean;

public class MineFeatureBean {
    /**
     * A String here, while LogAdInfo stores click_type as an int, so values must be converted when
     * moved between them.
     */
    private String click_type;
    private String feat_name;
    /**
     * A String rather than an int, so a count must be parsed before arithmetic, and it may be null
     * or non-numeric.
     */
    private String feat_num;
    private String icon_image;
    private String icon_rule;
    private String icon_tag_image;
    private String icon_type;
    /**
     * Stored as given; nothing here checks its form before a caller uses it.
     */
    private String jump_link;
    /**
     * Plain text; no code here relates it to MineModuleBean's id.
     */
    private String service_id;

    public String getClick_type() {
        return click_type;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    public String getFeat_name() {
        return feat_name;
    }

    public void setFeat_name(String feat_name) {
        this.feat_name = feat_name;
    }

    public String getFeat_num() {
        return feat_num;
    }

    public void setFeat_num(String feat_num) {
        this.feat_num = feat_num;
    }

    public String getIcon_image() {
        return icon_image;
    }

    public void setIcon_image(String icon_image) {
        this.icon_image = icon_image;
    }

    public String getIcon_rule() {
        return icon_rule;
    }

    public void setIcon_rule(String icon_rule) {
        this.icon_rule = icon_rule;
    }

    public String getIcon_tag_image() {
        return icon_tag_image;
    }

    public void setIcon_tag_image(String icon_tag_image) {
        this.icon_tag_image = icon_tag_image;
    }

    public String getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(String icon_type) {
        this.icon_type = icon_type;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
