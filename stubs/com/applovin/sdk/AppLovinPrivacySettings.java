/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * Process-wide consent and do-not-sell flags; consent counts as set once setHasUserConsent ran.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

	private static volatile Boolean hasUserConsent;

	private static volatile boolean doNotSell;

	private AppLovinPrivacySettings() {
	}

	public static void setHasUserConsent(boolean hasUserConsent, Context context) {
		AppLovinPrivacySettings.hasUserConsent = hasUserConsent;
	}

	public static boolean hasUserConsent() {
		return Boolean.TRUE.equals(hasUserConsent);
	}

	public static boolean isUserConsentSet() {
		return hasUserConsent != null;
	}

	public static void setDoNotSell(boolean doNotSell, Context context) {
		AppLovinPrivacySettings.doNotSell = doNotSell;
	}

	public static boolean isDoNotSell() {
		return doNotSell;
	}
}
