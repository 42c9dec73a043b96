/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * The reward passed to onUserRewarded; only the stand-in's rewarded ad creates them.
 */
package com.applovin.mediation;

public interface MaxReward {

	String getLabel();

	int getAmount();
}
