/*
 * Read-only totals holder whose getters are renamed: getTransactionAmount returns totalAmount and
 * getTransactionCount returns totalNum.
 */
package com.hz.hkrt.oem.oem.bean;

public class IndexTradeBean {

    private int totalAmount;
    private int totalNum;


    public int getTransactionAmount() {
        return totalAmount;
    }

    public int getTransactionCount() {
        return totalNum;
    }
}
