/*
 * Collects feature switches from a switch-control payload: quick game start, game maintenance,
 * touch mode, an overtime coupon flag, share data and the display state of the comment-page
 * entries.
 */
package com.lornelia.cloud.bean;

import com.lornelia.cloud.util.INoProGuard;
import com.lornelia.gamestream.core.bean.ShareData;

public class SwitchControlBean implements INoProGuard {
    /**
     * The boolean switches default to false, so any switch that is never set reads as off.
     */
    private boolean fastStartGame;      // 是否开启快速开始游戏
    private boolean gameRepair;         // 是否开启游戏维护

    private boolean touchModelStatus;   // 触屏模式开启状态
    private boolean overtimeCoupon;

    /**
     * Stays null until setShareData is called, so check it before use.
     */
    private ShareData shareData;
    /**
     * One int stands for the display state of all three entries named beside it, and it reads 0
     * until set.
     */
    private int commentBtnType;      // 图文页评论下方tab  加上首冲一扭蛋（及入口） 这个三个的显示状态

    public int getCommentBtnType() {
        return commentBtnType;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public boolean isFastStartGame() {
        return fastStartGame;
    }

    public boolean isOvertimeCoupon() {
        return overtimeCoupon;
    }

    public boolean isGameRepair() {
        return gameRepair;
    }

    public boolean isTouchModelStatus() {
        return touchModelStatus;
    }

    public void setCommentBtnType(int commentBtnType) {
        this.commentBtnType = commentBtnType;
    }

    public void setFastStartGame(boolean fastStartGame) {
        this.fastStartGame = fastStartGame;
    }

    public void setGameRepair(boolean gameRepair) {
        this.gameRepair = gameRepair;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    public void setTouchModelStatus(boolean touchModelStatus) {
        this.touchModelStatus = touchModelStatus;
    }
}
