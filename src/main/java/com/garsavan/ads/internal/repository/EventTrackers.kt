/*
 * Ad event trackers: each records one Event of its type through the EventRepository.
 */
package com.garsavan.ads.internal.repository

import com.garsavan.internal.backend.model.Event
import com.garsavan.internal.repository.EventRepository

/**
 * Records the outcome of one ad unit load: loaded (hasLoaded) or failed with error.
 */
internal suspend fun trackSequentialCall(
    eventRepository: EventRepository,
    requestId: String,
    adLoadId: String,
    placementId: String?,
    adFormat: String,
    mediationPlatform: String?,
    adUnitId: String,
    hasLoaded: Boolean,
    error: String?,
    revenue: Double?,
    creativeId: String?,
    isHoldout: Boolean,
    garsavanInitialized: Boolean?,
    latencyInSeconds: Long?,
    networkAdType: String,
) = eventRepository.track(
    Event(
        eventType = "SEQUENTIAL_CALL",
        requestId = requestId,
        adLoadId = adLoadId,
        placementId = placementId,
        adFormat = adFormat,
        mediationPlatform = mediationPlatform,
        adUnitId = adUnitId,
        hasLoaded = hasLoaded,
        error = error,
        revenue = revenue,
        creativeId = creativeId,
        isHoldout = isHoldout,
        garsavanInitialized = garsavanInitialized,
        latencyInSeconds = latencyInSeconds,
        networkAdType = networkAdType,
    )
)

/**
 * Records one AD_CLICKED Event through eventRepository.track and returns what track returns.
 * Unlike trackSequentialCall, it sets no hasLoaded, error, revenue, latency or networkAdType.
 * placementId may be null, while adUnitId and adFormat are required.
 */
internal suspend fun trackAdClicked(
    eventRepository: EventRepository,
    requestId: String,
    adLoadId: String,
    placementId: String?,
    adUnitId: String,
    adFormat: String,
    mediationPlatform: String?,
    creativeId: String?,
    isHoldout: Boolean,
    garsavanInitialized: Boolean?,
) = eventRepository.track(
    Event(
        eventType = "AD_CLICKED",
        requestId = requestId,
        adLoadId = adLoadId,
        placementId = placementId,
        adUnitId = adUnitId,
        adFormat = adFormat,
        mediationPlatform = mediationPlatform,
        creativeId = creativeId,
        isHoldout = isHoldout,
        garsavanInitialized = garsavanInitialized,
    )
)

/**
 * Takes the same parameters as trackAdClicked and fills the same Event fields; only eventType
 * differs, giving AD_HIDDEN. A change to one of the two will usually need the same change in the
 * other.
 */
internal suspend fun trackAdHidden(
    eventRepository: EventRepository,
    requestId: String,
    adLoadId: String,
    placementId: String?,
    adUnitId: String,
    adFormat: String,
    mediationPlatform: String?,
    creativeId: String?,
    isHoldout: Boolean,
    garsavanInitialized: Boolean?,
) = eventRepository.track(
    Event(
        eventType = "AD_HIDDEN",
        requestId = requestId,
        adLoadId = adLoadId,
        placementId = placementId,
        adUnitId = adUnitId,
        adFormat = adFormat,
        mediationPlatform = mediationPlatform,
        creativeId = creativeId,
        isHoldout = isHoldout,
        garsavanInitialized = garsavanInitialized,
    )
)

/**
 * Adds revenue, which may be null when the ad reports none, and networkAdType to the fields of the
 * click and hidden events. It still leaves hasLoaded, error and latency unset, since those
 * describe a load rather than a payout.
 */
internal suspend fun trackAdRevenue(
    eventRepository: EventRepository,
    requestId: String,
    adLoadId: String,
    placementId: String?,
    adUnitId: String,
    adFormat: String,
    mediationPlatform: String?,
    revenue: Double?,
    creativeId: String?,
    isHoldout: Boolean,
    garsavanInitialized: Boolean?,
    networkAdType: String,
) = eventRepository.track(
    Event(
        eventType = "AD_REVENUE",
        requestId = requestId,
        adLoadId = adLoadId,
        placementId = placementId,
        adUnitId = adUnitId,
        adFormat = adFormat,
        mediationPlatform = mediationPlatform,
        revenue = revenue,
        creativeId = creativeId,
        isHoldout = isHoldout,
        garsavanInitialized = garsavanInitialized,
        networkAdType = networkAdType,
    )
)

/**
 * Records AD_SHOW_FAILED with a non-null error message and no placementId. error and adUnitId are
 * both Strings and sit next to each other, with adUnitId last. A positional call that swaps them
 * still compiles, so callers should pass them by name.
 */
internal suspend fun trackAdShowFailed(
    eventRepository: EventRepository,
    requestId: String,
    adLoadId: String,
    adFormat: String,
    mediationPlatform: String?,
    creativeId: String?,
    isHoldout: Boolean,
    garsavanInitialized: Boolean?,
    error: String,
    adUnitId: String,
) = eventRepository.track(
    Event(
        eventType = "AD_SHOW_FAILED",
        requestId = requestId,
        adLoadId = adLoadId,
        adFormat = adFormat,
        mediationPlatform = mediationPlatform,
        creativeId = creativeId,
        isHoldout = isHoldout,
        garsavanInitialized = garsavanInitialized,
        error = error,
        adUnitId = adUnitId,
    )
)
