/*
 * Ad network identifiers. getSdk matches names case-insensitively and returns NONE for unknown or
 * null names.
 */
package com.ad.adcoresdk.provider;

public enum AdSdk {
	NONE, CSJ, YLH, BQT;

	public static AdSdk getSdk(String name) {
		for (AdSdk sdk : values()) {
			if (sdk.name().equalsIgnoreCase(name)) {
				return sdk;
			}
		}
		return NONE;
	}
}
