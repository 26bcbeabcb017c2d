package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * The user's like (zan) and dislike (cai) state of a keyboard after a vote, 1 = set.
 */
public class LikeOrStepStatus implements java.io.Serializable {
    private int zan_status;
    private int cai_status;

    public int getZan_status() {
        return zan_status;
    }

    public void setZan_status(int zan_status) {
        this.zan_status = zan_status;
    }

    public int getCai_status() {
        return cai_status;
    }

    public void setCai_status(int cai_status) {
        this.cai_status = cai_status;
    }

    public LikeOrStepStatus() {
    }


}
