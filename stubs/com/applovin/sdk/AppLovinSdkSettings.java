/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * Holds the verbose-logging switch and the SDK-wide extra parameters that were set.
 */
package com.applovin.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppLovinSdkSettings {

	private volatile boolean verboseLogging;

	private final Map<String, String> extraParameters = Collections.synchronizedMap(new LinkedHashMap<>());

	AppLovinSdkSettings() {
	}

	public void setVerboseLogging(boolean verboseLogging) {
		this.verboseLogging = verboseLogging;
	}

	public boolean isVerboseLoggingEnabled() {
		return verboseLogging;
	}

	public void setExtraParameter(String key, String value) {
		extraParameters.put(key, value);
	}

	/** A snapshot of the extra parameters, in the order they were first set. */
	public Map<String, String> getExtraParameters() {
		synchronized (extraParameters) {
			return new LinkedHashMap<>(extraParameters);
		}
	}
}
