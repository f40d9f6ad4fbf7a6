/*
 * Read-only trade record whose id and amount are Strings, and whose time field is spelled
 * creatTime.
 */
package com.hz.hkrt.oem.oem.bean;

public class TradeRecordBean {

    private String creatTime;
    private String id;
    private String tradeAmount;

    public String getCreatTime() {
        return creatTime;
    }

    public String getId() {
        return id;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }
}
