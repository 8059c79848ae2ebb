package com.ad.adcoresdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.ad.adcoresdk.gdt.GdtAdapter;
import com.ad.adcoresdk.loader.TtAdLoader;
import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.manager.beans.RHAdData;
import com.ad.adcoresdk.manager.beans.ReqConfig;
import com.ad.adcoresdk.provider.AdListener;
import com.ad.adcoresdk.provider.AdProvider;
import com.ad.adcoresdk.provider.AdSdk;
import com.ad.adcoresdk.provider.baidu.BaiduAdProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the ad configuration and runs each ad request: first on the preferred SDK (sdkSource),
 * then on each other SDK of the configuration, once each. Type codes: 1 interstitial, 2 banner,
 * 3 splash, 4 reward video. One ad flow runs at a time.
 */
public class AdFallbackManager {
    private static AdFallbackManager instance;
    private Context context;
    private Handler handler;
    private volatile RHAdData adData;
    private final List<AdSdk> triedSdks = new ArrayList<>();
    private AdProvider provider;

    public static synchronized AdFallbackManager getInstance() {
        if (instance == null) {
            instance = new AdFallbackManager();
        }
        return instance;
    }

    /**
     * Requests the configuration off the main thread; the handler then gets 100 (loaded) or 101.
     */
    public void init(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                new ReqConfig().run();
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public void onConfigRequestStart() {
        adData = null;
    }

    public RHAdData getAdData() {
        return adData;
    }

    public void setAdData(RHAdData adData) {
        this.adData = adData;
    }

    public void onInitResult(int code) {
        handler.sendEmptyMessage(code);
    }

    public int getUserId() {
        RHAdData data = adData;
        return data == null ? 0 : data.getUserId();
    }

    /**
     * True when no SDK of the configuration is left untried.
     */
    public boolean isFallbackDone() {
        return nextSdk() == null;
    }

    public boolean isLastSdk() {
        return isFallbackDone();
    }

    public void showSplashAd(int type, Activity activity, AdListener listener, ViewGroup container, int width, int height) {
        triedSdks.clear();
        AdSdk preferred = adData == null ? AdSdk.NONE : AdSdk.getSdk(adData.getSdkSource());
        load(preferred, type, activity, listener, container, width, height);
    }

    public void loadFallbackAd(int type, Activity activity, AdListener listener, ViewGroup container, int width, int height) {
        load(nextSdk(), type, activity, listener, container, width, height);
    }

    /**
     * Shows the reward video that the last type 4 request loaded, on the SDK that loaded it.
     */
    public void showAd(Activity activity) {
        if (provider != null) {
            provider.showAd(activity);
        }
    }

    private AdSdk nextSdk() {
        RHAdData data = adData;
        if (data == null || data.getAdInfos() == null) {
            return null;
        }
        for (AdInfo adInfo : data.getAdInfos()) {
            AdSdk sdk = adInfo.getSdk();
            if (sdk != AdSdk.NONE && !triedSdks.contains(sdk)) {
                return sdk;
            }
        }
        return null;
    }

    private void load(AdSdk sdk, int type, Activity activity, AdListener listener, ViewGroup container, int width, int height) {
        AdInfo adInfo = sdk == null || sdk == AdSdk.NONE ? null : adData.getAdInfo(sdk);
        if (adInfo == null) {
            sdk = nextSdk();
            if (sdk == null) {
                if (listener != null) {
                    listener.onError(-1, "onNoAD");
                }
                return;
            }
            adInfo = adData.getAdInfo(sdk);
        }
        triedSdks.add(sdk);
        provider = createProvider(sdk, adInfo);
        switch (type) {
            case 1:
                provider.loadInterstitialAd(activity, listener);
                break;
            case 2:
                provider.loadBannerAd(activity, listener, container, width, height);
                break;
            case 3:
                provider.loadSplashAd(activity, listener, container);
                break;
            case 4:
                provider.loadRewardVideo(activity, listener);
                break;
            default:
                break;
        }
    }

    private AdProvider createProvider(AdSdk sdk, AdInfo adInfo) {
        switch (sdk) {
            case CSJ:
                return new TtAdLoader(context, adInfo);
            case YLH:
                return new GdtAdapter(context, adInfo);
            default:
                return new BaiduAdProvider(context, adInfo);
        }
    }
}
