/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * The load and show machinery that MaxInterstitialAd, MaxRewardedAd and MaxAdView share. Every
 * listener call is posted to the main looper. A load fills unless the ad unit id is blank; the
 * ad's revenue is the numeric extra parameter set on it (the request-level bid floor), else 0.0.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

final class AdStandIn {

	static final int ERROR_CODE_NO_FILL = -5001;

	static final int ERROR_CODE_NOT_READY = -23;

	private static final AtomicLong creativeCounter = new AtomicLong();

	private final String adUnitId;

	private final MaxAdFormat format;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Map<String, String> extraParameters = Collections.synchronizedMap(new LinkedHashMap<>());

	private final AtomicReference<Ad> loaded = new AtomicReference<>();

	volatile MaxAdListener listener;

	volatile MaxAdRevenueListener revenueListener;

	AdStandIn(String adUnitId, MaxAdFormat format) {
		this.adUnitId = adUnitId;
		this.format = format;
	}

	void setExtraParameter(String key, String value) {
		extraParameters.put(key, value);
	}

	boolean isReady() {
		return loaded.get() != null;
	}

	/** Fills after a post to the main looper; withRevenue also reports the revenue (banners). */
	void load(boolean withRevenue) {
		long startNanos = System.nanoTime();
		handler.post(() -> {
			MaxAdListener l = listener;
			if (adUnitId == null || adUnitId.trim().isEmpty()) {
				if (l != null) {
					l.onAdLoadFailed(adUnitId, new AdError(ERROR_CODE_NO_FILL, "No fill: ad unit id '" + adUnitId + "' is blank"));
				}
				return;
			}
			Ad ad = new Ad(adUnitId, format, bidFloor(), adUnitId + "-creative-" + creativeCounter.incrementAndGet(),
					TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos));
			loaded.set(ad);
			if (l != null) {
				l.onAdLoaded(ad);
			}
		});
		if (withRevenue) {
			handler.post(() -> {
				Ad ad = loaded.get();
				MaxAdRevenueListener r = revenueListener;
				if (ad != null && r != null) {
					r.onAdRevenuePaid(ad);
				}
			});
		}
	}

	/**
	 * Shows the loaded ad, which is then no longer ready: displayed, revenue, (reward), hidden,
	 * each posted on its own. Without a loaded ad, only onAdDisplayFailed is posted.
	 */
	void show(String placement, boolean rewarded) {
		Ad ad = loaded.getAndSet(null);
		if (ad == null) {
			Ad notLoaded = new Ad(adUnitId, format, 0.0, null, 0);
			notLoaded.placement = placement;
			post(l -> l.onAdDisplayFailed(notLoaded,
					new AdError(ERROR_CODE_NOT_READY, "Ad for ad unit '" + adUnitId + "' is not ready")));
			return;
		}
		ad.placement = placement;
		post(l -> l.onAdDisplayed(ad));
		handler.post(() -> {
			MaxAdRevenueListener r = revenueListener;
			if (r != null) {
				r.onAdRevenuePaid(ad);
			}
		});
		if (rewarded) {
			post(l -> ((MaxRewardedAdListener) l).onUserRewarded(ad, new Reward("", 0)));
		}
		post(l -> l.onAdHidden(ad));
	}

	/** Reports a click on the loaded ad, if there is one. */
	boolean click() {
		Ad ad = loaded.get();
		if (ad == null) {
			return false;
		}
		post(l -> l.onAdClicked(ad));
		return true;
	}

	/** Drops the loaded ad, the listeners and any callback not yet delivered. */
	void destroy() {
		handler.removeCallbacksAndMessages(null);
		loaded.set(null);
		listener = null;
		revenueListener = null;
	}

	private void post(ListenerCall call) {
		handler.post(() -> {
			MaxAdListener l = listener;
			if (l != null) {
				call.run(l);
			}
		});
	}

	/** The first extra parameter whose value is a finite number, else 0.0. */
	private double bidFloor() {
		List<String> values;
		synchronized (extraParameters) {
			values = new ArrayList<>(extraParameters.values());
		}
		for (String value : values) {
			if (value == null) {
				continue;
			}
			try {
				double number = Double.parseDouble(value);
				if (!Double.isNaN(number) && !Double.isInfinite(number)) {
					return number;
				}
			} catch (NumberFormatException ignored) {
				// not a number: the auto-retry switch or another flag
			}
		}
		return 0.0;
	}

	private interface ListenerCall {

		void run(MaxAdListener listener);
	}

	static final class Ad implements MaxAd {

		private final String adUnitId;

		private final MaxAdFormat format;

		private final double revenue;

		private final String creativeId;

		private final long requestLatencyMillis;

		volatile String placement;

		Ad(String adUnitId, MaxAdFormat format, double revenue, String creativeId, long requestLatencyMillis) {
			this.adUnitId = adUnitId;
			this.format = format;
			this.revenue = revenue;
			this.creativeId = creativeId;
			this.requestLatencyMillis = requestLatencyMillis;
		}

		@Override
		public String getAdUnitId() {
			return adUnitId;
		}

		@Override
		public MaxAdFormat getFormat() {
			return format;
		}

		@Override
		public double getRevenue() {
			return revenue;
		}

		@Override
		public String getNetworkName() {
			return "AppLovin";
		}

		@Override
		public String getPlacement() {
			return placement;
		}

		@Override
		public String getCreativeId() {
			return creativeId;
		}

		@Override
		public long getRequestLatencyMillis() {
			return requestLatencyMillis;
		}
	}

	private static final class AdError implements MaxError {

		private final int code;

		private final String message;

		AdError(int code, String message) {
			this.code = code;
			this.message = message;
		}

		@Override
		public int getCode() {
			return code;
		}

		@Override
		public String getMessage() {
			return message;
		}
	}

	private static final class Reward implements MaxReward {

		private final String label;

		private final int amount;

		Reward(String label, int amount) {
			this.label = label;
			this.amount = amount;
		}

		@Override
		public String getLabel() {
			return label;
		}

		@Override
		public int getAmount() {
			return amount;
		}
	}
}
