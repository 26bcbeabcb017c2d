/*
 * Describes one recommended service entry: its code, id, name, description, picture tag, on/off
 * switch and optional gradient colors held in the nested ExtraConfigureBean. Every value goes
 * through getters and setters without checks.
 */
package com.lornelia.cloud.bean;

/**
 * 推荐地址列表
 */
public class ServiceType {

    private String desc; // 区的描述 等同于 area_desc
    /**
     * Null until set, so check it before reading the gradient colors.
     */
    private ExtraConfigureBean extra_configure; // 扩展配置
    private String pic_tag; // 图片标识
    private String service_code; // 产品的代码
    /**
     * Expected to equal the product code, so it can stand in where a product code is needed.
     */
    private String service_id; // service_id与product_code相等
    private String service_name; // 产品的名称
    /**
     * Despite the name this holds the on/off switch, kept as text, so compare against "0" and "1"
     * as strings.
     */
    private String service_type; // 功能开关，0:关闭；1:打开

    public String getDesc() {
        return desc;
    }

    public ExtraConfigureBean getExtra_configure() {
        return extra_configure;
    }

    public String getPic_tag() {
        return pic_tag;
    }

    public String getService_code() {
        return service_code;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_type() {
        return service_type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtra_configure(ExtraConfigureBean extra_configure) {
        this.extra_configure = extra_configure;
    }

    public void setPic_tag(String pic_tag) {
        this.pic_tag = pic_tag;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    /**
     * Holds the two ends of a color gradient as unparsed strings; turning them into colors is left
     * to the caller.
     */
    public static class ExtraConfigureBean {
        private String sub_gradation_end; //渐变色 结束色
        private String sub_gradation_start; //渐变色 开始色


        public String getSub_gradation_end() {
            return sub_gradation_end;
        }

        public String getSub_gradation_start() {
            return sub_gradation_start;
        }

        public void setSub_gradation_end(String sub_gradation_end) {
            this.sub_gradation_end = sub_gradation_end;
        }

        public void setSub_gradation_start(String sub_gradation_start) {
            this.sub_gradation_start = sub_gradation_start;
        }
    }


}
