package com.lornelia.cloud.bean;

import com.lornelia.dlbaselib.adapter.entity.SectionEntity;

/**
 * The constructors pass their arguments on to SectionEntity; a header may also carry the tag image
 * of its module (pic_tag).
 */
public class SectionBean<T> extends SectionEntity<T>{
    private String picTag;

    public SectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public SectionBean(boolean isHeader, String header, String picTag) {
        super(isHeader, header);
        this.picTag = picTag;
    }
    public SectionBean(T content) {
        super(content);
    }

    public String getPicTag() {
        return picTag;
    }
}
