package com.lornelia.cloud.bean;

/**
 * One theme of the share-game dialog: its picture, its name and whether it is the chosen one.
 */
public class SelectGameThemeBean {
    private final int imgRes;
    private final String name;
    private boolean select;

    public SelectGameThemeBean(int imgRes, String name) {
        this(imgRes, name, false);
    }

    public SelectGameThemeBean(int imgRes, String name, boolean select) {
        this.imgRes = imgRes;
        this.name = name;
        this.select = select;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
