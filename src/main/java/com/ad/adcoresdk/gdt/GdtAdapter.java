/*
 * Loads GDT interstitial, reward video, splash and banner ads for one AdInfo, and routes each ad's
 * events through a per-format listener in this package. The constructor initialises the GDT
 * manager with the info's SDK id before any load can run. Interstitial and banner instances sit in
 * package-private fields because their listeners call show or destroy on them. The reward video is
 * kept so showAd can play it after loadRewardVideo has run. Each format reads its own placement id
 * from adInfo.
 */
package com.ad.adcoresdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.manager.beans.RHAdData;
import com.ad.adcoresdk.provider.AdListener;
import com.ad.adcoresdk.provider.AdProvider;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTADManager;

public class GdtAdapter implements AdProvider {

    /**
     * Package-private so the listeners can read the SDK name for statistics.
     */
    AdInfo adInfo = null;
    private Context context = null;
    private String sdkId = null;
    UnifiedInterstitialAD interstitialAd;
    private SplashAD splashAd;
    private RewardVideoAD rewardVideoAd;
    UnifiedBannerView bannerView;
    private RHAdData adData;

    public GdtAdapter(Context context, AdInfo adInfo) {
        this.context = context;
        this.adInfo = adInfo;
        this.sdkId = adInfo.getSdkId();
        // Runs on every adapter construction, with the id taken from adInfo.
        GDTADManager.getInstance().initWith(context, sdkId);
        adData = com.ad.adcoresdk.core.AdFallbackManager.getInstance().getAdData();
    }

    /**
     * Maps the builder's auto-play policy to the player policy. ALWAYS gives AUTO and NEVER gives
     * MANUAL. WIFI gives AUTO only while a Wi-Fi network is connected at call time, otherwise
     * MANUAL. Any other value falls through to UNKNOWN.
     */
    private int mapPlayPolicy(int policy) {
        if (policy == VideoOption.AutoPlayPolicy.ALWAYS) {
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (policy == VideoOption.AutoPlayPolicy.WIFI) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return (networkInfo != null && networkInfo.isConnected())
                    ? VideoOption.VideoPlayPolicy.AUTO : VideoOption.VideoPlayPolicy.MANUAL;
        } else if (policy == VideoOption.AutoPlayPolicy.NEVER) {
            return VideoOption.VideoPlayPolicy.MANUAL;
        }
        return VideoOption.VideoPlayPolicy.UNKNOWN;
    }

    @Override
    public void loadInterstitialAd(Activity activity, AdListener callback) {
        // Any earlier interstitial is closed and destroyed before the field is replaced, so at
        // most one instance is held.
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }

        // The field is assigned before configuring and loading because configureInterstitial and
        // InterstitialListener both read it. The listener shows the ad as soon as it is received.
        interstitialAd = new UnifiedInterstitialAD(activity, adInfo.getPopId(),
                new InterstitialListener(this, callback, activity));
        configureInterstitial();
        interstitialAd.loadAD();
    }

    private void configureInterstitial() {
        // Only muting is set. The auto-play policy is whatever the builder yields, mapped once for
        // the player below.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build();
        interstitialAd.setVideoOption(videoOption);
        interstitialAd.setVideoPlayPolicy(mapPlayPolicy(videoOption.getAutoPlayPolicy()));
    }

    @Override
    public void loadRewardVideo(Activity activity, AdListener callback) {
        // Built on the stored context rather than the activity. The activity goes only to the
        // listener, for fallback.
        RewardVideoAD rewardADview = new RewardVideoAD(context, adInfo.getSpId(),
                new RewardVideoListener(this, callback, activity), false);
        rewardADview.loadAD();
        // Stored after loadAD. showAd is the only reader.
        this.rewardVideoAd = rewardADview;
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing until loadRewardVideo has stored an instance.
        if (rewardVideoAd != null) {
            rewardVideoAd.showAD(activity);
        }
    }

    @Override
    public void loadSplashAd(final Activity activity, final AdListener callback, ViewGroup container) {
        splashAd = new SplashAD(activity, adInfo.getOpenId(),
                new SplashListener(this, callback, activity, container));
        // Fetches and shows into the container in one call, so splash has no separate show step.
        splashAd.fetchAndShowIn(container);
    }

    @Override
    public void loadBannerAd(final Activity activity, final AdListener callback,
                             ViewGroup container, int w, int h) {
        bannerView = new UnifiedBannerView(activity, adInfo.getBanId(),
                new BannerListener(this, activity, callback, container, w, h));
        // Auto-refresh interval of 30 seconds.
        bannerView.setRefresh(30);
        // The banner fills the container's width and wraps its height. The w and h arguments reach
        // only the listener.
        container.addView(bannerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        bannerView.loadAD();
    }
}
