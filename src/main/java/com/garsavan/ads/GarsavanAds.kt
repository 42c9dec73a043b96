package com.garsavan.ads

import android.app.Activity
import com.garsavan.ads.mediation.GarsavanApplovinFunctions
import com.garsavan.internal.di.DependencyContainer

/**
 * All parameters are nullable, so each implementation must decide how to handle null ad unit ids,
 * activities and callbacks.
 */
public interface GarsavanAds {
    public companion object {
        /**
         * Read from DependencyContainer on every call, and reachable through the companion without
         * a GarsavanAds instance.
         */
        public fun getPrivacySettings(): GarsavanPrivacySettings = DependencyContainer.privacySettings
    }

    public val max: GarsavanApplovinFunctions

    public fun isInterstitialReady(adUnitId: String?): Boolean

    public fun loadInterstitial(adUnitId: String?, callback: GarsavanAdsLoadCallback?)

    public fun showInterstitial(activity: Activity?, adUnitId: String?, placementId: String?, customData: String?, callback: GarsavanAdsShowCallback?)

    public fun isRewardedReady(adUnitId: String?): Boolean

    public fun loadRewarded(adUnitId: String?, callback: GarsavanAdsLoadCallback?)

    public fun showRewarded(activity: Activity?, adUnitId: String?, placementId: String?, customData: String?, callback: GarsavanAdsShowCallback?)

    public fun loadBannerAd(adUnitId: String?, callback: GarsavanAdsBannerCallback?)

    public fun destroyBannerAd()

    public fun createBannerAdView(): GarsavanAdView

}
