package com.garsavan.ads

/**
 * Copies every public field into a new GarsavanAdDto, leaving requestId and adLoadId out of the
 * public result.
 */
fun GarsavanAdInternal.toGarsavanAd(): GarsavanAd =
    GarsavanAdDto(adUnitId, revenue, networkName, placementTag, adFormat, creativeId, latency)
