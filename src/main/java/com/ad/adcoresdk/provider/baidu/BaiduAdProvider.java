/*
 * Implements AdProvider on top of the Baidu Mobads SDK. The constructor sets the SDK's permission
 * flags and app id from an AdInfo, whose per-format ids then select the slot for each load. Each
 * load builds the SDK ad object and hands it a listener from this package. These listeners read
 * the provider's adInfo and its current splashAd or interstitialAd fields, report statistics and
 * forward events to the caller's AdListener. On failure they either ask AdFallbackManager for the
 * next network or, on the last one, report an error. Interstitial ads show themselves once ready,
 * while reward videos wait for showAd.
 */
package com.ad.adcoresdk.provider.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ad.adcoresdk.core.AdFallbackManager;
import com.ad.adcoresdk.core.TaskScheduler;
import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.manager.beans.RHAdData;
import com.ad.adcoresdk.provider.AdListener;
import com.ad.adcoresdk.provider.AdProvider;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.MobadsPermissionSettings;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.rewardvideo.RewardVideoAd;

public class BaiduAdProvider implements AdProvider {

	private Context context;


	AdInfo adInfo;
	private RHAdData adData;


	private RewardVideoAd rewardVideoAd;

	SplashAd splashAd;


	InterstitialAd interstitialAd;


	public BaiduAdProvider(Context context, AdInfo adInfo) {
		this.context = context;
		this.adInfo = adInfo;
		MobadsPermissionSettings.setPermissionReadDeviceID(true);
		MobadsPermissionSettings.setPermissionAppList(true);
		AdView.setAppSid(context, this.adInfo.getSdkId());
		// adData is taken from the fallback manager's shared state at construction time.
		adData = AdFallbackManager.getInstance().getAdData();
	}

	@Override
	public void loadRewardVideo(Activity activity, AdListener listener) {
		//视频广告
		rewardVideoAd = new RewardVideoAd(activity,adInfo.getSpId() ,new BaiduRewardVideoListener(this,listener,activity));
		// The reward video only loads here. It plays when showAd is called, which the caller can
		// do after onAdReady arrives from onVideoDownloadSuccess.
		rewardVideoAd.load();
	}

	@Override
	public void loadInterstitialAd(Activity activity, AdListener listener) {
		// Any previous interstitial is destroyed before the field is replaced, since the listeners
		// and InterstitialLoadTask act on whatever interstitialAd currently holds.
		if(interstitialAd!=null){
			interstitialAd.destroy();
		}
		//插屏广告
		interstitialAd = new InterstitialAd(activity, adInfo.getPopId());
		interstitialAd.setListener(new BaiduInterstitialListener(this,activity,listener));
		interstitialAd.loadAd();
		// One second later, InterstitialLoadTask calls loadAd again if the ad is still not ready.
		TaskScheduler.postDelayed(new InterstitialLoadTask(this), 1000);
	}

	@Override
	public void showAd(Activity activity) {
		// Only the reward video is shown here; interstitials show themselves from
		// BaiduInterstitialListener.onAdReady, and calling showAd before any reward video load
		// does nothing.
		if (rewardVideoAd != null) {
			rewardVideoAd.show();
		}
	}

	@Override
	public void loadSplashAd(final Activity activity, final AdListener listener, ViewGroup container) {
		// With no splash slot id, the request goes straight to the fallback network with type code
		// 3, as the splash listener does. If isLastSdk reports the last network, it is reported as
		// error -1 "onNoAD" instead.
		if ((adInfo.getOpenId()==null||adInfo.getOpenId().isEmpty())&&!AdFallbackManager.getInstance().isLastSdk()){
			AdFallbackManager.getInstance().loadFallbackAd(3,activity,listener,container,0,0);
			return;
		}else if ((adInfo.getOpenId()==null||adInfo.getOpenId().isEmpty())&&AdFallbackManager.getInstance().isLastSdk()){
			if (listener!=null){
				listener.onError(-1,"onNoAD");
			}
			return;
		}
		// No separate load call follows; results arrive through BaiduSplashListener. The object is
		// kept in splashAd so that listener can destroy it on failure.
		splashAd = new SplashAd(activity, container, new BaiduSplashListener(this,listener,activity,container), adInfo.getOpenId(), true);
	}

	@Override
	public void loadBannerAd(Activity activity, final AdListener listener, ViewGroup container, int height, int width) {
		//创建AdView
		AdView adView = new AdView(activity, adInfo.getBanId());
		adView.setListener(new BaiduBannerListener(this,listener,adView,activity,container,height,width));

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		// The banner spans the screen's shorter side, so it gets the portrait width in either
		// orientation.
		int adBannerWidth = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
		// Height is 40% of the given height with integer division: for example, 300 gives 2400 /
		// 20 = 120 pixels, and 45 gives 18.
		int adBannerHeight = height*8 / 20;
		ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(adBannerWidth, adBannerHeight);
		((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// ALIGN_PARENT_TOP pins the banner to the top when the container is a RelativeLayout.
		container.addView(adView, params);
	}

}
