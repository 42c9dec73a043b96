/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * Load and show callbacks, delivered on the main looper.
 */
package com.applovin.mediation;

public interface MaxAdListener {

	void onAdLoaded(MaxAd ad);

	void onAdDisplayed(MaxAd ad);

	void onAdHidden(MaxAd ad);

	void onAdClicked(MaxAd ad);

	void onAdLoadFailed(String adUnitId, MaxError error);

	void onAdDisplayFailed(MaxAd ad, MaxError error);
}
