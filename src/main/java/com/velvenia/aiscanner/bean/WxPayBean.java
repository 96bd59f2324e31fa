/*
 * Gson target for the WeChat create-order reply, whose return_data carries the values that
 * WxPayTask.getOrder copies one by one into a PayReq.
 */
package com.velvenia.aiscanner.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信下单（/api/v2/wechat/createOrder），return_data为调起微信支付的参数
 */
public class WxPayBean {

    private int return_code;
    private String return_message;
    private ReturnDataBean return_data;

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_message() {
        return return_message;
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword and cannot be a field name, so this annotation binds the JSON
         * key to packageValue; without it packageValue would stay null.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        /**
         * A string rather than a number because PayReq.timeStamp, which it is copied into, is a
         * string.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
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
