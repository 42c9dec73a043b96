/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * One instance per process; initialize answers through its listener, posted to the main looper,
 * and from then on reports itself initialized.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

	private static AppLovinSdk instance;

	private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

	private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration(this);

	private volatile boolean initialized;

	private AppLovinSdk() {
	}

	public static synchronized AppLovinSdk getInstance(Context context) {
		if (instance == null) {
			instance = new AppLovinSdk();
		}
		return instance;
	}

	public AppLovinSdkSettings getSettings() {
		return settings;
	}

	public AppLovinSdkConfiguration getConfiguration() {
		return configuration;
	}

	public void initialize(AppLovinSdkInitializationConfiguration initializationConfiguration, SdkInitializationListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			initialized = true;
			listener.onSdkInitialized(configuration);
		});
	}

	public boolean isInitialized() {
		return initialized;
	}

	public interface SdkInitializationListener {

		void onSdkInitialized(AppLovinSdkConfiguration configuration);
	}
}
