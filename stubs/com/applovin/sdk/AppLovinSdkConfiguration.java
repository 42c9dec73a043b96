/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * The country code is the default locale's; the consent-flow geography is UNKNOWN until the SDK is
 * initialized, then GDPR for an EU/EEA country code and OTHER for any other.
 */
package com.applovin.sdk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AppLovinSdkConfiguration {

	// EU member states plus the other EEA countries (Iceland, Liechtenstein, Norway).
	private static final Set<String> EU_EEA_COUNTRY_CODES = new HashSet<>(Arrays.asList(
			"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
			"LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));

	private final AppLovinSdk sdk;

	AppLovinSdkConfiguration(AppLovinSdk sdk) {
		this.sdk = sdk;
	}

	public String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	public ConsentFlowUserGeography getConsentFlowUserGeography() {
		if (!sdk.isInitialized()) {
			return ConsentFlowUserGeography.UNKNOWN;
		}
		return EU_EEA_COUNTRY_CODES.contains(getCountryCode())
				? ConsentFlowUserGeography.GDPR
				: ConsentFlowUserGeography.OTHER;
	}

	public enum ConsentFlowUserGeography {
		UNKNOWN, GDPR, OTHER
	}
}
