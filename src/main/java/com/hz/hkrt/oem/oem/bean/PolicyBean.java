/*
 * Read-only policy record. Each amount (apply, receive, memory) is a string, so any arithmetic
 * must parse it first.
 */
package com.hz.hkrt.oem.oem.bean;

/**
 * Bank cooperation policy with the merchant's sign-up state.
 */
public class PolicyBean {

    private String id;
    private String applyAmount;
    private String receiveAmount;
    private String memoryAmount;
    /**
     * flag and merchantStatus are string codes kept as text.
     */
    private String flag;
    private String merchantStatus;

    public String getId() {
        return id;
    }

    public String getApplyAmount() {
        return applyAmount;
    }

    public String getReceiveAmount() {
        return receiveAmount;
    }

    public String getMemoryAmount() {
        return memoryAmount;
    }

    public String getFlag() {
        return flag;
    }

    public String getMerchantStatus() {
        return merchantStatus;
    }
}
