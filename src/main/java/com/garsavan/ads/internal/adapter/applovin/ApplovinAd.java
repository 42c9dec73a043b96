/*
 * Defines an AppLovin-backed ad with readiness, error messages, a load timeout, a suspending load
 * and a show step.
 */
package com.garsavan.ads.internal.adapter.applovin;

import M3.D_2;

import android.app.Activity;

import com.garsavan.ads.GarsavanAdInternal;

import p3.e_2;

public interface ApplovinAd extends GarsavanAdInternal {

	void destroy();

	String getLoadErrorMsg();

	long getLoadTimeout_UwyO8pc();

	String getShowErrorMsg();

	boolean isReady();

	// Suspending call: the last argument is the continuation.
	Object loadAd(String adUnitId, String placement, e_2 continuation);

	/**
	 * Unlike loadAd, this takes no continuation and returns a D_2 directly instead of suspending.
	 */
	D_2 showAd(Activity activity, String adUnitId, String placement);
}
