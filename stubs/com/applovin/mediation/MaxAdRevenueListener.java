/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * Told the revenue of an ad once it is paid.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {

	void onAdRevenuePaid(MaxAd ad);
}
