/*
 * Relays Baidu banner events for one AdView to the caller's AdListener, reporting clicks and shows
 * to AdStatistics under "banner". A failure destroys the view and passes the same activity,
 * listener, container and sizes to the fallback network. On the last network, the caller gets
 * error -1 "onNoAD" instead. Close and switch events are ignored.
 */
package com.ad.adcoresdk.provider.baidu;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.ad.adcoresdk.core.AdFallbackManager;
import com.ad.adcoresdk.core.AdStatistics;
import com.ad.adcoresdk.provider.AdListener;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

class BaiduBannerListener implements AdViewListener{

	final BaiduAdProvider provider;
	final AdListener listener;
	final AdView adView;
	final Activity activity;
	final ViewGroup container;
	final int adWidth;
	final int adHeight;

	BaiduBannerListener(BaiduAdProvider provider, AdListener listener, AdView adView, Activity activity, ViewGroup container, int adWidth, int adHeight) {
		this.provider = provider;
		this.listener = listener;
		this.adView = adView;
		this.activity = activity;
		this.container = container;
		this.adWidth = adWidth;
		this.adHeight = adHeight;
	}

	@Override
	public void onAdClick(JSONObject arg0) {
		AdStatistics.report(provider.adInfo.getSdkName(),"banner","click");
		if (listener != null) {
			// This SDK callback gives no view or view type, so null and -1 are passed.
			listener.onAdClick(null,-1);
		}
	}

	@Override
	public void onAdClose(JSONObject arg0) {}

	@Override
	public void onAdFailed(String arg0) {
		Log.i("bannerAd","onAdFailed reason="+arg0);
		if (!AdFallbackManager.getInstance().isLastSdk()) {
			// The failed view is destroyed before the next network loads into the same container.
			adView.destroy();
			// The two sizes go on in the order received, which BaiduAdProvider supplies as height
			// then width, matching loadBannerAd's own parameter order.
			AdFallbackManager.getInstance().loadFallbackAd(2, activity, listener, container, adWidth, adHeight);
		} else {
			if (listener != null) {
				listener.onError(-1, "onNoAD");
			}
		}
	}

	@Override
	public void onAdReady(AdView arg0) {
		Log.i("bannerAd","onAdReady");
		if(listener != null){
			listener.onAdReady();
		}
	}

	@Override
	public void onAdShow(JSONObject arg0) {
		Log.i("bannerAd","show");
		AdStatistics.report(provider.adInfo.getSdkName(),"banner","show");
		if (listener != null) {
			listener.onAdShow(null, -1);
		}
	}

	@Override
	public void onAdSwitch() {}
}
