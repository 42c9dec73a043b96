/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * A rewarded ad, one instance per ad unit id: loadAd fills after a post to the main looper (fails
 * for a blank ad unit id); showAd reports displayed, revenue, the reward and hidden, and the ad is
 * then no longer ready.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {

	private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

	private final String adUnitId;

	private final AdStandIn ad;

	private MaxRewardedAd(String adUnitId) {
		this.adUnitId = adUnitId;
		ad = new AdStandIn(adUnitId, MaxAdFormat.REWARDED);
	}

	public static MaxRewardedAd getInstance(String adUnitId) {
		synchronized (instances) {
			return instances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
		}
	}

	public void setListener(MaxRewardedAdListener listener) {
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
		ad.show(placement, true);
	}

	/** After destroy, getInstance gives a fresh instance for this ad unit id. */
	public void destroy() {
		ad.destroy();
		synchronized (instances) {
			instances.remove(adUnitId, this);
		}
	}
}
