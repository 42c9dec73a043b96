/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * A banner view for one ad unit, built on the application context: loadAd reports loaded and then
 * the revenue, after posts to the main looper (fails for a blank ad unit id); a click on the view
 * reports onAdClicked for the loaded ad.
 */
package com.applovin.mediation.ads;

import android.app.ActivityThread;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

	private final AdStandIn ad;

	public MaxAdView(String adUnitId) {
		super(ActivityThread.currentApplication());
		ad = new AdStandIn(adUnitId, MaxAdFormat.BANNER);
	}

	public void setListener(MaxAdViewAdListener listener) {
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
		ad.load(true);
	}

	public void destroy() {
		ad.destroy();
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		return ad.click() || handled;
	}
}
