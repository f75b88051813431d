package com.my.banana.bl.bizinterface.model;

/**
 * The reply of "1186" and its data: the QR code's URL, its lifetime in seconds and, once
 * initExpireTime has run, the moment it expires in ms.
 */
public class WxQrCodeBean {
    private WxQrCodeBean data;
    private String qr_code;
    private long expire;
    private long expire_time;

    public WxQrCodeBean getData() {
        return data;
    }

    public String getQr_code() {
        return qr_code;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void initExpireTime() {
        expire_time = System.currentTimeMillis() + expire * 1000L;
    }
}
