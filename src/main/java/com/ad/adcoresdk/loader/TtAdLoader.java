package com.ad.adcoresdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.provider.AdListener;
import com.ad.adcoresdk.provider.AdProvider;
import com.ad.adcoresdk.util.DisplayUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Serves each placement from its AdInfo id: openId for splash, popId for interstitial, spId for
 * full-screen video and banId for banner. Every listener is given this loader.
 */
public class TtAdLoader implements AdProvider {
    private Context context;
    private TTAdNative adNative;
    AdInfo adInfo;
    TTFullScreenVideoAd fullScreenAd;
    TTNativeExpressAd interactionAd;
    TTNativeExpressAd expressAd;

    /**
     * The SDK is initialised with the AdInfo's sdk id before the native loader is created from the
     * holder.
     */
    public TtAdLoader(Context context, AdInfo adInfo) {
        this.context = context;
        PangleSdkInit.init(this.context, adInfo.getSdkId());
        //获取TTAdManager对象
        //获取TTAdNative对象
        adNative = PangleSdkInit.getAdManager().createAdNative(context);
        this.context = context;
        this.adInfo = adInfo;
    }

    @Override
    public void loadInterstitialAd(final Activity activity, final AdListener popListener) {
        // Converts 800 px to dp for a square express size. At density 2.75, 800 / 2.75 + 0.5 gives
        // 291 dp per side.
        int size = DisplayUtils.pxToDp(context, 800);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.getPopId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(size, size)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new PangleNativeLoadListener(this, activity, popListener));
    }

    @Override
    public void loadRewardVideo(final Activity activity, final AdListener popListener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.getSpId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new PangleFullScreenLoadListener(this, activity, popListener));
    }

    @Override
    public void showAd(final Activity activity) {
        // Does nothing until fullScreenAd is set. loadRewardVideo does not set it itself.
        if (fullScreenAd != null) {
            fullScreenAd.showFullScreenVideoAd(activity);
        }

    }

    @Override
    public void loadSplashAd(final Activity activity, final AdListener splashListener, final ViewGroup bannerContainer) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.getOpenId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // 3000 is the load timeout in milliseconds.
        adNative.loadSplashAd(adSlot, new PangleSplashLoadListener(this, activity, splashListener, bannerContainer), 3000);
    }

    @Override
    public void loadBannerAd(final Activity activity, final AdListener bannerAdListener, final ViewGroup bannerContainer, int width, int height) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.getBanId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        // The same width and height go to both the slot and the listener.
        adNative.loadBannerExpressAd(adSlot, new PangleBannerLoadListener(this, activity, bannerAdListener, bannerContainer, width, height));
    }

}
