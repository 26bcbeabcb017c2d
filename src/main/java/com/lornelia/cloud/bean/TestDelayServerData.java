/*
 * Wraps a server-list response for the delay test: a success flag and message, a list of candidate
 * servers, and an Extra block with the limits used to grade results. Extra refers to Level twice,
 * once for delay and once for packet loss, and each Level carries three grade values.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class TestDelayServerData {

    /**
     * Null until set, so check it before iterating.
     */
    private List<TestServerInfo> data;
    private Extra extra;

    private String msg;

    private boolean success;

    public List<TestServerInfo> getData() {
        return data;
    }

    public Extra getExtra() {
        return extra;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(List<TestServerInfo> data) {
        this.data = data;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Grading settings returned with the server list; every int defaults to 0 and both Level
     * fields to null.
     */
    public static class Extra {
        private int max_idc; // max idc 参数

        /**
         * excellent and medium here are the two thresholds shared by delay and packet loss, apart
         * from the per-metric grades held in delay_param and netWork_param.
         */
        private int excellent; //延迟和丢包率优秀的阀值

        private Level delay_param; //延迟参数

        private Level netWork_param; //丢包率参数

        /**
         * Plain text for the dialog body; it is not formatted here.
         */
        private String explainCon; //弹框的描述内容

        private int medium; //延迟和丢包率一般的阀值

        public Level getDelay_param() {
            return delay_param;
        }

        public int getExcellent() {
            return excellent;
        }

        public String getExplainCon() {
            return explainCon;
        }

        public int getMax_idc() {
            return max_idc;
        }

        public int getMedium() {
            return medium;
        }

        public Level getNetWork_param() {
            return netWork_param;
        }

        public void setDelay_param(Level delay_param) {
            this.delay_param = delay_param;
        }

        public void setExcellent(int excellent) {
            this.excellent = excellent;
        }

        public void setExplainCon(String explainCon) {
            this.explainCon = explainCon;
        }

        public void setMax_idc(int max_idc) {
            this.max_idc = max_idc;
        }

        public void setMedium(int medium) {
            this.medium = medium;
        }

        public void setNetWork_param(Level netWork_param) {
            this.netWork_param = netWork_param;
        }
    }

    /**
     * Three grade values for one metric. The no-argument constructor leaves all three at 0, while
     * the three-argument one assigns in order, so new Level(a, b, c) gives excellent a, medium b
     * and inferior c.
     */
    public static class Level {

        public Level() {
        }


        private int excellent;

        private int medium;

        private int inferior;

        public int getExcellent() {
            return excellent;
        }

        public int getInferior() {
            return inferior;
        }

        public int getMedium() {
            return medium;
        }

        public void setExcellent(int excellent) {
            this.excellent = excellent;
        }

        public void setInferior(int inferior) {
            this.inferior = inferior;
        }

        public void setMedium(int medium) {
            this.medium = medium;
        }



        public Level(int excellent, int medium, int inferior) {
            this.excellent = excellent;
            this.medium = medium;
            this.inferior = inferior;
        }
    }
}
