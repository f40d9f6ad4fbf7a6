/*
 * Holds two lists, one of TerminalCodeBean and one of TerminalImageBean, each with its own getter
 * and setter. The lists are stored and returned by reference. Both nested classes are static, so a
 * mapper can create them without an outer instance.
 */
package com.hz.hkrt.oem.oem.bean;

import java.util.List;

public class TerminalImagesBean {

    private List<TerminalCodeBean> terminalCode;
    private List<TerminalImageBean> terminalImage;

    public List<TerminalCodeBean> getTerminalCode() {
        return terminalCode;
    }

    public void setTerminalCode(List<TerminalCodeBean> terminalCode) {
        this.terminalCode = terminalCode;
    }

    public List<TerminalImageBean> getTerminalImage() {
        return terminalImage;
    }

    public void setTerminalImage(List<TerminalImageBean> terminalImage) {
        this.terminalImage = terminalImage;
    }

    /**
     * Single-field entry that wraps only a cname string.
     */
    public static class TerminalCodeBean {
        private String cname;

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }
    }

    /**
     * Entry pairing a String id with a name; the id is text, not a number.
     */
    public static class TerminalImageBean {
        private  String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
