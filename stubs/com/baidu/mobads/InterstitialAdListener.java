// Plain stand-in of the Baidu ad SDK (com.baidu.mobads) for this build; not the real SDK.
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdReady();
}
