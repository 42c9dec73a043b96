/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * A loaded ad, as the stand-in's ad classes report it to their listeners.
 */
package com.applovin.mediation;

public interface MaxAd {

	String getAdUnitId();

	MaxAdFormat getFormat();

	double getRevenue();

	String getNetworkName();

	String getPlacement();

	String getCreativeId();

	long getRequestLatencyMillis();
}
