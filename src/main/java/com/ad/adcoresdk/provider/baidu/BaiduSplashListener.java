/*
 * Forwards Baidu splash events to the caller's AdListener and records clicks and shows under
 * "open". On failure, the provider's splashAd is destroyed and the same container goes to the
 * fallback network, unless this is the last network.
 */
package com.ad.adcoresdk.provider.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.ad.adcoresdk.core.AdFallbackManager;
import com.ad.adcoresdk.core.AdStatistics;
import com.ad.adcoresdk.provider.AdListener;
import com.baidu.mobads.SplashAdListener;

class BaiduSplashListener implements SplashAdListener {

	final BaiduAdProvider provider;
	final AdListener listener;
	final Activity activity;
	final ViewGroup container;

	BaiduSplashListener(BaiduAdProvider provider, AdListener listener, Activity activity, ViewGroup container) {
		this.provider = provider;
		this.listener = listener;
		this.activity = activity;
		this.container = container;
	}

	@Override
	public void onAdClick() {
		AdStatistics.report(provider.adInfo.getSdkName(),"open","click");
		if (listener != null) {
			listener.onAdClick(null,-1);
		}
	}

	@Override
	public void onAdDismissed() {
		// Dismissal is reported through onError with code -1 and "onADDismissed", not through
		// onClose, so callers see the end of the splash as an error callback.
		if(listener != null){
			listener.onError(-1,"onADDismissed");
		}
	}

	@Override
	public void onAdFailed(String msg) {
		if(!AdFallbackManager.getInstance().isLastSdk()){
			provider.splashAd.destroy();
			AdFallbackManager.getInstance().loadFallbackAd(3,activity,listener,container,0,0);
		}else{
			if (listener != null) {
				listener.onError(-1, "onNoAD");
			}
		}
	}


	@Override
	public void onAdPresent() {
		AdStatistics.report(provider.adInfo.getSdkName(),"open","show");
		if (listener != null) {
			listener.onAdShow(null,-1);
		}
	}
}
