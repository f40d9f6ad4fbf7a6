/*
 * Reply to a trade query over a range: the overall sum and one page of trade rows, nested as
 * PageVoBean.RowsBean. The top level and the page are read-only, while each row has setters for
 * most fields, so rows can also be built or changed on the client.
 */
package com.hz.hkrt.oem.oem.bean;

import java.util.List;

/**
 * Trades in a range: tradeAmount is the sum over all matches (null when none), pageVo one page.
 */
public class QueryRangeBean {

    /**
     * Boxed Double, so a missing sum stays null; unboxing it into a double without a null check
     * throws NullPointerException.
     */
    private Double tradeAmount;
    private PageVoBean pageVo;

    public Double getTradeAmount() {
        return tradeAmount;
    }

    public PageVoBean getPageVo() {
        return pageVo;
    }

    public static class PageVoBean {
        /**
         * total is the count sent with this page, held apart from rows; the page's rows come only
         * from the rows list.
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
         * One trade. A negative tradeAmount is a refund; payType is ALI, WX, UNIONQR or BANK.
         */
        public static class RowsBean {
            private String id;
            /**
             * tradeEndTime is kept as text, and no date parsing happens in this class.
             */
            private String tradeEndTime;
            private String userId;
            private String terminalType;
            private String terminalName;
            private String terminalMdoel;
            private String sn;
            /**
             * remark has a getter but no setter, so client code can only read it.
             */
            private String remark;
            /**
             * The row amounts are primitive doubles, so a missing value reads as 0.0, unlike the
             * boxed sum at the top level.
             */
            private double tradeAmount;
            private double discountAmount;
            private double realAmount;
            private String payType;
            private String payMode;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTradeEndTime() {
                return tradeEndTime;
            }

            public void setTradeEndTime(String tradeEndTime) {
                this.tradeEndTime = tradeEndTime;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getTerminalType() {
                return terminalType;
            }

            public void setTerminalType(String terminalType) {
                this.terminalType = terminalType;
            }

            public String getTerminalName() {
                return terminalName;
            }

            public void setTerminalName(String terminalName) {
                this.terminalName = terminalName;
            }

            public String getTerminalMdoel() {
                return terminalMdoel;
            }

            public void setTerminalMdoel(String terminalMdoel) {
                this.terminalMdoel = terminalMdoel;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getRemark() {
                return remark;
            }

            public double getTradeAmount() {
                return tradeAmount;
            }

            /**
             * The value is stored as given, sign included; a refund of 20 is held as -20.0.
             */
            public void setTradeAmount(double tradeAmount) {
                this.tradeAmount = tradeAmount;
            }

            public double getDiscountAmount() {
                return discountAmount;
            }

            public void setDiscountAmount(double discountAmount) {
                this.discountAmount = discountAmount;
            }

            public void setRealAmount(double realAmount) {
                this.realAmount = realAmount;
            }

            public String getPayType() {
                return payType;
            }

            /**
             * payType is a plain string, and any value passed here is stored unchanged.
             */
            public void setPayType(String payType) {
                this.payType = payType;
            }

            public String getPayMode() {
                return payMode;
            }

            public void setPayMode(String payMode) {
                this.payMode = payMode;
            }
        }
    }
}
