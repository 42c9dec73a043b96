/*
 * ApplovinAd over a MAX rewarded ad.
 */
package com.garsavan.ads.internal.adapter.applovin

import android.app.Activity
import com.applovin.mediation.ads.MaxRewardedAd
import kotlin.time.Duration

/**
 * Passes false for rewardsOnHidden, so a reward is emitted only when MAX calls onUserRewarded. Its
 * adFormat reads "REWARDED" until MAX has loaded an ad.
 */
internal class ApplovinRewardedAd(
    maxRewardedAdFactory: () -> MaxRewardedAd,
    adUnitId: String,
    loadTimeout: Duration,
    isAutoLoadsDisabled: Boolean,
    requestLevelBidFloor: Pair<String, Double>?,
) : ApplovinFullscreenAd(adUnitId, loadTimeout, isAutoLoadsDisabled, requestLevelBidFloor, "REWARDED", false) {

    /**
     * One Listener is attached as both ad listener and revenue listener, so load, show and revenue
     * callbacks all reach the base class.
     */
    private val maxAd = maxRewardedAdFactory().apply {
        setListener(listener)
        setRevenueListener(listener)
    }

    /**
     * The base isReady also needs the listener to hold a loaded ad, so this alone does not make
     * the ad ready.
     */
    override val isMaxAdReady: Boolean get() = maxAd.isReady

    override fun setExtraParameter(key: String, value: String) = maxAd.setExtraParameter(key, value)

    override fun loadMaxAd() = maxAd.loadAd()

    override fun showMaxAd(placementId: String?, customData: String?, activity: Activity) = maxAd.showAd(placementId, customData, activity)

    override fun destroy() = maxAd.destroy()
}
