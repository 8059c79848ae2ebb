/*
 * Contract for an ad network provider: one load method per ad format, with results delivered
 * through an AdListener, plus showAd for displaying an already loaded ad.
 */
package com.ad.adcoresdk.provider;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdProvider {

    /**
     * 加载广告
     */
    void loadRewardVideo(Activity activity, AdListener listener);

    void loadInterstitialAd(Activity activity, AdListener listener);

    /**
     * 展示广告
     */
    void showAd(Activity activity);

    void loadSplashAd(Activity activity, AdListener adListener, ViewGroup container);

    void loadBannerAd(Activity activity, AdListener listener, ViewGroup container, int height, int width);
}
