/*
 * Pairs a resource id with its usable nodes. Each node carries an id, an integer delay, a level, a
 * fluctuation value, a title and a queue count, and nodes sort by ascending delay.
 */
package com.lornelia.cloud.app.testserver.bean;

import androidx.annotation.NonNull;

import com.lornelia.cloud.util.INoProGuard;

import java.util.List;

public class UseableIdc implements INoProGuard {

    private String resid;
    private List<IdcListBean> idc_list;


    public List<IdcListBean> getIdc_list() {
        return idc_list;
    }

    public String getResid() {
        return resid;
    }

    public void setIdc_list(List<IdcListBean> idc_list) {
        this.idc_list = idc_list;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }


    /**
     * Raw Comparable: compareTo casts its argument to IdcListBean, so any other type throws
     * ClassCastException.
     */
    public static class IdcListBean implements Comparable, INoProGuard {

        public static final int Level_Excellent = 1; // 优秀
        public static final int Level_Good = 2; // 良好
        public static final int Level_Normal = 3; // 一般

        private String id;
        private int delay;
        /**
         * The only constructor assigns level, so this default of 3 is always replaced; likewise
         * queue_num takes the constructor's argument, which may be null.
         */
        private int level = 3;
        private int netFluctuate;
        /**
         * Not set by the constructor, so it stays "" until setTitle runs.
         */
        private String title = "";
        private String queue_num = "0"; //排队人数

        public IdcListBean(String id, int delay, int netFluctuate, int level, String queue) {
            this.id = id;
            this.delay = delay;
            this.netFluctuate = netFluctuate;
            this.level = level;
            this.queue_num = queue;
        }


        @Override
        public int compareTo(@NonNull Object o) {
            // Despite its name, otherLevel holds the other node's delay; the level plays no part
            // in ordering. For example, delays 20 against 45 give −25, so the 20 ms node comes
            // first.
            int otherLevel = ((IdcListBean) o).getDelay();
            return delay - otherLevel;
        }

        public int getDelay() {
            return delay;
        }

        public String getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getNetFluctuate() {
            return netFluctuate;
        }

        public String getQueue_num() {
            return queue_num;
        }

        public String getTitle() {
            return title;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNetFluctuate(int netFluctuate) {
            this.netFluctuate = netFluctuate;
        }

        public void setQueue_num(String queue_num) {
            this.queue_num = queue_num;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
