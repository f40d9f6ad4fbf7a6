package com.hz.hkrt.oem.oem.bean;

/**
 * Dictionary / cashier item (id and name). selected is kept on the client only.
 */
public class DictionaryTerminalBean {

    private String id;
    private String name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
