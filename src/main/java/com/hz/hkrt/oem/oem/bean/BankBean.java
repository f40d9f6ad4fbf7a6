/*
 * Read-only holder for one bank record: a code, a name, and the create and last-update time and
 * user. It has no setters and no constructor, so its private fields can only be filled by
 * reflection, for example by a JSON mapper.
 */
package com.hz.hkrt.oem.oem.bean;

public class BankBean {

    private String bankCode;
    private String bankName;
    private String createTime;
    private int createUser;
    private int id;
    private String lastUpdateTime;
    private int lastUpdateUser;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateUser() {
        return createUser;
    }

    public int getId() {
        return id;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getLastUpdateUser() {
        return lastUpdateUser;
    }
}
