/*
 * Read-only snapshot of a merchant sign-up: bank account details, merchant info, an int operate
 * step, an int status and a list of image records. It has no setters, so every field is filled by
 * reflection.
 */
package com.hz.hkrt.oem.oem.bean;

import java.util.List;

public class NetInBean {

    private BankDtoBean bankDto;
    private MerchInfoBean merchInfo;
    private int operateStep;
    private int status;
    private List<ImgInfoBean> imgInfo;

    public BankDtoBean getBankDto() {
        return bankDto;
    }

    public List<ImgInfoBean> getImgInfo() {
        return imgInfo;
    }

    public MerchInfoBean getMerchInfo() {
        return merchInfo;
    }

    public int getOperateStep() {
        return operateStep;
    }

    public int getStatus() {
        return status;
    }


}
