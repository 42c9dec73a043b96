/*
 * Loads one fullscreen format through the FullscreenAdapter: the ad units the backend gives for
 * this format (or the caller's unit when that fetch fails), or the caller's unit alone for holdout
 * users. Each unit's load outcome is tracked as a sequential call.
 */
package com.garsavan.ads.internal.service

import com.garsavan.GarsavanSdk
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.adapter.LoadEvent
import com.garsavan.ads.internal.adapter.applovin.FullscreenAdapter
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.ads.internal.repository.trackSequentialCall
import com.garsavan.ads.toGarsavanAd
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.repository.EventRepository
import com.garsavan.internal.service.UniqueIdGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdLoader(
    private val scope: CoroutineScope,
    private val configRepository: ConfigRepository,
    private val eventRepository: EventRepository,
    private val fullscreenAdapter: FullscreenAdapter,
    private val adFormatType: GarsavanAdFormatType,
    private val uniqueIdGenerator: UniqueIdGenerator,
) {

    companion object {
        // Load timeout of a unit the backend did not configure (the caller's own unit).
        private const val DEFAULT_TIMEOUT_SECS = 30L
    }

    /**
     * Starts a first load of this format's ad units in the scope; nothing is loaded when the
     * backend gives no units.
     */
    fun init() {
        scope.launch {
            val requestId = uniqueIdGenerator()
            configRepository.fetchAdUnitIds(adFormatType, requestId).onSuccess { adUnits ->
                load(adFormatType, adUnits, requestId, isHoldout = false, errorAdUnitId = null)
            }
        }
    }

    suspend fun loadGarsavan(placementFormat: GarsavanAdFormatType, fallbackAdUnitId: String): LoadEvent {
        val requestId = uniqueIdGenerator()
        val adUnits = configRepository.fetchAdUnitIds(adFormatType, requestId)
            .getOrElse { listOf(ApplovinAdUnit(fallbackAdUnitId, DEFAULT_TIMEOUT_SECS, null)) }
        return load(placementFormat, adUnits, requestId, isHoldout = false, errorAdUnitId = null)
    }

    /**
     * Loads the caller's unit alone; a no fill carries the unit id.
     */
    suspend fun loadHoldout(adUnitId: String, requestId: String): LoadEvent =
        load(adFormatType, listOf(ApplovinAdUnit(adUnitId, DEFAULT_TIMEOUT_SECS, null)), requestId, isHoldout = true, errorAdUnitId = adUnitId)

    private suspend fun load(
        placementFormat: GarsavanAdFormatType,
        adUnits: List<ApplovinAdUnit>,
        requestId: String,
        isHoldout: Boolean,
        errorAdUnitId: String?,
    ): LoadEvent =
        fullscreenAdapter.loadAd(adFormatType, placementFormat, adUnits, requestId, isHoldout, ::trackLoad).fold(
            onSuccess = { LoadEvent.Success(it.toGarsavanAd()) },
            onFailure = { LoadEvent.NoFill(GarsavanAdError("No $adFormatType ad for $placementFormat: ${it.message}", errorAdUnitId)) },
        )

    // Called by the adapter for each unit as its load ends; tracking runs in the scope.
    private fun trackLoad(ad: GarsavanAdInternal, placementFormat: GarsavanAdFormatType, isHoldout: Boolean, errorMsg: String?) {
        scope.launch {
            trackSequentialCall(
                eventRepository = eventRepository,
                requestId = ad.requestId,
                adLoadId = ad.adLoadId,
                placementId = null,
                adFormat = placementFormat.name,
                mediationPlatform = ad.networkName,
                adUnitId = ad.adUnitId,
                hasLoaded = errorMsg == null,
                error = errorMsg,
                revenue = ad.revenue,
                creativeId = ad.creativeId,
                isHoldout = isHoldout,
                garsavanInitialized = GarsavanSdk.isGarsavanInitialized(),
                latencyInSeconds = ad.latency?.let { it / 1000 },
                networkAdType = adFormatType.name,
            )
        }
    }
}
