/*
 * Read-only model of a pushed payment. It has no setters or constructor, so each field keeps its
 * default unless it is set reflectively.
 */
package com.hz.hkrt.oem.oem.bean;

/**
 * Pushed payment. It carries the same fields as QueryRangeBean.PageVoBean.RowsBean.
 */
public class JMessageBean {

    private String id;
    private String tradeEndTime;
    /**
     * The three amounts are primitive doubles, so a value missing from the data reads as 0.0.
     */
    private double realAmount;
    private double tradeAmount;
    private double discountAmount;
    private String userId;
    private String payType;
    private String payMode;
    /**
     * The field is spelled terminalMdoel here and in QueryRangeBean's row class, so a rename must
     * cover both.
     */
    private String terminalMdoel;
    private String terminalName;
    private String terminalType;
    private String sn;

    public String getId() {
        return id;
    }

    public String getTradeEndTime() {
        return tradeEndTime;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public double getTradeAmount() {
        return tradeAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getUserId() {
        return userId;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getTerminalMdoel() {
        return terminalMdoel;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getSn() {
        return sn;
    }
}
