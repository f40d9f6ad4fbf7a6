/*
 * Mutable bean with a plain getter and setter for each field. The rate fields are stored as
 * Strings, with no parsing or range check.
 */
package com.hz.hkrt.oem.oem.bean;

/**
 * 代理商信息
 */
public class SubscriptionBean {
    private String agentAddress;
    private String agentName;
    /**
     * This and the other three rate fields hold raw text, so callers that need numbers must parse
     * them and handle bad input.
     */
    private String bankRate;
    private String wxRate;
    private String phone;
    private String aliRate;
    private String unionQrRate;
    /**
     * Starts as an empty string rather than null, so getOperator returns non-null until
     * setOperator is given null.
     */
    private String operator="";//操作员

    public String getAgentAddress() {
        return agentAddress;
    }

    public void setAgentAddress(String agentAddress) {
        this.agentAddress = agentAddress;
    }

    public String getBankRate() {
        return bankRate;
    }

    public void setBankRate(String bankRate) {
        this.bankRate = bankRate;
    }

    public String getWxRate() {
        return wxRate;
    }

    public void setWxRate(String wxRate) {
        this.wxRate = wxRate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAliRate() {
        return aliRate;
    }

    public void setAliRate(String aliRate) {
        this.aliRate = aliRate;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getUnionQrRate() {
        return unionQrRate;
    }

    public void setUnionQrRate(String unionQrRate) {
        this.unionQrRate = unionQrRate;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
