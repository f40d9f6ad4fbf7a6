/*
 * Terminal list for a store. Each row carries id, name, pn, modelName and sn, plus a selected
 * flag.
 */
package com.hz.hkrt.oem.oem.bean;

import java.util.List;

/**
 * The store's terminals. selected is kept on the client only.
 */
public class TerminalBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String name;
        private String pn;
        private String modelName;
        private String sn;
        /**
         * Defaults to false, so freshly loaded rows start unselected until setSelected is called.
         */
        private boolean selected;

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

        public String getPn() {
            return pn;
        }

        public void setPn(String pn) {
            this.pn = pn;
        }

        /**
         * modelName and sn have getters only, while id, name and pn can also be set.
         */
        public String getModelName() {
            return modelName;
        }

        public String getSn() {
            return sn;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
