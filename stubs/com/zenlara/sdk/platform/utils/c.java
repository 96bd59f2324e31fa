// Stand-in for the ad SDK's result codes: a() is the code, b() the message.
package com.zenlara.sdk.platform.utils;

public enum c {
    AD_CONSTRUCT_ERROR(1001, "广告初始化失败"),
    AD_NO_FILL(1002, "暂无广告");

    private final int code;
    private final String message;

    c(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
