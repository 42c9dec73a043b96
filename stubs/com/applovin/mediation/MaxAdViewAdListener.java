/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * Adds the expand and collapse callbacks for banner views.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {

	void onAdExpanded(MaxAd ad);

	void onAdCollapsed(MaxAd ad);
}
