/*
 * A typed response whose GetIpResponse payload holds an address string and a first_set_idc flag.
 * The flag is false until it is set.
 */
package com.lornelia.cloud.data.io.connect;

import com.lornelia.cloud.data.io.ResponseBean;

/**
 * <p>文件描述：获取会话地址 返回参数<p>
 */
public class GetIpRes extends ResponseBean<GetIpRes.GetIpResponse> {

    public static class GetIpResponse{

        /**
         * ip starts null if it is never set.
         */
        private String ip;
        private boolean first_set_idc;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public boolean isFirst_set_idc() {
            return first_set_idc;
        }

        public void setFirst_set_idc(boolean first_set_idc) {
            this.first_set_idc = first_set_idc;
        }
    }
}
