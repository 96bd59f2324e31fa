/*
 * Holds the ad-switch reply behind getters only; SplashActivity saves return_data when return_code
 * is 200.
 */
package com.velvenia.aiscanner.bean;

/**
 * 广告信息（/api/v1/advertInfo?name=渠道），return_data为广告开关："0"关，"1"开
 */
public class AdInfoBean {

    private int return_code;
    private String return_message;
    private String return_data;

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_message() {
        return return_message;
    }

    public String getReturn_data() {
        return return_data;
    }
}
