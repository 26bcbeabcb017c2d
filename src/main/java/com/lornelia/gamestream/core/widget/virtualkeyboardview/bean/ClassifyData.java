package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A keyboard category of the keyboard API's cateList, with its number of keyboards.
 */
public class ClassifyData implements IVKeyboardListBean {

    private int cate_id;
    private String cate_name;
    private int key_num;

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getKey_num() {
        return key_num;
    }

    @Override
    public int getType() {
        return TYPE_CLASSIFY;
    }
}
