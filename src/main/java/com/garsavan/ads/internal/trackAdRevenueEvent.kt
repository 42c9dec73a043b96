/*
 * Tracks revenue from a shown ad. The show is first counted in the ad rules for its format, then
 * the revenue is sent to the event repository with the ad's fields.
 */
package com.garsavan.ads.internal

import com.garsavan.GarsavanSdk
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.internal.adapter.ShowEvent
import com.garsavan.ads.internal.repository.trackAdRevenue

/**
 * Handles tracking of ad revenue events
 */
internal suspend fun GarsavanAdsImpl.trackAdRevenueEvent(
    event: ShowEvent,
    adFormatType: GarsavanAdFormatType,
    isHoldout: Boolean
) {
    // The caller must pass a ShowEvent.Revenue; any other subtype throws here before anything is
    // counted.
    val garsavanAd = (event as ShowEvent.Revenue).garsavanAd
    // This runs before the repository call, so the show stays counted even if tracking then
    // throws.
    adRules.logAdShown(adFormatType)
    trackAdRevenue(eventRepository,
        garsavanAd.requestId,
        garsavanAd.adLoadId,
        garsavanAd.placementTag,
        garsavanAd.adUnitId,
        garsavanAd.adFormat,
        garsavanAd.networkName,
        garsavanAd.revenue,
        garsavanAd.creativeId,
        isHoldout,
        GarsavanSdk.isGarsavanInitialized(),
        adFormatType.name
    )
}
