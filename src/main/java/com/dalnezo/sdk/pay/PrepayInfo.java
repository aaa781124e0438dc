/*
 * Read-only reply object with no setters, so its four fields are filled only by Gson's reflection;
 * a field missing from the reply stays null or 0.
 */
package com.dalnezo.sdk.pay;

/**
 * The pay server's answer to createOrder, read by Gson.
 */
public class PrepayInfo {
    private String productName;
    private String notifyUrl;
    private int price;
    private String cpOrderId;

    public String getProductName() {
        return productName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getPrice() {
        return price;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }
}
