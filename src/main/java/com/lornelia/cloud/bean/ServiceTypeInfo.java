/*
 * Pairs a service type value with the title and description of its area, all plain strings set and
 * read without checks.
 */
package com.lornelia.cloud.bean;

/**
 * 服务类型
 */
public class ServiceTypeInfo {
    private String desc; //描述
    /**
     * Its values are not defined here, and it stays null until set.
     */
    private String service_type;
    private String type_title; //区域名称

    public String getDesc() {
        return desc;
    }

    public String getService_type() {
        return service_type;
    }

    public String getType_title() {
        return type_title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }
}
