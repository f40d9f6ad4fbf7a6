/*
 * One page of stores as id/name rows.
 */
package com.hz.hkrt.oem.oem.bean;

import java.util.List;

/**
 * One page of stores: total count and the rows.
 */
public class StoreBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        // 下拉框 (ArrayAdapter) 显示门店名
        @Override
        public String toString() {
            // Returns the raw name, so two stores with the same name show identically in a list
            // and a null name shows as null.
            return name;
        }
    }
}
