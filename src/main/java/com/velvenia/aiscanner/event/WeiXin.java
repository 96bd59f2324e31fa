/*
 * Event that WXEntryActivity.onResp posts on EventBus with the WeChat response type and error
 * code; both are fixed at construction and only read afterwards.
 */
package com.velvenia.aiscanner.event;

/**
 * 微信回调结果：type 是回调类型，errCode 是微信返回的错误码
 */
public class WeiXin {
    private int type;
    private int errCode;

    public WeiXin(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }
}
