/*
 * Gson target for the billing product list: a status code and message plus one entry per product
 * with its id, selling price and original price.
 */
package com.velvenia.aiscanner.bean;

import java.util.List;

/**
 * 计费产品列表（/api/v2/pay/product）
 */
public class ProductBean {

    private int return_code;
    private String return_message;
    /**
     * Prices stay as the strings the server sent, and nothing here parses them; a reply with no
     * return_data leaves this list null.
     */
    private List<ReturnDataDTO> return_data;

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_message() {
        return return_message;
    }

    public List<ReturnDataDTO> getReturn_data() {
        return return_data;
    }

    public static class ReturnDataDTO {
        private String id;
        //售价
        private String price;
        //原价
        private String xn_price;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getXn_price() {
            return xn_price;
        }
    }
}
