/*
 * Describes a label tab by its name and a start and end color, filled either through the
 * three-argument constructor or through the setters.
 */
package com.lornelia.cloud.bean;

/**
 * 标签bean
 */
public class ServiceKindsTab {

    /**
     * The raw name is stored as given, and nothing here splits off the '@' parts, so callers must
     * do that before showing the label.
     */
    private String name;//标签好,带有@符号的需要拆分出来,其中 @css代表背景图,@duijieHD 代表对接HD背景图
    private String startColor;
    private String endColor;

    public ServiceKindsTab() {
    }

    public ServiceKindsTab(String name, String startColor, String endColor) {
        this.name = name;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public String getName() {
        return name;
    }

    public String getStartColor() {
        return startColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }
}
