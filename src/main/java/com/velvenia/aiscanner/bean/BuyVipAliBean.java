/*
 * Gson target for the Alipay create-order reply; Gson fills the private fields by matching their
 * names to the JSON keys, so the snake_case names must stay as they are.
 */
package com.velvenia.aiscanner.bean;

/**
 * 支付宝下单（/api/v2/aliPay/createOrder），return_data为app支付的订单串
 */
public class BuyVipAliBean {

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
