/*
 * Receives the outcome of an ad load: a failure error or the loaded ad.
 */
package com.garsavan.ads;

public interface GarsavanAdsLoadCallback {

	void onAdLoadFailed(GarsavanAdError error);

	void onAdLoadSuccess(GarsavanAd ad);
}
