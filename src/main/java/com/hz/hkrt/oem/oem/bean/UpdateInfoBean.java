/*
 * Read-only update check result: an int update flag, a version string and a file URL.
 */
package com.hz.hkrt.oem.oem.bean;

public class UpdateInfoBean {

    private int isUpdate;
    private String version;
    private String fileUrl;

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getVersion() {
        return version;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
