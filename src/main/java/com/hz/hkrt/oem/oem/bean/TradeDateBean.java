package com.hz.hkrt.oem.oem.bean;

import java.util.List;

/**
 * Trades per day: total is the number of days, each row one day.
 */
public class TradeDateBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * date is "yyyy-MM-dd", tradeTotal the count as text ("0" = none), tradeAmount the sum (yuan).
     */
    public static class RowsBean {
        private String date;
        private String tradeTotal;
        private double tradeAmount;

        public String getDate() {
            return date;
        }

        public String getTradeTotal() {
            return tradeTotal;
        }

        public double getTradeAmount() {
            return tradeAmount;
        }
    }
}
