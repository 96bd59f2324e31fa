/*
 * Outcome of a WeChat payment started by WxPayTask: onSuccess for code 0, and onFailuer for any
 * other result or for a request that could not be sent.
 */
package com.velvenia.aiscanner.wx;

/**
 * 支付结果回调
 */
public interface PayCallback {
    void onSuccess();

    void onFailuer();
}
