package com.lornelia.cloud.bean;

import com.lornelia.dlbaselib.adapter.entity.SectionEntity;

/**
 * Adds no state; both constructors only pass their arguments on to SectionEntity.
 */
public class SectionBean<T> extends SectionEntity<T>{
    public SectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public SectionBean(T content) {
        super(content);
    }
}
