/*
 * Holds the reply to a network-sampling upload, which is only a success flag and message, plus the
 * nested SamplingResult that gathers one round of measurements. SamplingResult records delay, ping
 * and packet loss for the access server and the gateway, the route trace, the network type, the
 * line and product measured, and a remote target's address and ping. Every measurement is kept as
 * a string, so parsing and units are left to whoever fills or reads it.
 */
package com.lornelia.cloud.bean;

/**
 * 上传采样网络信息
 */
public class UploadSamplingNetworkInfo {

    private String msg;
    /**
     * Defaults to false, so an unset reply reads as a failure.
     */
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested class, so it can be created without a reply object; a result is built through
     * setters alone, since no constructor takes arguments.
     */
    public static class SamplingResult {

        //服务器延迟
        private String serverDelay;
        //服务器ping
        private String serverPing;
        //服务器丢包
        private String serverPacketLoss;
        //网关ping
        private String gateWayPing;
        //网关丢包
        private String gateWayPacketLoss;
        //路由ip
        private String traceRoute;
        //"serverIp":"安全接入服务器ip"
        private String serverIp;
        //"resid":"资源id"
        private String resid;
        //"netType":"网络接入类型（wifi，4G，2G）
        private String netType;
        //"title":"线路名称"
        private String title;
        //"productCode":"产品代码"
        private String productCode;
        //"productName":"产品名称"
        private String productName;

        //远端
        private String targetServerIp;
        /**
         * Pairs with targetServerIp for the remote target; like every field here it is null until
         * set.
         */
        private String targetServerPing;

        /**
         * Defaults to false and only reports what the setter was given; it is not derived from the
         * measurement fields.
         */
        private boolean samplingSuccess;

        /**
         * Getters and setters pass values straight through, so an unmeasured field stays null
         * rather than empty.
         */
        public String getGateWayPacketLoss() {
            return gateWayPacketLoss;
        }

        public String getGateWayPing() {
            return gateWayPing;
        }

        public String getNetType() {
            return netType;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getResid() {
            return resid;
        }

        public String getServerDelay() {
            return serverDelay;
        }

        public String getServerIp() {
            return serverIp;
        }

        public String getServerPacketLoss() {
            return serverPacketLoss;
        }

        public String getServerPing() {
            return serverPing;
        }

        public String getTargetServerIp() {
            return targetServerIp;
        }

        public String getTargetServerPing() {
            return targetServerPing;
        }

        public String getTitle() {
            return title;
        }

        public String getTraceRoute() {
            return traceRoute;
        }

        public boolean isSamplingSuccess() {
            return samplingSuccess;
        }

        public void setGateWayPacketLoss(String gateWayPacketLoss) {
            this.gateWayPacketLoss = gateWayPacketLoss;
        }

        public void setGateWayPing(String gateWayPing) {
            this.gateWayPing = gateWayPing;
        }

        public void setNetType(String netType) {
            this.netType = netType;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public void setSamplingSuccess(boolean samplingSuccess) {
            this.samplingSuccess = samplingSuccess;
        }

        public void setServerDelay(String serverDelay) {
            this.serverDelay = serverDelay;
        }

        public void setServerIp(String serverIp) {
            this.serverIp = serverIp;
        }

        public void setServerPacketLoss(String serverPacketLoss) {
            this.serverPacketLoss = serverPacketLoss;
        }

        public void setServerPing(String serverPing) {
            this.serverPing = serverPing;
        }

        public void setTargetServerIp(String targetServerIp) {
            this.targetServerIp = targetServerIp;
        }

        public void setTargetServerPing(String targetServerPing) {
            this.targetServerPing = targetServerPing;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTraceRoute(String traceRoute) {
            this.traceRoute = traceRoute;
        }

        /**
         * Prints only the seven measurement fields in declaration order; server ip, resid, title,
         * the product fields, the remote target and samplingSuccess are left out, so log those
         * separately when they matter.
         */
        @Override
        public String toString() {
            return "SamplingResult{" +
                    "serverDelay='" + serverDelay + '\'' +
                    ", serverPing='" + serverPing + '\'' +
                    ", serverPacketLoss='" + serverPacketLoss + '\'' +
                    ", gateWayPing='" + gateWayPing + '\'' +
                    ", gateWayPacketLoss='" + gateWayPacketLoss + '\'' +
                    ", traceRoute='" + traceRoute + '\'' +
                    ", netType='" + netType + '\'' +
                    '}';
        }
    }



}
