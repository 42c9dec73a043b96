/*
 * Routes the SDK's banner, interstitial and rewarded ad calls to AppLovin-backed adapters and
 * loaders, records outcomes through the tracking functions, and returns results to the app by
 * posting callbacks on a Handler. Each fullscreen entry point first checks that AppLovin reports
 * itself initialized. Readiness and show calls also check that the capping rules allow the format.
 * Only holdout users have the caller's ad unit id passed to the fullscreen adapter. Loads and
 * shows run as coroutines on the injected scope, and the banner, interstitial and rewarded load
 * jobs are kept in fields so repeat calls can be cancelled or dropped. initialize starts AppLovin
 * and, for trial users, the two fullscreen loaders.
 */
package com.garsavan.ads.internal

import android.app.Activity
import android.os.Handler
import com.garsavan.GarsavanSdk
import com.garsavan.GarsavanUserGroup
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdFormatType.INTER
import com.garsavan.ads.GarsavanAdFormatType.REWARD
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.GarsavanAdView
import com.garsavan.ads.GarsavanAdsBannerCallback
import com.garsavan.ads.GarsavanAdsLoadCallback
import com.garsavan.ads.GarsavanAdsShowCallback
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.internal.adapter.LoadEvent
import com.garsavan.ads.internal.adapter.ShowEvent
import com.garsavan.ads.internal.adapter.applovin.ApplovinInitializer
import com.garsavan.ads.internal.adapter.applovin.FullscreenAdapter
import com.garsavan.ads.internal.adapter.applovin.banner.AdViewAdapter
import com.garsavan.ads.internal.adapter.applovin.banner.BannerEvent
import com.garsavan.ads.internal.backend.model.AdUnit
import com.garsavan.ads.internal.repository.trackAdClicked
import com.garsavan.ads.internal.repository.trackAdRevenue
import com.garsavan.ads.internal.repository.trackAdShowFailed
import com.garsavan.ads.internal.repository.trackSequentialCall
import com.garsavan.ads.internal.service.AdLoader
import com.garsavan.ads.internal.service.AdRules
import com.garsavan.ads.mediation.GarsavanApplovinFunctions
import com.garsavan.internal.initialization.InitializationResponse
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.repository.EventRepository
import com.garsavan.internal.service.UniqueIdGenerator
import com.garsavan.internal.util.AndroidHandler
import com.garsavan.internal.util.GarsavanLogger
import com.garsavan.GarsavanUserGroupKt.isHoldout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * Takes two separate AdLoader instances, one per fullscreen format; the rewarded path can run both
 * at once when the interstitial fallback is enabled.
 */
