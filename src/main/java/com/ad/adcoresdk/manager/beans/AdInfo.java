package com.ad.adcoresdk.manager.beans;

import com.ad.adcoresdk.provider.AdSdk;

import java.io.Serializable;

public class AdInfo implements Serializable {
    /**
     * Fixed so that cached objects still read back after compatible field changes. Changing it
     * makes existing cache files unreadable, and readObject then returns null.
     */
    private static final long serialVersionUID = -3537537362407291554L;
    private String sdkId;
    private String openId;
    private String popId;
    private String spId;
    private String feeId;
    private String banId;
    private String sdkName;

    public String getFeeId() {
        return feeId;
    }

    public void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    /**
     * Resolved from sdkName on every call. Nothing is stored.
     */
    public AdSdk getSdk() {
        return AdSdk.getSdk(this.sdkName);
    }


    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPopId() {
        return popId;
    }

    public void setPopId(String popId) {
        this.popId = popId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getBanId() {
        return banId;
    }

    public void setBanId(String banId) {
        this.banId = banId;
    }
}
