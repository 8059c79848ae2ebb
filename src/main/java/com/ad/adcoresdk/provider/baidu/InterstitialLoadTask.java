/*
 * Delayed retry for an interstitial: if the provider's current interstitial is not yet ready,
 * loadAd is called again.
 */
package com.ad.adcoresdk.provider.baidu;

class InterstitialLoadTask implements Runnable {

	final BaiduAdProvider provider;

	InterstitialLoadTask(BaiduAdProvider provider) {
		this.provider = provider;
	}

	@Override
	public void run() {
		if (!provider.interstitialAd.isAdReady()) {
			provider.interstitialAd.loadAd();
		}
	}
}
