/*
 * Records a failed ad show through the event repository, sending the format name, ad identifiers,
 * holdout flag, initialization state and a message built from the failure.
 */
package com.garsavan.ads.internal

import com.garsavan.GarsavanSdk
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.adapter.ShowEvent
import com.garsavan.ads.internal.repository.trackAdShowFailed

/**
 * Handles tracking of ad show failures
 */
internal suspend fun GarsavanAdsImpl.trackAdShowFailedEvent(
    garsavanAd: GarsavanAdInternal,
    adFormatType: GarsavanAdFormatType,
    isHoldout: Boolean,
    event: ShowEvent
) {
    // The format type's name goes in place of the ad's own format field. The event must be a
    // ShowEvent.Failed or the cast inside the message throws; format X gives "Show failed for X,
    // Error: " plus the error.
    trackAdShowFailed(eventRepository,
        garsavanAd.requestId,
        garsavanAd.adLoadId,
        adFormatType.name,
        garsavanAd.networkName,
        garsavanAd.creativeId,
        isHoldout,
        GarsavanSdk.isGarsavanInitialized(),
        "Show failed for ${adFormatType.name}, Error: ${(event as ShowEvent.Failed).error}",
        garsavanAd.adUnitId,
    )
}