internal class GarsavanAdsImpl(
    override val max: GarsavanApplovinFunctions,
    private val scope: CoroutineScope,
    internal val eventRepository: EventRepository,
    private val applovinInitializer: ApplovinInitializer,
    internal val adRules: AdRules,
    private val adViewAdapter: AdViewAdapter,
    private val fullscreenAdapter: FullscreenAdapter,
    private val interstitialAdLoader: AdLoader,
    private val rewardedAdLoader: AdLoader,
    private val uniqueIdGenerator: UniqueIdGenerator,
    private val configRepository: ConfigRepository,
    private val mediationInfo: GarsavanMediationInfo
) : GarsavanAdsInternal {

    companion object {
        private const val TAG = "GarsavanAds"
    }

    /**
     * Handle to the current banner load; loadBannerAd cancels it when still active before starting
     * a new one, and destroyBannerAd cancels it.
     */
    private var bannerJob: Job? = null
    /**
     * Load jobs for the two fullscreen formats; while one is active, a further load call for the
     * same format is dropped with a warning and its callback is never invoked.
     */
    private var interstitialLoadJob: Job? = null
    private var rewardedLoadJob: Job? = null

    /**
     * Read fresh on every access, so it follows the latest initialization response stored in the
     * config repository, and it is null while that response is null.
     */
    private val userGroup: GarsavanUserGroup?
        get() = configRepository.initializationResponse?.userGroup

    /**
     * Returns the error message and launches the given tracking calls when the AppLovin SDK
     * is not initialized yet, otherwise returns null.
     */
    private fun checkAndHandleApplovinInitializationError(
        adFormatType: GarsavanAdFormatType,
        trackSequentialCall: (suspend (String, String, Boolean) -> Unit)? = null,
        trackAdShowFailed: (suspend (String, String, Boolean) -> Unit)? = null
    ): String? {
        // A false initialization state makes every caller bail out with the message returned here.
        return if (!applovinInitializer.initializationState.value) {
            val errorMessage = "Applovin SDK is not initialized"

            // Both launches happen whenever AppLovin is not initialized, even if a lambda is null,
            // in which case that coroutine does nothing. The return does not wait for tracking,
            // and a null from isGarsavanInitialized is reported as false.
            scope.launch { trackSequentialCall?.invoke(adFormatType.name, errorMessage, GarsavanSdk.isGarsavanInitialized() == true) }
            scope.launch { trackAdShowFailed?.invoke(adFormatType.name, errorMessage, GarsavanSdk.isGarsavanInitialized() == true) }

            errorMessage

        } else null
    }

    /**
     * Tracks and forwards one banner event for the load named by adLoadId. Each tracking call
     * returns before its callback is posted, so the app hears of an event only after the call to
     * record it. All banner events share the lazily created request id.
     */
    internal suspend fun handleBannerEvent(event: BannerEvent, adLoadId: String, handler: Handler, callback: GarsavanAdsBannerCallback) {
        when (event) {
            is BannerEvent.Loaded -> {
                val ad = event.ad
                // A successful load reports the ad's own format, network, revenue, creative and
                // latency, with networkAdType fixed to BANNER and no placement id.
                trackSequentialCall(
                    eventRepository = eventRepository,
                    requestId = requestIdForHoldoutOrBanner,
                    adLoadId = adLoadId,
                    placementId = null,
                    adFormat = ad.adFormat,
                    mediationPlatform = ad.networkName,
                    adUnitId = ad.adUnitId,
                    hasLoaded = true,
                    error = null,
                    revenue = ad.revenue,
                    creativeId = ad.creativeId,
                    isHoldout = isHoldout(userGroup),
                    garsavanInitialized = GarsavanSdk.isGarsavanInitialized(),
                    latencyInSeconds = ad.latency,
                    networkAdType = "BANNER",
                )
                handler.post { callback.onAdLoadSuccess(ad) }
            }

            is BannerEvent.LoadFailed -> {
                // The adapter's error message gets a banner prefix, and the same text is both
                // tracked and delivered to the app.
                val errorMessage = "Banner ad load failed: ${event.error.message}"
                trackSequentialCall(
                    eventRepository = eventRepository,
                    requestId = requestIdForHoldoutOrBanner,
                    adLoadId = adLoadId,
                    placementId = "",
                    adFormat = "BANNER",
                    mediationPlatform = null,
                    adUnitId = event.adUnitId,
                    hasLoaded = false,
                    error = errorMessage,
                    revenue = null,
                    creativeId = null,
                    isHoldout = isHoldout(userGroup),
                    garsavanInitialized = GarsavanSdk.isGarsavanInitialized(),
                    latencyInSeconds = null,
                    networkAdType = "BANNER",
                )
                // The ad unit id is attached to the error only for holdout users; others get null
                // in that slot.
                handler.post { callback.onAdLoadFailed(GarsavanAdError(errorMessage, if (isHoldout(userGroup)) event.adUnitId else null)) }
            }

            is BannerEvent.Clicked -> {
                val ad = event.ad
                // Clicks are tracked with no placement id, like a successful load.
                trackAdClicked(
                    eventRepository = eventRepository,
                    requestId = requestIdForHoldoutOrBanner,
                    adLoadId = adLoadId,
                    placementId = null,
                    adUnitId = ad.adUnitId,
                    adFormat = ad.adFormat,
                    mediationPlatform = ad.networkName,
                    creativeId = ad.creativeId,
                    isHoldout = isHoldout(userGroup),
                    garsavanInitialized = GarsavanSdk.isGarsavanInitialized()
                )

                handler.post { callback.onAdClicked(ad) }
            }

            is BannerEvent.Revenue -> {
                val ad = event.ad
                // Revenue is tracked with the ad's placement tag, unlike Loaded and Clicked, which
                // send null as the placement id.
                trackAdRevenue(
                    eventRepository = eventRepository,
                    requestId = requestIdForHoldoutOrBanner,
                    adLoadId = adLoadId,
                    placementId = ad.placementTag,
                    adUnitId = ad.adUnitId,
                    adFormat = ad.adFormat,
                    mediationPlatform = ad.networkName,
                    revenue = ad.revenue,
                    creativeId = ad.creativeId,
                    isHoldout = isHoldout(userGroup),
                    garsavanInitialized = GarsavanSdk.isGarsavanInitialized(),
                    networkAdType = "BANNER",
                )

                handler.post { callback.onAdRevenuePaid(ad) }
            }

            is BannerEvent.Displayed -> {
            }

            is BannerEvent.Hidden -> {
            }

            is BannerEvent.DisplayFailed -> {
                // Display failures are only tracked, and no banner callback is posted; Displayed
                // and Hidden above neither track nor notify.
                val ad = event.ad

                trackAdShowFailed(
                    eventRepository = eventRepository,
                    requestId = requestIdForHoldoutOrBanner,
                    adLoadId = adLoadId,
                    adFormat = ad.adFormat,
                    mediationPlatform = ad.networkName,
                    creativeId = ad.creativeId,
                    isHoldout = isHoldout(userGroup),
                    garsavanInitialized = GarsavanSdk.isGarsavanInitialized(),
                    error = "Banner ad display failed: ${event.error.message}",
                    adUnitId = ad.adUnitId,
                )
            }
        }
    }

    /**
     * Request id generated once and reused for holdout and banner events.
     */
    private val requestIdForHoldoutOrBanner by lazy {
        // by lazy computes this on first access, from a banner event or a holdout load, and reuses
        // the value for the life of this instance. The default lazy mode synchronizes that first
        // computation, so concurrent first users get the same id.
        val id = uniqueIdGenerator()
        GarsavanLogger.info(TAG, "User is in holdout. Generating request id: $id")
        id
    }

    /**
     * Posts the loader's result unchanged: success delivers the loaded ad, and no-fill delivers
     * the loader's own error object; nothing is tracked here.
     */
    private fun handleLoadEvent(loadEvent: LoadEvent, handler: Handler, callback: GarsavanAdsLoadCallback) {
        when (loadEvent) {
            is LoadEvent.Success -> handler.post { callback.onAdLoadSuccess(loadEvent.garsavanAd) }
            is LoadEvent.NoFill -> handler.post { callback.onAdLoadFailed(loadEvent.garsavanAdError) }
        }
    }

    /**
     * Handle show events and invoke callbacks
     */
    private suspend fun handleShowEvents(showFlow: Flow<ShowEvent>, handler: Handler, callback: GarsavanAdsShowCallback, adFormatType: GarsavanAdFormatType, isHoldout: Boolean) {
        // Every show event reaches its callback. Clicks, hides, revenue and failures are tracked
        // first, so the tracked event always comes before the app is notified.
        showFlow.collect { event ->
            when (event) {
                is ShowEvent.Displayed -> handler.post { callback.onAdShowSuccess(event.garsavanAd) }

                is ShowEvent.Clicked -> {
                    trackAdClickedEvent(event.garsavanAd, isHoldout)
                    handler.post { callback.onAdClicked(event.garsavanAd) }
                }

                is ShowEvent.Revenue -> {
                    trackAdRevenueEvent(event, adFormatType, isHoldout)
                    handler.post { callback.onAdRevenuePaid(event.garsavanAd) }
                }

                is ShowEvent.Hidden -> {
                    trackAdHiddenEvent(event.garsavanAd, isHoldout)
                    handler.post { callback.onAdHidden(event.garsavanAd) }
                }

                is ShowEvent.Rewarded -> handler.post { callback.onAdRewarded(event.garsavanAd) }

                is ShowEvent.Failed -> {
                    // The whole event goes to tracking so its error text is recorded; the app's
                    // error carries the ad unit id only for holdout users.
                    trackAdShowFailedEvent(event.garsavanAd, adFormatType, isHoldout, event)
                    handler.post {
                        callback.onAdShowFailed(
                            event.garsavanAd,
                            GarsavanAdError(event.error, if (isHoldout) event.garsavanAd.adUnitId else null)
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads rewarded and interstitial in parallel and returns the first successful load,
     * otherwise the rewarded result.
     */
    private suspend fun loadRewardedWithInterstitialFallback(adFormatType: GarsavanAdFormatType, fallbackAdUnitId: String): LoadEvent {
        GarsavanLogger.info(TAG, "loadRewarded called with rewarded interstitial fallback enabled. Will load both rewarded and interstitial")

        // Both loads start at once on the class scope with the same format type and fallback unit,
        // so on this path the interstitial loader is also given REWARD.
        val rewardedDeferred = scope.async {
            rewardedAdLoader.loadGarsavan(adFormatType, fallbackAdUnitId)
        }
        val interstitialDeferred = scope.async {
            interstitialAdLoader.loadGarsavan(adFormatType, fallbackAdUnitId)
        }

        // Each deferred becomes a one-item flow, and merge emits results in completion order.
        // firstOrNull stops at the first Success. Example: if the interstitial succeeds at 1 s and
        // the rewarded load no-fills at 2 s, the interstitial success returns at 1 s. If both
        // fail, the merged flow ends with no match and the already finished rewarded result is
        // returned. The slower load itself is not cancelled here.
        return listOf(rewardedDeferred, interstitialDeferred).map { deferred -> flow { emit(deferred.await()) } }.merge()
            .firstOrNull { it is LoadEvent.Success }
            ?: rewardedDeferred.await()
    }


    override fun isInterstitialReady(adUnitId: String): Boolean {
        // Check AppLovin initialization state
        val adFormatType = INTER
        // Called without tracking lambdas, so a readiness check while AppLovin is uninitialized
        // returns false without recording anything.
        val applovinInitError = checkAndHandleApplovinInitializationError(adFormatType)

        if (applovinInitError != null) {
            return false
        }

        // Check ad capping rules
        if (!adRules.canShowAd(adFormatType)) {
            return false
        }

        // Holdout users pass the caller's id; everyone else passes null instead.
        return fullscreenAdapter.isAdReady(adFormatType, if (isHoldout(userGroup)) adUnitId else null)

    }

    override fun isRewardedReady(adUnitId: String): Boolean {
        // Check AppLovin initialization state
        val adFormatType = REWARD
        val applovinInitError = checkAndHandleApplovinInitializationError(adFormatType)

        if (applovinInitError != null) {
            return false
        }

        // Check ad capping rules
        if (!adRules.canShowAd(adFormatType)) {
            return false
        }

        // Same sequence as isInterstitialReady, applied to the rewarded format.
        return fullscreenAdapter.isAdReady(adFormatType, if (isHoldout(userGroup)) adUnitId else null)

    }

    /**
     * Locks this instance, as do loadInterstitial and loadRewarded, so these three calls never run
     * concurrently with one another.
     */
    @Synchronized
    override fun createBannerAdView(): GarsavanAdView {
        return adViewAdapter.createAdView()
    }

    override fun loadBannerAd(adUnitId: String, callback: GarsavanAdsBannerCallback) {
        // A still-running earlier banner load is cancelled, so only the latest call keeps
        // collecting events for its callback.
        bannerJob?.let {
            if (it.isActive) {
                GarsavanLogger.warn(TAG, "Banner job already in progress")
                it.cancel()
            }
        }

        // Created before the coroutine starts; every callback for this banner load is posted
        // through it.
        val handler = AndroidHandler.createHandler()

        bannerJob = scope.launch {
            // Requires createBannerAdView to have run; without a view, the load fails through the
            // callback and nothing is tracked.
            val currentAdView = adViewAdapter.currentAdView

            if (currentAdView == null) {
                GarsavanLogger.error(TAG, "No banner ad view available. Call createBannerAdView() first.")
                handler.post {
                    callback.onAdLoadFailed(GarsavanAdError("No banner ad view available", if (isHoldout(userGroup)) adUnitId else null))
                }
                return@launch
            }

            // Start loading the banner ad
            adViewAdapter.loadAd(adUnitId)

            // A fresh load id is made for each loadBannerAd call, while the request id stays
            // shared across all banner events.
            val currentAdLoadId = uniqueIdGenerator()

            // The job stays active while this collection runs; each event goes to a
            // BannerEventCollector built with this instance, the load id, the handler and the
            // callback.
            adViewAdapter.events.collect(BannerEventCollector(this@GarsavanAdsImpl, currentAdLoadId, handler, callback))
        }
    }

    /**
     * Tears down the adapter's view and stops event collection; neither step posts a callback to
     * the app.
     */
    override fun destroyBannerAd() {
        // Destroy through adapter
        adViewAdapter.destroy()

        // Cancel job
        bannerJob?.cancel()
    }

    @Synchronized
    override fun loadInterstitial(adUnitId: String, callback: GarsavanAdsLoadCallback) {
        val adFormatType = INTER
        // The tracking lambda records a failed sequential call with a fresh request id and the
        // caller's ad unit id; it runs asynchronously from the check.
        val applovinInitError = checkAndHandleApplovinInitializationError(adFormatType, trackSequentialCall = { adFormat, error, garsavanInitialized ->
            trackSequentialCall(
                eventRepository = eventRepository,
                requestId = uniqueIdGenerator(),
                adLoadId = "",
                placementId = null,
                adFormat = adFormat,
                mediationPlatform = null,
                adUnitId = adUnitId,
                hasLoaded = false,
                error = error,
                revenue = null,
                creativeId = null,
                isHoldout = isHoldout(userGroup),
                garsavanInitialized = garsavanInitialized,
                latencyInSeconds = null,
                networkAdType = adFormat,
            )
        })

        // On this path the callback is invoked directly on the calling thread rather than through
        // a handler.
        if (applovinInitError != null) {
            callback.onAdLoadFailed(
                GarsavanAdError(
                    applovinInitError,
                    if (isHoldout(userGroup)) adUnitId else null
                )
            )
            return
        }

        // A repeat call while the previous load runs returns here, so its callback is never
        // invoked and its ad unit id is ignored.
        interstitialLoadJob?.let {
            if (it.isActive) {
                GarsavanLogger.warn(TAG, "$adFormatType ad loading already in progress")
                return
            }
        }

        val handler = AndroidHandler.createHandler()
        // Holdout status is fixed when the call is made; loadRewarded instead reads it inside its
        // coroutine.
        val isHoldout = isHoldout(userGroup)

        interstitialLoadJob = scope.launch {
            // Holdout users load the caller's ad unit under the shared request id. Otherwise
            // adUnitId is passed to loadGarsavan as the fallback unit.
            val loadEvent: LoadEvent = if (isHoldout) {
                interstitialAdLoader.loadHoldout(adUnitId, requestIdForHoldoutOrBanner)
            } else {
                interstitialAdLoader.loadGarsavan(adFormatType, adUnitId)
            }

            handleLoadEvent(loadEvent, handler, callback)
        }
    }

    /**
     * Uses the same AppLovin check, direct failure callback and single-job guard as
     * loadInterstitial, then picks one of three load paths.
     */
    @Synchronized
    override fun loadRewarded(adUnitId: String, callback: GarsavanAdsLoadCallback) {
        val adFormatType = REWARD
        val applovinInitError = checkAndHandleApplovinInitializationError(adFormatType, trackSequentialCall = { adFormat, error, garsavanInitialized ->
            trackSequentialCall(
                eventRepository = eventRepository,
                requestId = uniqueIdGenerator(),
                adLoadId = "",
                placementId = null,
                adFormat = adFormat,
                mediationPlatform = null,
                adUnitId = adUnitId,
                hasLoaded = false,
                error = error,
                revenue = null,
                creativeId = null,
                isHoldout = isHoldout(userGroup),
                garsavanInitialized = garsavanInitialized,
                latencyInSeconds = null,
                networkAdType = adFormat,
            )
        })

        if (applovinInitError != null) {
            callback.onAdLoadFailed(
                GarsavanAdError(
                    applovinInitError,
                    if (isHoldout(userGroup)) adUnitId else null
                )
            )
            return
        }

        rewardedLoadJob?.let {
            if (it.isActive) {
                GarsavanLogger.warn(TAG, "$adFormatType ad loading already in progress")
                return
            }
        }


        val handler = AndroidHandler.createHandler()

        rewardedLoadJob = scope.launch {
            val isHoldout = isHoldout(userGroup)
            // Read when the coroutine runs, so a change in the config repository affects loads
            // started afterwards.
            val isRewardedInterstitialEnabled = configRepository.rewardedInterstitialFallbackEnabled

            // Non-holdout users with the fallback flag set race both loaders, and without the flag
            // only the rewarded loader runs; holdout users always take the holdout load with the
            // shared request id.
            val loadEvent: LoadEvent = if (!isHoldout) {
                if (isRewardedInterstitialEnabled) {
                    loadRewardedWithInterstitialFallback(adFormatType, adUnitId)
                } else {
                    rewardedAdLoader.loadGarsavan(adFormatType, adUnitId)
                }
            } else {
                rewardedAdLoader.loadHoldout(adUnitId, requestIdForHoldoutOrBanner)
            }

            handleLoadEvent(loadEvent, handler, callback)
        }
    }

    private fun showAd(
        activity: Activity,
        adFormatType: GarsavanAdFormatType,
        handler: Handler,
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback
    ) {
        // On show paths, an AppLovin failure is recorded as a show failure rather than a
        // sequential call, with a fresh request id each time.
        val applovinInitError = checkAndHandleApplovinInitializationError(adFormatType, trackAdShowFailed = { adFormat, error, garsavanInitialized ->
            trackAdShowFailed(
                eventRepository = eventRepository,
                requestId = uniqueIdGenerator(),
                adLoadId = "",
                adFormat = adFormat,
                mediationPlatform = null,
                creativeId = null,
                isHoldout = isHoldout(userGroup),
                garsavanInitialized = garsavanInitialized,
                error = error,
                adUnitId = adUnitId,
            )
        })

        // No loaded ad exists here, so an empty ad from createEmptyGarsavanAd accompanies the
        // error, and the callback runs directly on the calling thread.
        if (applovinInitError != null) {
            callback.onAdShowFailed(
                GarsavanAdInternal.createEmptyGarsavanAd(),
                GarsavanAdError(
                    applovinInitError,
                    if (isHoldout(userGroup)) adUnitId else null
                )
            )
            return
        }

        // Get the show flow
        val showFlow = if (adRules.canShowAd(adFormatType)) {
            // Reached only when capping allows the format; holdout users pass their ad unit id,
            // and all others pass null.
            fullscreenAdapter.showAd(adFormatType, activity, if (isHoldout(userGroup)) adUnitId else null, placementId, customData)
        } else {
            // When the format is capped, a single Failed event with an empty ad replaces the
            // adapter's flow, so the failure is tracked and reported through the same
            // handleShowEvents path.
            flowOf(ShowEvent.Failed(GarsavanAdInternal.createEmptyGarsavanAd(), "AdCapping is enabled"))
        }

        // Handle events and callbacks
        scope.launch {
            // Holdout status is read again when the coroutine runs; it decides the tracking flag
            // and whether reported errors carry the ad unit id.
            handleShowEvents(showFlow, handler, callback, adFormatType, isHoldout(userGroup))
        }
    }

    override fun showInterstitial(
        activity: Activity,
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback
    ) {
        // Each show call gets its own handler, and all of that call's callbacks are posted through
        // it.
        val handler = AndroidHandler.createHandler()
        showAd(activity, INTER, handler, adUnitId, placementId, customData, callback)
    }

    override fun showRewarded(
        activity: Activity,
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback
    ) {
        val handler = AndroidHandler.createHandler()
        showAd(activity, REWARD, handler, adUnitId, placementId, customData, callback)
    }

    /**
     * Runs the mediation setup first and the loader setup second; only the MAX mediation type has
     * a branch.
     */
    override suspend fun initialize(initializationResult: Result<InitializationResponse>) {
        when (mediationInfo.mediationType) {
            GarsavanMediationInfo.GarsavanMediationType.MAX -> {
                // Stays empty when initialization failed, so AppLovin is then started with an
                // empty list.
                val maxAdUnitsToDisableB2B = ArrayList<AdUnit>()

                if (initializationResult.isSuccess) {
                    val initializationResponse = initializationResult.getOrThrow()
                    maxAdUnitsToDisableB2B.addAll(initializationResponse.applovinAdUnitsToDisableB2B)

                    // Auto-retry configuration is applied only on success, before AppLovin is
                    // started.
                    fullscreenAdapter.configureApplovinAutoRetryForAdUnitIds(maxAdUnitsToDisableB2B)
                }

                // AppLovin is initialized even when Garsavan initialization failed, so ads can still
                // be requested.
                applovinInitializer.initializeSdk(mediationInfo.key, maxAdUnitsToDisableB2B)
            }
        }

        initializationResult.apply {
            if (this.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked first. A failed
                // initialization skips both loader inits, and holdout users get none.
                when (this.getOrThrow().userGroup) {
                    // Trial users get both fullscreen loaders initialized
                    GarsavanUserGroup.TRIAL -> {
                        interstitialAdLoader.init()
                        rewardedAdLoader.init()
                    }

                    GarsavanUserGroup.HOLDOUT -> {}
                }
            }
        }
    }
}
