/*
 * Read-only message detail; createTime is kept as a plain string, not a parsed date.
 */
package com.hz.hkrt.oem.oem.bean;

/**
 * Message detail: time and content.
 */
public class MessageDetailsBean {

    private String createTime;
    private String content;

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}
