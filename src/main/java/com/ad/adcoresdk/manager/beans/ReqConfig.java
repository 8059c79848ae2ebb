package com.ad.adcoresdk.manager.beans;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.ad.adcoresdk.core.AdFallbackManager;
import com.ad.adcoresdk.core.AppConfig;
import com.ad.adcoresdk.util.JsonUtils;
import com.ad.adcoresdk.util.Logger;
import com.ad.adcoresdk.util.ObjectFileStore;
import com.ad.adcoresdk.util.SystemInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.List;

public class ReqConfig {
    String[] clipDatas;

    /**
     * Needs at least four clipboard parts: part 2 names the sdk and part 3 the ad type. Each entry
     * with that name keeps only its ban, pop or open id, and any other type leaves the ids intact.
     * The list is then cut down to the last match, and its name replaces sdkSource.
     */
    private String checkClip(String sdkSource,List<AdInfo> adInfos) {
        if (clipDatas != null && clipDatas.length > 3) {
            AdInfo findAd = null;
            for (AdInfo i : adInfos) {
                if (i.getSdkName().equals(clipDatas[2])) {

                    String adType = clipDatas[3];
                    if ("ban".equals(adType)) {
                        i.setPopId("");
                        i.setOpenId("");
                        i.setFeeId("");
                        i.setSpId("");
                    } else if ("pop".equals(adType)) {
                        i.setBanId("");
                        i.setOpenId("");
                        i.setFeeId("");
                        i.setSpId("");
                    } else if ("open".equals(adType)) {
                        i.setBanId("");
                        i.setPopId("");
                        i.setFeeId("");
                        i.setSpId("");
                    }
                    findAd = i;
                }
            }
            if (findAd != null) {
                // adInfos is changed in place, so it must be a mutable list.
                adInfos.clear();
                adInfos.add(findAd);
                sdkSource = findAd.getSdkName();
            }

        }
        return sdkSource;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressLint("HardwareIds")
    private JSONObject initParams() {
        try {
            Context context = AdFallbackManager.getInstance().getContext();
            // Blocks the calling thread for 600 ms before the clipboard is read.
            Thread.sleep(600);
            // clipDatas is set here and read later by checkClip, so initParams must run first.
            clipDatas = SystemInfo.getClipboardParts(context);
            String channel = AppConfig.getValue("channel");
            String product = AppConfig.getValue("product");
            JSONObject json = new JSONObject();
            String pkgName = context.getPackageName();
            String version = SystemInfo.getAppVersion(context, pkgName);
            String imei = null;
            try {
                imei = SystemInfo.getDeviceId(context);
            } catch (Throwable t) {}
            json.put("version", version);
            json.put("packageName", pkgName);
            json.put("channel", channel);
            json.put("imei", imei);
            json.put("product", product);
            // Part 1 of the clipboard text, or "0" when it is absent.
            json.put("sericode", clipDatas != null && clipDatas.length > 1 ? clipDatas[1] : "0");
            return json;
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void run() {
        try {
            AdFallbackManager.getInstance().onConfigRequestStart();
            HttpPost reqToPost = new HttpPost(AppConfig.getValue("ad_server") + "/advertises/ad/list");
            reqToPost.addHeader("Content-Type", "application/json");
            JSON params = initParams();
            if (params != null) {
                StringEntity entity = new StringEntity(params.toString(), "utf-8");
                HttpClient httpClient = new DefaultHttpClient();
                try {
                reqToPost.setEntity(entity);
                HttpResponse httpResponse = httpClient.execute(reqToPost);
                String resultStr = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                JSONObject result = JSON.parseObject(resultStr);
                int status = result.getIntValue("status");
                // getIntValue reads a missing status field as 0, so it counts as success.
                if (status == 0) {
                    JSONObject data = result.getJSONObject("data");
                    RHAdData rhAdData = new RHAdData();
                    rhAdData.setUserId(data.getIntValue("id"));
                    String sdkSource = data.getString("sdkSource");
                    JSONArray adConfigList = data.getJSONArray("adConfigList");
                    List<AdInfo> adInfos = JsonUtils.parseList(adConfigList, AdInfo.class);
                    // checkClip must run before setAdInfos because it may shrink the list.
                    rhAdData.setSdkSource(checkClip(sdkSource,adInfos));
                    rhAdData.setAdInfos(adInfos);
                    // The write result is ignored, so a failed cache write still counts as
                    // success.
                    ObjectFileStore.writeObject(AdFallbackManager.getInstance().getContext(), "cache.data", rhAdData);
                    AdFallbackManager.getInstance().setAdData(rhAdData);
                    AdFallbackManager.getInstance().onInitResult(100);
                    return;
                } else {
                    String msg = result.getString("msg");
                    Logger.logError(msg);
                }
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
            AdFallbackManager.getInstance().onInitResult(101);
        } catch (Throwable t) {
            AdFallbackManager.getInstance().onInitResult(101);
            Logger.logThrowable(t);
        }
    }
}
