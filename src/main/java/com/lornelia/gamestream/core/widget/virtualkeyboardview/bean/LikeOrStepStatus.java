package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/** Reply of like: whether the user now likes (zan) or dislikes (cai) the keyboard. */
public class LikeOrStepStatus {

    private int zan_status;
    private int cai_status;

    public int getZan_status() {
        return zan_status;
    }

    public int getCai_status() {
        return cai_status;
    }
}
