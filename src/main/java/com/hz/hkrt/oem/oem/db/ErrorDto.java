/*
 * LitePal record of one query made after a push: the request parameters, the returned data, the
 * store name, a failure flag and two forms of the time.
 */
package com.hz.hkrt.oem.oem.db;

import org.litepal.crud.LitePalSupport;

/**
 * 记账本推送后查询的记录 (请求参数、返回内容、是否失败)，启动时按 timeDate 清理旧记录
 */
public class ErrorDto extends LitePalSupport {

    /**
     * timeDate is the numeric time that the cleanup at startup compares against.
     */
    private long timeDate;
    /**
     * preciseTime is kept only as text and has a setter but no getter here.
     */
    private String preciseTime;
    private String parameters;
    private String returnData;
    private String storeName;
    private boolean failed;

    public long getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(long timeDate) {
        this.timeDate = timeDate;
    }

    public void setPreciseTime(String preciseTime) {
        this.preciseTime = preciseTime;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setReturnData(String returnData) {
        this.returnData = returnData;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
