/*
 * Drives one Baidu interstitial load for the provider. It shows the ad as soon as it is ready and
 * forwards click, show, close and ready events to the caller. On failure it falls back to the next
 * network or reports the SDK's own message.
 */
package com.ad.adcoresdk.provider.baidu;

import android.app.Activity;
import android.util.Log;

import com.ad.adcoresdk.core.AdFallbackManager;
import com.ad.adcoresdk.core.AdStatistics;
import com.ad.adcoresdk.provider.AdListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

class BaiduInterstitialListener implements InterstitialAdListener {

	final BaiduAdProvider provider;
	final Activity activity;
	final AdListener listener;

	BaiduInterstitialListener(BaiduAdProvider provider, Activity activity, AdListener listener) {
		this.provider = provider;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onAdClick(InterstitialAd arg0) {
		AdStatistics.report(provider.adInfo.getSdkName(),"pop","click");
		if (listener !=null){
			listener.onAdClick(null,-1);
		}

	}

	@Override
	public void onAdDismissed() {
		if(listener != null){
			listener.onClose();
		}
	}

	@Override
	public void onAdFailed(String arg0) {
		if(!AdFallbackManager.getInstance().isLastSdk()){
			AdFallbackManager.getInstance().loadFallbackAd(1,activity,listener,null,0,0);
		}else{
			if (listener != null){
				// Unlike the other Baidu listeners, the error carries the SDK's failure text
				// rather than "onNoAD".
				listener.onError(-1,arg0);
			}
		}

		// The provider's current interstitial is destroyed on both paths, after any fallback has
		// been started.
		provider.interstitialAd.destroy();
	}

	@Override
	public void onAdPresent() {
		AdStatistics.report(provider.adInfo.getSdkName(),"pop","show");
		if(listener != null){
			listener.onAdShow(null,-1);
		}
	}

	@Override
	public void onAdReady() {
		Log.i("InterstitialAd", "onAdReady");
		// If the SDK reports the ad is not ready despite this callback, loadAd is retried instead
		// of showing.
		if(provider.interstitialAd.isAdReady()){
			provider.interstitialAd.showAd(activity);
		}else{
			provider.interstitialAd.loadAd();
		}

		if (listener !=null){
			listener.onAdReady();
		}
	}
}
