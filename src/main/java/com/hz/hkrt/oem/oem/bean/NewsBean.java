/*
 * One page of messages. Only rows has a setter, so a caller can swap the row list after loading
 * while total stays as received.
 */
package com.hz.hkrt.oem.oem.bean;

import java.util.List;

/**
 * One page of messages: total count and the rows.
 */
public class NewsBean {

    /**
     * total is the count sent with the page, and it does not change when rows is replaced.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Replaces the list reference outright; the previous list is not changed.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One message. type "4" is a system notice; linkType "0" opens imgLink.
     */
    public static class RowsBean {
        private String id;
        private String type;
        private String title;
        private String content;
        private String publishTime;
        private String linkType;
        /**
         * imgLink, linkContent and mainContent are independent strings, and all three are only
         * read.
         */
        private String imgLink;
        private String linkContent;
        private String mainContent;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getImgLink() {
            return imgLink;
        }

        public String getLinkContent() {
            return linkContent;
        }

        public String getMainContent() {
            return mainContent;
        }
    }
}
