package com.ad.adcoresdk.manager.beans;

import com.ad.adcoresdk.provider.AdSdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ReqConfig caches this through Java serialization, so field changes must stay
 * serialization-compatible.
 */
public class RHAdData implements Serializable {
    private static final long serialVersionUID = 3161734672329508775L;
    private String sdkSource; //首选平台
    private int userId;
    List<AdInfo> adInfos = new ArrayList<>();

    public AdInfo getAdInfo(AdSdk sdk) {
        // A null or empty list gives null. When several entries match, the first one wins.
        if (adInfos == null || adInfos.size() <= 0) return null;
        for (AdInfo adInfo : adInfos) {
            if (adInfo.getSdk().equals(sdk)) {
                return adInfo;
            }
        }
        return null;
    }
    public AdInfo getAdInfo(String sdkName) {
        if (adInfos == null || adInfos.size() <= 0) return null;
        for (AdInfo adInfo : adInfos) {
            // Every entry needs a non-null sdkName, or this comparison throws.
            if (adInfo.getSdkName().equals(sdkName)) {
                return adInfo;
            }
        }
        return null;
    }
    public List<AdInfo> getAdInfos() {
        return adInfos;
    }

    public void setAdInfos(List<AdInfo> adInfos) {
        // Keeps the caller's list itself, not a copy.
        this.adInfos = adInfos;
    }

    public String getSdkSource() {
        return sdkSource;
    }

    public void setSdkSource(String sdkSource) {
        this.sdkSource = sdkSource;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


}
