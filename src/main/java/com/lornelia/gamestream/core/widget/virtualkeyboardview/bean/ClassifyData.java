/*
 * A serializable value holder for the four fields with a no-argument constructor and plain
 * accessors, so a JSON or Serializable reader can fill it.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A category of the keyboard library and how many keyboards it holds.
 */
public class ClassifyData implements java.io.Serializable, IVKeyboardListBean {
    private int cate_id;
    private String cate_name;
    private int key_num;
    private int type;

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

    public int getKey_num() {
        return key_num;
    }

    public void setKey_num(int key_num) {
        this.key_num = key_num;
    }

    /**
     * Answers IVKeyboardListBean's getType with whatever type was stored, 0 until set, whereas
     * OfficalKeyboard returns a constant.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ClassifyData() {
    }


}
