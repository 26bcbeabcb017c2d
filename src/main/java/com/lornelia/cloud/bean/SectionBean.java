package com.lornelia.cloud.bean;

import com.lornelia.dlbaselib.adapter.entity.SectionItem;

/**
 * Adds no state; both constructors only pass their arguments on to SectionItem.
 */
public class SectionBean<T> extends SectionItem<T>{
    public SectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public SectionBean(T content) {
        super(content);
    }
}
