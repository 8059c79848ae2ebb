package com.ad.adcoresdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.manager.beans.RHAdData;
import com.ad.adcoresdk.provider.AdListener;
import com.alibaba.fastjson.JSON;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers of the ad tests: configurations, waiting on the main looper, finding ads on screen. */
public final class AdKit {

    /** One SDK's entry with the same placement id for every ad type ("" = no ad of any type). */
    public static String ad(String sdkName, String id) {
        return "{sdkName:'" + sdkName + "',sdkId:'" + sdkName + "-app',openId:'" + id + "',popId:'" + id
                + "',spId:'" + id + "',banId:'" + id + "'}";
    }

    /** The data of an ad list answer. */
    public static String config(int userId, String sdkSource, String... ads) {
        return "{id:" + userId + ",sdkSource:'" + sdkSource + "',adConfigList:[" + String.join(",", ads) + "]}";
    }

    public static RHAdData data(String sdkSource, String... ads) {
        RHAdData data = new RHAdData();
        data.setSdkSource(sdkSource);
        data.setAdInfos(JSON.parseArray("[" + String.join(",", ads) + "]", AdInfo.class));
        return data;
    }

    /** Runs the main looper, letting background work go on, until the condition holds (15 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 150; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle(100);
        }
        fail("timed out");
    }

    public static void idle(long millis) {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The SDK placeholder ("广告 · Pangle", "广告 · GDT" or "广告 · Baidu") shown under root, or null. */
    public static TextView findAd(View root) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith("\u5e7f\u544a \u00b7 ")) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findAd(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The SDK whose placeholder is shown under root: CSJ, YLH or BQT; null for none. */
    public static String shownSdk(View root) {
        TextView ad = findAd(root);
        if (ad == null) {
            return null;
        }
        String label = ad.getText().toString();
        return label.endsWith("Pangle") ? "CSJ" : label.endsWith("GDT") ? "YLH" : "BQT";
    }

    /** An AdListener that notes its calls: loaded, click, ready, show, close, error code msg. */
    public static class Calls implements AdListener {
        public final List<String> calls = new ArrayList<>();

        public boolean has(String call) {
            return calls.contains(call);
        }

        @Override public void onAdLoaded() { calls.add("loaded"); }
        @Override public void onAdClick(View view, int viewType) { calls.add("click"); }
        @Override public void onAdReady() { calls.add("ready"); }
        @Override public void onAdShow(View view, int viewType) { calls.add("show"); }
        @Override public void onClose() { calls.add("close"); }
        @Override public void onError(int errorCode, String msg) { calls.add("error " + errorCode + " " + msg); }
    }
}
