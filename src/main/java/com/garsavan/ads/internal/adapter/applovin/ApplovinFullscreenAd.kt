/*
 * Common part of ApplovinInterstitialAd and ApplovinRewardedAd: a load suspends until MAX answers
 * (a second load while one is in flight waits for the same answer), the ad fields come from the
 * last loaded MaxAd, and a show is a flow of ShowEvents that ends on hidden or display failed. The
 * subclasses hand over their MAX ad's calls and attach `listener` to it.
 */
package com.garsavan.ads.internal.adapter.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.garsavan.ads.internal.adapter.ShowEvent
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal abstract class ApplovinFullscreenAd(
    final override val adUnitId: String,
    final override val loadTimeout: Duration,
    private val isAutoLoadsDisabled: Boolean,
    private val requestLevelBidFloor: Pair<String, Double>?,
    // adFormat until MAX has loaded an ad
    private val formatBeforeLoad: String,
    // emit Rewarded just before Hidden (an interstitial standing in for a rewarded ad)
    private val rewardsOnHidden: Boolean,
) : ApplovinAd {

    private val lock = Any()

    // The load in flight, completed by the load callbacks; guarded by lock.
    private var pendingLoad: CompletableDeferred<Boolean>? = null

    // The channel of the show in progress, fed by the show callbacks.
    @Volatile private var showChannel: SendChannel<ShowEvent>? = null

    // The ad MAX loaded last; null before the first load and while a new one runs.
    @Volatile private var loadedAd: MaxAd? = null

    @Volatile final override var requestId: String = ""
        private set

    @Volatile final override var adLoadId: String = ""
        private set

    @Volatile final override var loadErrorMsg: String? = null
        private set

    @Volatile final override var showErrorMsg: String? = null
        private set

    final override val revenue: Double? get() = loadedAd?.revenue
    final override val networkName: String? get() = loadedAd?.networkName
    final override val placementTag: String? get() = loadedAd?.placement
    final override val adFormat: String get() = loadedAd?.format?.label ?: formatBeforeLoad
    final override val creativeId: String? get() = loadedAd?.creativeId
    final override val latency: Long? get() = loadedAd?.requestLatencyMillis

    // Ready once the listener has the loaded ad: MAX may report ready just before it calls back.
    final override val isReady: Boolean get() = loadedAd != null && isMaxAdReady

    protected abstract val isMaxAdReady: Boolean

    protected abstract fun setExtraParameter(key: String, value: String)

    protected abstract fun loadMaxAd()

    protected abstract fun showMaxAd(placementId: String?, customData: String?, activity: Activity)

    protected val listener = Listener()

    final override suspend fun loadAd(id: String, requestId: String): Boolean {
        var startsLoad = false
        val load = synchronized(lock) {
            pendingLoad ?: CompletableDeferred<Boolean>().also {
                pendingLoad = it
                startsLoad = true
                adLoadId = id
                this.requestId = requestId
                loadedAd = null
                loadErrorMsg = null
            }
        }
        if (startsLoad) {
            requestLevelBidFloor?.let { (key, value) -> setExtraParameter(key, value.toString()) }
            if (isAutoLoadsDisabled) setExtraParameter("disable_auto_retries", "true")
            loadMaxAd()
        }
        return load.await()
    }

    final override fun showAd(activity: Activity, placementId: String?, customData: String?): Flow<ShowEvent> = callbackFlow {
        showErrorMsg = null
        showChannel = channel
        showMaxAd(placementId, customData, activity)
        awaitClose { if (showChannel === channel) showChannel = null }
    }

    private fun finishLoad(loaded: Boolean) {
        synchronized(lock) { pendingLoad.also { pendingLoad = null } }?.complete(loaded)
    }

    private fun emit(event: ShowEvent) {
        showChannel?.trySend(event)
    }

    private fun endShow() {
        showChannel?.close()
    }

    private fun MaxAd.shown() = toGarsavanAdInternal(requestId, adLoadId)

    /**
     * Routes MAX's load callbacks to the load in flight and its show callbacks to the show in
     * progress. Set once on the MAX ad, for both its listener and its revenue listener.
     */
    protected inner class Listener : MaxRewardedAdListener, MaxAdRevenueListener {
        override fun onAdLoaded(ad: MaxAd) {
            loadedAd = ad
            finishLoad(true)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            loadErrorMsg = error.message
            finishLoad(false)
        }

        override fun onAdDisplayed(ad: MaxAd) = emit(ShowEvent.Displayed(ad.shown()))

        override fun onAdClicked(ad: MaxAd) = emit(ShowEvent.Clicked(ad.shown()))

        override fun onAdRevenuePaid(ad: MaxAd) = emit(ShowEvent.Revenue(ad.shown()))

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) = emit(ShowEvent.Rewarded(ad.shown()))

        override fun onAdHidden(ad: MaxAd) {
            if (rewardsOnHidden) emit(ShowEvent.Rewarded(ad.shown()))
            emit(ShowEvent.Hidden(ad.shown()))
            endShow()
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            val message: String = error.message
            showErrorMsg = message
            emit(ShowEvent.Failed(ad.shown(), message))
            endShow()
        }
    }
}
