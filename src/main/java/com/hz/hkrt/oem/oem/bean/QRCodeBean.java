/*
 * Read-only payment code record: code and QR strings, NFC tag, merchant and shop names, merchant
 * number, int status and an int transaction amount. It has no setters, so values arrive only
 * through reflection.
 */
package com.hz.hkrt.oem.oem.bean;

public class QRCodeBean {

    private String code;
    private int id;
    private String merchName;
    private String merchNo;
    private String nfcTag;
    private String qrCode;
    private String shopName;
    private int status;
    private int txnAmt;

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getMerchName() {
        return merchName;
    }

    public String getMerchNo() {
        return merchNo;
    }

    public String getNfcTag() {
        return nfcTag;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getShopName() {
        return shopName;
    }

    public int getStatus() {
        return status;
    }

    public int getTxnAmt() {
        return txnAmt;
    }
}
