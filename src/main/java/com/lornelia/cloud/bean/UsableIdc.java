/*
 * Reports one usable IDC with its delay, network fluctuation and a quality level, and sorts a list
 * of them by delay alone.
 */
package com.lornelia.cloud.bean;

import android.support.annotation.NonNull;

/**
 * 可用的IDC 报告帮助类
 */

public class UsableIdc implements Comparable {
    /**
     * Lower values mean better quality, so 1 is the best level and 3 the poorest.
     */
    public static final int Level_Excellent = 1;  // 优秀
    public static final int Level_Good = 2;         // 一般
    public static final int Level_Normal = 3;        // 较差

    public UsableIdc() {
    }

    public UsableIdc(String id, int delay, int netFluctuate, int level) {
        this.id = id;
        this.delay = delay;
        this.netFluctuate = netFluctuate;
        this.level = level;
    }

    private String id;
    /**
     * Starts as an empty string rather than null, and the four-argument constructor leaves it that
     * way.
     */
    private String title = "";
    private int delay;
    private int netFluctuate;
    /**
     * Defaults to Level_Normal, so an entry whose level is never set counts as the poorest.
     */
    private int level = Level_Normal;


    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDelay() {
        return delay;
    }

    public int getNetFluctuate() {
        return netFluctuate;
    }

    public int getLevel() {
        return level;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setNetFluctuate(int netFluctuate) {
        this.netFluctuate = netFluctuate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        // Sorts ascending by delay: delays 30 and 80 give 30 - 80 = -50, so the entry with 30
        // comes first; level and netFluctuate play no part.
        return delay - ((UsableIdc) another).getDelay();
    }
}
