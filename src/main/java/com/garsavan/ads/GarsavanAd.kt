package com.garsavan.ads

/**
 * Public view of a loaded or shown ad; only adUnitId and adFormat are always present.
 */
interface GarsavanAd {
    val adUnitId: String
    val revenue: Double?
    val networkName: String?
    val placementTag: String?
    val adFormat: String
    val creativeId: String?
    val latency: Long?
}

/**
 * Copies every public field into a new GarsavanAdDto, leaving requestId and adLoadId out of the
 * public result.
 */
fun GarsavanAdInternal.toGarsavanAd(): GarsavanAd =
    GarsavanAdDto(adUnitId, revenue, networkName, placementTag, adFormat, creativeId, latency)
