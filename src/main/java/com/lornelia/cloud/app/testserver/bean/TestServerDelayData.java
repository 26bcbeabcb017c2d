/*
 * Holds one delay-test response: a message, a success flag, the list of TestServerInfoNew
 * resources with their lines, and an Extra of grading settings. Extra nests two Level triples, one
 * for delay and one for network fluctuation, plus a per-resource line cap. BaseNetDelayManager
 * reads the delay Level's excellent and medium as grade bounds, and each Level's inferior as a
 * filter limit. It reads max_idc as the number of lines kept per resource.
 */
package com.lornelia.cloud.app.testserver.bean;

import com.lornelia.cloud.util.INoProGuard;

import java.util.List;

public class TestServerDelayData implements INoProGuard {

    private String msg;
    private boolean success;

    private List<TestServerInfoNew> data;
    /**
     * When this is null or lacks either Level, applyDelayData grades with the cached or built-in
     * Extra instead.
     */
    private Extra extra;

    public List<TestServerInfoNew> getData() {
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

    public void setData(List<TestServerInfoNew> data) {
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

    public static class Extra implements INoProGuard{
        private int excellent;
        private int medium;
        /**
         * Number of lines filterAndConvert keeps per resource after sorting; the built-in defaults
         * set 5.
         */
        private int max_idc;
        private String explainCon;
        /**
         * A line at or under excellent grades Excellent, and at or under medium grades Good;
         * inferior is the largest delay kept when a resource has five or more lines.
         */
        private Level delay_param;
        /**
         * Only inferior is read, as the largest fluctuation kept when filtering.
         */
        private Level netWork_param;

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


    public static class Level implements INoProGuard {
        private int excellent;
        private int medium;
        /**
         * A zero inferior in either Level makes filterAndConvert report STATE_FAILED.
         */
        private int inferior;

        public Level() {
        }

        /**
         * The built-in defaults use (30, 40, 67) for delay and (0, 0, 65) for fluctuation.
         */
        public Level(int excellent, int medium, int inferior) {
            this.excellent = excellent;
            this.medium = medium;
            this.inferior = inferior;
        }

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
    }

}
