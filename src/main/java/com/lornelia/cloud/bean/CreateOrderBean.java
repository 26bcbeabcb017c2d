/*
 * The outer class only scopes Data, which holds one created order: the pay code, the secret_pay
 * flag and one field per pay channel. ali_app_pay and wechat_wap_pay arrive as plain strings,
 * while qq_app_pay is an object of signing fields. WechatPay is declared here, but Data has no
 * field of its type.
 */
package com.lornelia.cloud.bean;

/**
 * The order the business centre creates for a payment, with what each pay channel needs.
 */
public class CreateOrderBean {

    public static class Data {
        private String pay_code;
        /** true when the order is paid in full by balance (no pay channel is opened). */
        private boolean secret_pay;
        /**
         * Each channel field is read only by its own channel's flow; for one order, the other
         * channels' fields may be null.
         */
        private String ali_app_pay;
        private String wechat_wap_pay;
        private QQPay qq_app_pay;

        public String getPay_code() {
            return pay_code;
        }

        public boolean isSecret_pay() {
            return secret_pay;
        }

        public String getAli_app_pay() {
            return ali_app_pay;
        }

        public String getWechat_wap_pay() {
            return wechat_wap_pay;
        }

        public QQPay getQq_app_pay() {
            return qq_app_pay;
        }

        /** The QQ wallet order. */
        public static class QQPay {
            private String appid;
            private String prepay_id;
            private String nonce_str;
            /**
             * timestamp is a long here but a String in WechatPay, so the two channels' values must
             * be converted separately.
             */
            private long timestamp;
            private String mch_id;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPrepay_id() {
                return prepay_id;
            }

            public String getNonce_str() {
                return nonce_str;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public String getMch_id() {
                return mch_id;
            }

            public String getSign() {
                return sign;
            }
        }

        /** The WeChat app order. */
        public static class WechatPay {
            private String partnerid;
            private String prepayid;
            /**
             * Gson maps the JSON key package to packageValue because package is a Java keyword and
             * cannot name a field; getPackage exposes it under the key's name.
             */
            @com.google.gson.annotations.SerializedName("package")
            private String packageValue;
            private String noncestr;
            private String timestamp;
            private String sign;

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackage() {
                return packageValue;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
