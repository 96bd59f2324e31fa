/*
 * Gson target for the user-create reply: a status code, a message and one user record holding uid,
 * membership type and expiry.
 */
package com.velvenia.aiscanner.bean;

/**
 * 用户信息（/api/v2/user/create）
 */
public class UserInfoBean {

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
        private String uid;
        //会员类型，"0"为普通用户
        private String vip_type;
        /**
         * Kept as the server's raw string with no date parsing here; a reply without this key
         * leaves it null.
         */
        private String vip_expire_date;

        public String getUid() {
            return uid;
        }

        public String getVip_type() {
            return vip_type;
        }

        public String getVip_expire_date() {
            return vip_expire_date;
        }
    }
}
