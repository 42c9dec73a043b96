package com.garsavan.ads

import android.app.Activity
import com.garsavan.ads.mediation.GarsavanApplovinFunctions
import com.garsavan.internal.di.DependencyContainer

/**
 * Ad unit ids, activities and callbacks are non-null; only placement ids and custom data may be
 * null.
 */
public interface GarsavanAds {
    public companion object {
        /**
         * Read from DependencyContainer on every call, and reachable through the companion without
         * a GarsavanAds instance.
         */
        public val privacySettings: GarsavanPrivacySettings get() = DependencyContainer.privacySettings
    }

    public val max: GarsavanApplovinFunctions

    public fun isInterstitialReady(adUnitId: String): Boolean

    public fun loadInterstitial(adUnitId: String, callback: GarsavanAdsLoadCallback)

    public fun showInterstitial(activity: Activity, adUnitId: String, placementId: String?, customData: String?, callback: GarsavanAdsShowCallback)

    public fun isRewardedReady(adUnitId: String): Boolean

    public fun loadRewarded(adUnitId: String, callback: GarsavanAdsLoadCallback)

    public fun showRewarded(activity: Activity, adUnitId: String, placementId: String?, customData: String?, callback: GarsavanAdsShowCallback)

    public fun loadBannerAd(adUnitId: String, callback: GarsavanAdsBannerCallback)

    public fun destroyBannerAd()

    public fun createBannerAdView(): GarsavanAdView

}
