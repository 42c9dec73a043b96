/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * Carries the SDK key and mediation provider that initialize is given.
 */
package com.applovin.sdk;

public class AppLovinSdkInitializationConfiguration {

	private final String sdkKey;

	private final String mediationProvider;

	private AppLovinSdkInitializationConfiguration(String sdkKey, String mediationProvider) {
		this.sdkKey = sdkKey;
		this.mediationProvider = mediationProvider;
	}

	public static Builder builder(String sdkKey) {
		return new Builder(sdkKey);
	}

	public String getSdkKey() {
		return sdkKey;
	}

	public String getMediationProvider() {
		return mediationProvider;
	}

	public static class Builder {

		private final String sdkKey;

		private String mediationProvider;

		private Builder(String sdkKey) {
			this.sdkKey = sdkKey;
		}

		public Builder setMediationProvider(String mediationProvider) {
			this.mediationProvider = mediationProvider;
			return this;
		}

		public AppLovinSdkInitializationConfiguration build() {
			return new AppLovinSdkInitializationConfiguration(sdkKey, mediationProvider);
		}
	}
}
