/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * An interstitial for one ad unit: loadAd fills after a post to the main looper (fails for a blank
 * ad unit id); showAd reports displayed, revenue and hidden, and the ad is then no longer ready.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {

	private final AdStandIn ad;

	public MaxInterstitialAd(String adUnitId) {
		ad = new AdStandIn(adUnitId, MaxAdFormat.INTERSTITIAL);
	}

	public void setListener(MaxAdListener listener) {
		ad.listener = listener;
	}

	public void setRevenueListener(MaxAdRevenueListener revenueListener) {
		ad.revenueListener = revenueListener;
	}

	/** A numeric value is taken as the bid floor; "disable_auto_retries" is only recorded. */
	public void setExtraParameter(String key, String value) {
		ad.setExtraParameter(key, value);
	}

	public void loadAd() {
		ad.load(false);
	}

	public boolean isReady() {
		return ad.isReady();
	}

	public void showAd(String placement, String customData, Activity activity) {
		ad.show(placement, false);
	}

	public void destroy() {
		ad.destroy();
	}
}
