/*
 * Serializable holder for a chosen node (select_idc) within a resource (resid), together with a
 * queue count, a title, a hint message and an area-switch flag.
 */
package com.lornelia.cloud.app.testserver.bean;

import com.lornelia.cloud.util.INoProGuard;

import java.io.Serializable;

public class SelectedIdcData implements INoProGuard, Serializable {

    private String resid;
    private String select_idc;
    private int queueNum;
    private String title;
    private String hintMsg;
    private boolean isSwitchSelectArea;

    /**
     * Sets only resid and select_idc; the other fields stay null, 0 or false until their setters
     * run.
     */
    public SelectedIdcData(String resid, String selectIdc) {
        this.resid = resid;
        this.select_idc = selectIdc;
    }

    public SelectedIdcData() {
    }

    public String getHintMsg() {
        return hintMsg;
    }

    public int getQueueNum() {
        return queueNum;
    }

    public String getResid() {
        return resid;
    }

    public String getSelect_idc() {
        return select_idc;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The field is named isSwitchSelectArea, and its setter is setSwitchSelectArea.
     */
    public boolean isSwitchSelectArea() {
        return isSwitchSelectArea;
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }

    public void setQueueNum(int queueNum) {
        this.queueNum = queueNum;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public void setSelect_idc(String select_idc) {
        this.select_idc = select_idc;
    }

    public void setSwitchSelectArea(boolean switchSelectArea) {
        isSwitchSelectArea = switchSelectArea;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
