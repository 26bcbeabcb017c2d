/*
 * Row model recording how often the dialog with a given id was shown and when it was last shown.
 * DaoManager reads, inserts and updates it, keyed on id.
 */
package com.obtaren.easdk.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DB:表(弹窗)
 */
public class TableDialogAnalyBean extends BaseModel {

    /**
     * Primary key of the table; save, update and delete all match rows by this value.
     */
    private String id;
    /**
     * 上次弹出时间
     */
    private String impTime;
    /**
     * 弹出次数
     */
    private int count;


    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getImpTime() {
        return impTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImpTime(String impTime) {
        this.impTime = impTime;
    }

    @Override
    public String toString() {
        return "TableDialogAnalyBean{" +
                "id='" + id + '\'' +
                ", impTime='" + impTime + '\'' +
                ", count=" + count +
                '}';
    }
}
