/*
 * Records that an ad was hidden through the event repository, passing the ad's identifying fields
 * plus the holdout flag and the SDK's initialization state.
 */
package com.garsavan.ads.internal

import com.garsavan.GarsavanSdk
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.repository.trackAdHidden

/**
 * Handles tracking of ad hidden events
 */
internal suspend fun GarsavanAdsImpl.trackAdHiddenEvent(
    garsavanAd: GarsavanAdInternal,
    isHoldout: Boolean,
) {
    // Initialization state is read at call time, not when the ad loaded.
    trackAdHidden(eventRepository,
        garsavanAd.requestId,
        garsavanAd.adLoadId,
        garsavanAd.placementTag,
        garsavanAd.adUnitId,
        garsavanAd.adFormat,
        garsavanAd.networkName,
        garsavanAd.creativeId,
        isHoldout,
        GarsavanSdk.isGarsavanInitialized()
    )
}
