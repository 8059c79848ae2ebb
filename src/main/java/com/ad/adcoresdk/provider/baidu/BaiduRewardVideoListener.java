/*
 * Forwards Baidu reward video events to the caller's AdListener and records clicks and shows under
 * "sp". A failure moves on to the fallback network with type code 4, or on the last network
 * reports error -1 "onNoAD".
 */
package com.ad.adcoresdk.provider.baidu;

import android.app.Activity;

import com.ad.adcoresdk.core.AdFallbackManager;
import com.ad.adcoresdk.core.AdStatistics;
import com.ad.adcoresdk.provider.AdListener;
import com.baidu.mobads.rewardvideo.RewardVideoAd;

class BaiduRewardVideoListener implements RewardVideoAd.RewardVideoAdListener {

	final BaiduAdProvider provider;
	final AdListener listener;
	final Activity activity;

	BaiduRewardVideoListener(BaiduAdProvider provider, AdListener listener, Activity activity) {
		this.provider = provider;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onAdClick() {
		AdStatistics.report(provider.adInfo.getSdkName(),"sp","click");
		if (listener != null) {
			listener.onAdClick(null,-1);
		}
	}

	@Override
	public void onAdClose(float arg0) {
		if (listener != null) {
			listener.onClose();
		}
	}

	@Override
	public void onAdFailed(String msg) {
		if (!AdFallbackManager.getInstance().isLastSdk()) {
			AdFallbackManager.getInstance().loadFallbackAd(4,activity,listener,null,0,0);
		} else {
			if (listener != null) {
				listener.onError(-1, "onNoAD");
			}
		}
	}

	@Override
	public void onAdShow() {
		AdStatistics.report(provider.adInfo.getSdkName(),"sp","show");
		if (listener != null) {
			listener.onAdShow(null,-1);
		}
	}

	@Override
	public void onVideoDownloadFailed() {

	}

	@Override
	public void onVideoDownloadSuccess() {
		// Readiness is signalled when the video file has downloaded, not on load; a download
		// failure and playback completion produce no callback.
		if (listener != null) {
			listener.onAdReady();
		}
	}

	@Override
	public void playCompletion() {

	}

}
