/*
 * ApplovinAd over a MAX interstitial. Built with the rewarded fallback on, it also emits a reward
 * when hidden, since it may then be shown in place of a rewarded ad.
 */
package com.garsavan.ads.internal.adapter.applovin

import android.app.Activity
import com.applovin.mediation.ads.MaxInterstitialAd
import kotlin.time.Duration

internal class ApplovinInterstitialAd(
    maxInterstitialAdFactory: () -> MaxInterstitialAd,
    adUnitId: String,
    loadTimeout: Duration,
    isAutoLoadsDisabled: Boolean,
    isRewardedAdFallbackEnabled: Boolean,
    requestLevelBidFloor: Pair<String, Double>?,
) : ApplovinFullscreenAd(adUnitId, loadTimeout, isAutoLoadsDisabled, requestLevelBidFloor, "INTER", isRewardedAdFallbackEnabled) {

    private val maxAd = maxInterstitialAdFactory().apply {
        setListener(listener)
        setRevenueListener(listener)
    }

    override val isMaxAdReady: Boolean get() = maxAd.isReady

    override fun setExtraParameter(key: String, value: String) = maxAd.setExtraParameter(key, value)

    override fun loadMaxAd() = maxAd.loadAd()

    override fun showMaxAd(placementId: String?, customData: String?, activity: Activity) = maxAd.showAd(placementId, customData, activity)

    override fun destroy() = maxAd.destroy()
}
