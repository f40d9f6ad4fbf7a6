/*
 * Read-only message record; isRead is its only field with a setter, so the read flag can be
 * changed in place after the record is filled.
 */
package com.hz.hkrt.oem.oem.bean;

public class MessageBean {

    private String createTime;
    private int id;
    private String isRead;
    private String synopsis;
    /**
     * Getter and field keep this spelling, so a reflective mapper matches on titile, not title.
     */
    private String titile;
    private int type;

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTitile() {
        return titile;
    }

    public int getType() {
        return type;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
