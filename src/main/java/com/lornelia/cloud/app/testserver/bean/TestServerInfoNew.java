/*
 * Describes a resource by name, resid, config text and code, plus its nodes. Node fields hold
 * numbers as strings, and IdcListBean.compareTo orders nodes by queue band first and then by
 * delay. A null or empty number counts as Integer.MAX_VALUE, but queue_num starts at "0", so a
 * node whose queue was never set falls in the lowest band. A non-numeric string makes the
 * comparison throw NumberFormatException.
 */
package com.lornelia.cloud.app.testserver.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lornelia.cloud.util.INoProGuard;

import java.util.List;

public class TestServerInfoNew implements INoProGuard {

    private String name;
    private String resid;
    private String config_desc;
    private List<IdcListBean> idc_list;
    private String resource_code;

    public String getConfig_desc() {
        return config_desc;
    }

    public List<IdcListBean> getIdc_list() {
        return idc_list;
    }

    public String getName() {
        return name;
    }

    public String getResid() {
        return resid;
    }

    public String getResource_code() {
        return resource_code;
    }

    public void setConfig_desc(String config_desc) {
        this.config_desc = config_desc;
    }

    public void setIdc_list(List<IdcListBean> idc_list) {
        this.idc_list = idc_list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public void setResource_code(String resource_code) {
        this.resource_code = resource_code;
    }


    /**
     * Raw Comparable: compareTo casts its argument to IdcListBean, so comparing against any other
     * type throws ClassCastException.
     */
    public static class IdcListBean implements Comparable, INoProGuard {

        /**
         * 节点名称
         */
        private String title;
        /**
         * 节点id
         */
        private String id;
        /**
         * 节点资源
         */
        private String resid;
        /**
         * 延时
         */
        private String delay;

        /**
         * 排队人数
         */
        private String queue_num = "0";

        private boolean is_default;
        /**
         * A double here, while UseableIdc nodes keep the same value as an int.
         */
        private double netFluctuate;
        private String ip;
        private String port;
        private String expqueue_num;   //体验卡排队人数
        private String feequeue_num;   //收费卡排队人数
        private String ping_ip;


        @Override
        public int compareTo(@NonNull Object o) {
            String otherQueueNumStr = ((IdcListBean) o).getQueue_num();
            int otherQueueNum = !TextUtils.isEmpty(otherQueueNumStr) ? Integer.parseInt(otherQueueNumStr) : Integer.MAX_VALUE;
            int currentQueueNum = !TextUtils.isEmpty(getQueue_num()) ? Integer.parseInt(getQueue_num()) : Integer.MAX_VALUE;

            if (currentQueueNum <= 5 && otherQueueNum <= 5) {
                return compareDelay(o);
            } else if (currentQueueNum > 5 && currentQueueNum <= 30 && otherQueueNum > 5 && otherQueueNum <= 30) {
                return compareDelay(o);
            } else if (currentQueueNum > 30 && otherQueueNum > 30) {
                return compareDelay(o);
            } else {
                return currentQueueNum - otherQueueNum;
            }
        }

        /**
         * A missing delay counts as Integer.MAX_VALUE, and the result is this delay minus the
         * other's, so lower delays sort first.
         */
        private int compareDelay(@NonNull Object o) {
            String otherDelayStr = ((IdcListBean) o).getDelay();
            int otherDelay = !TextUtils.isEmpty(otherDelayStr) ? Integer.parseInt(otherDelayStr) : Integer.MAX_VALUE;
            int currentDelay = !TextUtils.isEmpty(getDelay()) ? Integer.parseInt(getDelay()) : Integer.MAX_VALUE;
            return currentDelay - otherDelay;
        }

        public String getDelay() {
            return delay;
        }

        public String getExpqueue_num() {
            return expqueue_num;
        }

        public String getFeequeue_num() {
            return feequeue_num;
        }

        public String getId() {
            return id;
        }

        public String getIp() {
            return ip;
        }

        public double getNetFluctuate() {
            return netFluctuate;
        }

        public String getPing_ip() {
            return ping_ip;
        }

        public String getPort() {
            return port;
        }

        public String getQueue_num() {
            return queue_num;
        }

        public String getResid() {
            return resid;
        }

        public String getTitle() {
            return title;
        }

        public boolean isIs_default() {
            return is_default;
        }

        public void setDelay(String delay) {
            this.delay = delay;
        }

        public void setExpqueue_num(String expqueue_num) {
            this.expqueue_num = expqueue_num;
        }

        public void setFeequeue_num(String feequeue_num) {
            this.feequeue_num = feequeue_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }

        public void setNetFluctuate(double netFluctuate) {
            this.netFluctuate = netFluctuate;
        }

        public void setPing_ip(String ping_ip) {
            this.ping_ip = ping_ip;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setQueue_num(String queue_num) {
            this.queue_num = queue_num;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }




}
