/*
 * Read-only holder for a settlement bank account: the account name and number, a phone, and the
 * bank, branch, province, city and area. Apart from the branch, each location and bank code field
 * has a matching field with the same prefix and the suffix Name, so code and label travel
 * together. With no setters, values arrive only through reflection.
 */
package com.hz.hkrt.oem.oem.bean;

public class BankDtoBean {

    private String accName;
    private String accNum;
    private String bankAreaCode;
    private String bankAreaCodeName;
    private String bankCityCode;
    private String bankCityCodeName;
    private String bankCode;
    private String bankCodeName;
    private String bankNameBranch;
    private String bankProvCode;
    private String bankProvCodeName;
    private String phone;

    public String getAccName() {
        return accName;
    }

    public String getAccNum() {
        return accNum;
    }

    public String getBankAreaCode() {
        return bankAreaCode;
    }

    public String getBankCityCode() {
        return bankCityCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankNameBranch() {
        return bankNameBranch;
    }

    public String getBankProvCode() {
        return bankProvCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getBankAreaCodeName() {
        return bankAreaCodeName;
    }

    public String getBankCityCodeName() {
        return bankCityCodeName;
    }

    public String getBankCodeName() {
        return bankCodeName;
    }

    public String getBankProvCodeName() {
        return bankProvCodeName;
    }
}
