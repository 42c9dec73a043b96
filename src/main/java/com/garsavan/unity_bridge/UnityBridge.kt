/*
 * Exposes the Garsavan SDK to Unity as static methods, so managed code can call each one through a
 * Java class without an instance. Each call passes straight through to GarsavanSdk or GarsavanAds and
 * adds the current Unity activity where showing ads or changing privacy settings needs one. Ad
 * calls go through GarsavanSdk.ads, so initialize comes first. Banners are handed to a UnityBanners
 * helper that is built on first use. Loads, initialization and banner commands are synchronized on
 * this object, while ready checks and shows are not.
 */
package com.garsavan.unity_bridge

import android.app.Activity
import android.content.Context
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanSdk
import com.garsavan.ads.GarsavanAds
import com.garsavan.ads.GarsavanAdsBannerCallback
import com.garsavan.ads.GarsavanAdsLoadCallback
import com.garsavan.ads.GarsavanAdsShowCallback
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.GarsavanPrivacySettings
import com.garsavan.ads.mediation.GarsavanApplovinFunctions
import com.garsavan.internal.util.GarsavanLogger
import com.garsavan.unity_bridge.internal.UnityBanners
import com.unity3d.player.UnityPlayer
import kotlin.jvm.JvmStatic

object UnityBridge {
    private const val TAG = "UnityBridge"
    /**
     * Read on every access, so each call uses whichever activity Unity holds at that moment rather
     * than one captured earlier.
     */
    private val activity get() = UnityPlayer.currentActivity


    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        GarsavanLogger.setEnableLogs(enabled)
    }

    @JvmStatic
    fun setHasUserConsent(isConsent: Boolean) {
        GarsavanAds.privacySettings.setHasUserConsent(isConsent, activity)
    }

    @JvmStatic
    fun setDoNotSell(isDoNotSell: Boolean) {
        GarsavanAds.privacySettings.setDoNotSell(isDoNotSell, activity)
    }

    @JvmStatic
    @Synchronized
    fun initialize(
        apiKey: String,
        appId: String,
        applovinKey: String,
        userId: String?, // Null or empty is passed on as an empty string.
        callback: GarsavanInitCallback
    ) {
        val ppidConfig = if (userId.isNullOrEmpty()) "" else userId
        // The API key is masked, while the user ID is logged as received, so a missing one prints
        // as null even though an empty string is sent.
        GarsavanLogger.info(TAG, "initialize: *** / $appId / $userId")
        // The application context is passed rather than the activity, and mediation is always set
        // to MAX with the given AppLovin key.
        GarsavanSdk.initialize(
            activity.applicationContext,
            GarsavanInitConfig(apiKey, appId, ppidConfig),
            GarsavanMediationInfo(GarsavanMediationInfo.GarsavanMediationType.MAX, applovinKey),
            callback
        )
    }

    object Mediation {
        /**
         * Resolved on first access and cached for the life of the process, so later reads return
         * the same instance.
         */
        @JvmStatic
        val Max: GarsavanApplovinFunctions by lazy { GarsavanSdk.ads.max }
    }


    //-------------------//
    // Interstitial API  //
    //-------------------//
    @JvmStatic
    @Synchronized
    fun loadInterstitial(adUnitId: String, callback: GarsavanAdsLoadCallback) {
        GarsavanSdk.ads.loadInterstitial(adUnitId, callback)
    }

    @JvmStatic
    fun isInterstitialReady(adUnitId: String) : Boolean {
        return GarsavanSdk.ads.isInterstitialReady(adUnitId)
    }

    @JvmStatic
    fun showInterstitial(
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback
    ) {
        GarsavanSdk.ads.showInterstitial(activity, adUnitId, placementId, customData, callback)
    }

    //-------------------//
    // Rewarded API      //
    //-------------------//
    @JvmStatic
    @Synchronized
    fun loadRewarded(adUnitId: String, callback: GarsavanAdsLoadCallback) {
        GarsavanSdk.ads.loadRewarded(adUnitId, callback)
    }

    @JvmStatic
    fun isRewardedReady(adUnitId: String) : Boolean {
        return GarsavanSdk.ads.isRewardedReady(adUnitId)
    }

    @JvmStatic
    fun showRewarded(
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback
    ) {
        GarsavanSdk.ads.showRewarded(activity, adUnitId, placementId, customData, callback)
    }

    //-------------------//
    // Banner API        //
    //-------------------//
    private val bannerManager by lazy { UnityBanners(activity) }

    /**
     * The banner helper is built on the first banner call with the activity current at that time,
     * and every later banner call reuses it.
     */
    @JvmStatic
    @Synchronized
    fun createBanner(adUnitId: String, yPosition: Int, callback: GarsavanAdsBannerCallback) {
        bannerManager.createBanner(adUnitId, yPosition, callback)
    }

    @JvmStatic
    @Synchronized
    fun hideBanner(adUnitId: String) {
        bannerManager.hide(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun showBanner(adUnitId: String) {
        bannerManager.show(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun destroyBanner(adUnitId: String) {
        bannerManager.destroy(adUnitId)
    }
}
