/*
 * Describes one product: text fields, two image strings, a tag, several selection-state fields, an
 * ExtraConfigureBean and a list of ServiceInfo.ServiceMealInfo options. Identity rests only on
 * productcode, because equals and hashCode both ignore every other field. Two instances with the
 * same code therefore count as the same product in lists and in hash-based collections.
 */
package com.lornelia.cloud.bean;

import android.support.annotation.Nullable;

import com.lornelia.cloud.util.StringUtils;

import java.util.List;

public class Products {

    private String intro;
    private String productid;
    private String name;
    private String productcode;
    private String pic_service_main;//大图
    private String pic_service_list;//小图
    private String list_tag;//顶部标签
    private boolean showOvernight;//是否显示过夜包

    public boolean isShowOvernight() {
        return showOvernight;
    }

    public void setShowOvernight(boolean showOvernight) {
        this.showOvernight = showOvernight;
    }

    /**
     * This class is separate from ServiceInfo.ExtraConfigureBean, although both carry title_color,
     * and the two types are not interchangeable. Its only constructor needs the color, so there is
     * no no-argument form.
     */
    public static class ExtraConfigureBean {

        private String title_color;

        public ExtraConfigureBean(String title_color) {
            this.title_color = title_color;
        }

        public String getTitle_color() {
            return title_color;
        }

        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }
    }
    private int LCType;//多种规格当前的type
    private int LUse;//使用状态
    private int LCid;//多种规格当前id
    private boolean LIsChecked;//当前是否选中
    private boolean inQueue;

    private ExtraConfigureBean extra_configure;
    /**
     * Uses the same element type as ServiceInfo.info, so a list read from a ServiceInfo can be
     * stored here unchanged. getInfo returns that stored list itself, not a copy.
     */
    private List<ServiceInfo.ServiceMealInfo> info;
    private String service_code;

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public int getLUse() {
        return LUse;
    }

    public void setLUse(int LUse) {
        this.LUse = LUse;
    }

    public int getLCid() {
        return LCid;
    }

    public void setLCid(int LCid) {
        this.LCid = LCid;
    }

    public List<ServiceInfo.ServiceMealInfo> getInfo() {
        return info;
    }

    public void setInfo(List<ServiceInfo.ServiceMealInfo> info) {
        this.info = info;
    }

    public boolean isLIsChecked() {
        return LIsChecked;
    }

    public void setLIsChecked(boolean LIsChecked) {
        this.LIsChecked = LIsChecked;
    }

    public int getLCType() {
        return LCType;
    }

    public void setLCType(int LCType) {
        this.LCType = LCType;
    }

    public boolean isInQueue() {
        return inQueue;
    }

    public void setInQueue(boolean inQueue) {
        this.inQueue = inQueue;
    }

    public String getIntro() {
        return intro;
    }

    public String getProductid() {
        return productid;
    }

    public String getName() {
        return name;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getPic_service_main() {
        return pic_service_main;
    }

    public String getPic_service_list() {
        return pic_service_list;
    }

    public String getList_tag() {
        return list_tag;
    }

    public ExtraConfigureBean getExtra_configure() {
        return extra_configure;
    }

    public void setExtra_configure(ExtraConfigureBean extra_configure) {
        this.extra_configure = extra_configure;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setPic_service_main(String pic_service_main) {
        this.pic_service_main = pic_service_main;
    }

    public void setPic_service_list(String pic_service_list) {
        this.pic_service_list = pic_service_list;
    }

    public void setList_tag(String list_tag) {
        this.list_tag = list_tag;
    }

    /**
     * The objects are equal when the other one is a Products, subclasses included, and
     * StringUtils.contentEquals accepts the two productcode values. A null argument fails
     * instanceof and gives false. For example, two instances both coded "A1" but with different
     * names are equal, so List.indexOf finds either one by code.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Products)){
            return false;
        }
        return StringUtils.contentEquals(productcode,((Products)obj).getProductcode());
    }

    /**
     * Hashes only productcode, so objects that are equal by code share a hash; a null code gives
     * 0. If productcode changes while the object sits in a HashSet or serves as a HashMap key, its
     * hash moves and the entry can no longer be found.
     */
    @Override
    public int hashCode() {
        return productcode == null ? 0 : productcode.hashCode();
    }
}
