/*
 * Holds one selectable entry: an int image id, a name, an int type and a selection flag, with no
 * logic of its own.
 */
package com.lornelia.cloud.bean;

public class PayBean {

    private int imgId;
    private String name;
    private int type;
    private boolean isChoosed;

    /**
     * Leaves imgId and type at 0, name null and isChoosed false until the setters run.
     */
    public PayBean() {
    }

    public int getImgId() {
        return imgId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PayBean(int imgId, String name, int type, boolean isChoosed) {
        this.imgId = imgId;
        this.name = name;
        this.type = type;
        this.isChoosed = isChoosed;
    }
}
