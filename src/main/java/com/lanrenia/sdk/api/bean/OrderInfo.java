/*
 * Holds the fields of one purchase order as a plain Serializable bean; every field is reached only
 * through its own getter and setter, and no method checks, converts or derives a value. String
 * fields start as empty strings, count and exchangeRate start at 1, and payChannel and itemTypes
 * start at the PAY_CHANNEL_7477 and PAY_ITEM_TYPE_7477 constants, so a fresh instance returns no
 * null from its getters. toString renders every field for logging.
 */
package com.lanrenia.sdk.api.bean;

import java.io.Serializable;

/**
 * 订单信息
 *
 */
public class OrderInfo implements Serializable {

    /**
     * 订单唯一识别号
     */
    private String cPOrderID = "";

    /**
     * 商品ID
     */
    private String productID = "";

    /**
     * 商品名称
     */
    private String productName = "";

    /**
     * 商品描述
     */
    private String productDesc = "";

    /**
     * 商品类型
     */
    private String itemTypes = PAY_ITEM_TYPE_7477;

    /**
     * 金额
     */
    private double price = 0.0;

    /**
     * 购买数量
     */
    private int count = 1;

    /**
     * 总金额
     */
    private double amount = 0.0;

    /**
     * 与amount相应的汇率
     */
    private int exchangeRate = 1;

    /**
     * 订单币种
     */
    private String currencyCode = "";

    /**
     * 订单币种名称
     */
    private String currencyName = "";

    /**
     * 拓展参数
     */
    private String extrasParams = "";

    /**
     * 服务器生成的订单号
     */
    private String sPOrderID = "";

    /**
     * These are the defaults for payChannel and itemTypes. The int and String forms carry the same
     * digits, so each one matches its field's type.
     */
    public static final int PAY_CHANNEL_7477 = 7477;
    public static final String PAY_ITEM_TYPE_7477 = "7477";

    /**
     * 支付渠道
     */
    private int payChannel = PAY_CHANNEL_7477;

    public double getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public String getItemTypes() {
        return itemTypes;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public double getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getcPOrderID() {
        return cPOrderID;
    }

    public String getsPOrderID() {
        return sPOrderID;
    }

    /**
     * The total is stored exactly as given and is never computed from price and count. With price
     * 6.0 and count 2 but no call here, getAmount still returns 0.0.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * There is no range check, so a zero or negative count is stored as given and replaces the
     * default of 1.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    /**
     * This replaces the default rate of 1. The value is only stored and is never applied to amount
     * or price by this class.
     */
    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setItemTypes(String itemTypes) {
        this.itemTypes = itemTypes;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Passing null here replaces the empty-string default, after which getcPOrderID returns null
     * and toString prints null for it.
     */
    public void setcPOrderID(String cpOrderId) {
        this.cPOrderID = cpOrderId;
    }

    public void setsPOrderID(String sPOrderID) {
        this.sPOrderID = sPOrderID;
    }

    @Override
    public String toString() {
        // Each String value is wrapped in single quotes and numbers are printed bare, for example
        // price=6.0, count=2. A null String field prints as null inside the quotes.
        return "OrderInfo{" +
                "cPOrderID='" + cPOrderID + '\'' +
                ", productID='" + productID + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", itemTypes='" + itemTypes + '\'' +
                ", price=" + price +
                ", count=" + count +
                ", amount=" + amount +
                ", exchangeRate=" + exchangeRate +
                ", currencyCode='" + currencyCode + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", extrasParams='" + extrasParams + '\'' +
                ", sPOrderID='" + sPOrderID + '\'' +
                ", payChannel=" + payChannel +
                '}';
    }
}
