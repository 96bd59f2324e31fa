/*
 * Maps each server endpoint to a relative path and builds full request URLs by putting one of two
 * shared base hosts in front of it. The constructor stores the same path in both fields, so getUrl
 * pairs it with HOST and getUrl1 pairs it with HOST1. The hosts and the per-constant paths can
 * both be changed at run time, and every caller sees the change.
 */
package com.velvenia.aiscanner.http;

public enum HttpUrls {

    //用户协议
    YHXY("/yhxy.html"),

    //隐私政策
    YSZC("/ysxy.html"),

    //关于我们
    GYWM("/aboutus.html"),

    //充值协议
    XFXY("/czxy.html"),

    //支付宝支付，获取app钱包订单串
    ALIPAY("/api/v2/aliPay/createOrder"),

    //微信支付，获取app调起微信支付订单串
    WECHATPAY("/api/v2/wechat/createOrder"),

    //获取计费产品列表
    PRODUCT_LIST("/api/v2/pay/product"),

    //创建用户
    USER_INFO("/api/v2/user/create?"),


    //广告信息
    AD_INFO("/api/v1/advertInfo?name="),

    //文字识别，上传页面图片（表单字段image，JPEG的base64）
    OCR("/api/v2/ocr"),

    ;

    /**
     * HOST and HOST1 are not final, so any reassignment changes the URLs that every constant
     * builds from then on.
     */
    public static String HOST = "http://api1.example/saomiaoyi";

    public static String HOST1 = "https://api2.example";

    private String url1;

    public String getUrl1() {
        return new StringBuilder().append(HOST1).append(url1).toString().trim();
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    private String url;

    /**
     * Joins HOST and the path, then trims the result. USER_INFO ends in a query start and AD_INFO
     * ends in an open parameter, so callers append their parameters after this call.
     */
    public String getUrl() {
        return new StringBuilder().append(HOST).append(url).toString().trim();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    HttpUrls(String url) {
        this.url = url;
        this.url1 = url;
    }
}
