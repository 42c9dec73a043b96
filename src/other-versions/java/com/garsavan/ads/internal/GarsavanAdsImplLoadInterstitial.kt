package com.garsavan.ads.internal

import android.os.Handler

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdsLoadCallback
import com.garsavan.ads.internal.adapter.LoadEvent

/**
 * Holdout loads bypass the Garsavan loader and reuse the shared holdout/banner request id; both
 * results go through handleLoadEvent.
 */
internal suspend fun GarsavanAdsImpl.loadInterstitial(
    isHoldout: Boolean,
    adUnitId: String,
    adFormatType: GarsavanAdFormatType,
    handler: Handler,
    callback: GarsavanAdsLoadCallback,
) = handleLoadEvent(
    loadEvent = if (!isHoldout) {
        interstitialAdLoader.loadGarsavan(adFormatType, adUnitId)
    } else {
        interstitialAdLoader.loadHoldout(adUnitId, getRequestIdForHoldoutOrBanner())
    },
    handler = handler,
    callback = callback
)
