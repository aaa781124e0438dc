/*
 * Mutable bean that carries one order through pay, the local game_order_record table and the
 * server replies; its fields line up one for one with that table's columns, apart from the table's
 * id. Fields are set through the setters or by Gson's reflection, and int fields hold 0 until they
 * are set.
 */
package com.dalnezo.sdk.pay;

/**
 * One game order: the game's pay JSON (read by Gson), the local record and the server's answers.
 * The price is in cents once pay has scaled it.
 */
public class CpOrderInfo {
    private String cpOrderId;
    private String productName;
    private String productCode;
    private int productCount;
    /**
     * Held as an int, so an amount in cents up to Integer.MAX_VALUE fits, and fractions of a cent
     * cannot be represented.
     */
    private int price;
    private String cpExtra;
    private String transNo;
    private String extData;
    /**
     * Both status fields are stored as integers in the record table, and a fresh object holds 0
     * for each.
     */
    private int rewardStatus;
    private int payStatus;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCpExtra() {
        return cpExtra;
    }

    public void setCpExtra(String cpExtra) {
        this.cpExtra = cpExtra;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
