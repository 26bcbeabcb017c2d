package com.obtaren.easdk.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.UUID;

/** DB table of the events waiting for upload (JSON); each row gets its own id so that an uploaded row can be deleted. */
public class TableUploadEventBean extends BaseModel {
    private String id = UUID.randomUUID().toString();
    private String event;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
