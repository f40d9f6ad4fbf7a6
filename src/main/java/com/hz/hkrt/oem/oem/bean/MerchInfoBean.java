package com.hz.hkrt.oem.oem.bean;

/**
 * Today's business figures: trade count, distinct payers and amount (yuan).
 */
public class MerchInfoBean {

    private int tradeCount;
    private int personNum;
    private double tradeAmount;

    public int getTradeCount() {
        return tradeCount;
    }

    public int getPersonNum() {
        return personNum;
    }

    public double getTradeAmount() {
        return tradeAmount;
    }
}
