/*
 * Receives events for a shown ad: show success or failure, clicks, hiding, rewards and paid
 * revenue.
 */
package com.garsavan.ads;

public interface GarsavanAdsShowCallback {

	void onAdClicked(GarsavanAd ad);

	void onAdHidden(GarsavanAd ad);

	void onAdRevenuePaid(GarsavanAd ad);

	void onAdRewarded(GarsavanAd ad);

	void onAdShowFailed(GarsavanAd ad, GarsavanAdError error);

	void onAdShowSuccess(GarsavanAd ad);
}
