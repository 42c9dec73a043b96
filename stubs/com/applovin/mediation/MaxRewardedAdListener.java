/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * Adds the reward callback for rewarded ads.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {

	void onUserRewarded(MaxAd ad, MaxReward reward);
}
