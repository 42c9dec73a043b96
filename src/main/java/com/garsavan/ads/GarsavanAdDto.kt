/*
 * Immutable public ad record implementing GarsavanAd, where only adUnitId and adFormat are always
 * present and the other details may be null.
 */
package com.garsavan.ads

data class GarsavanAdDto(
    override val adUnitId: String,
    override val revenue: Double?,
    override val networkName: String?,
    override val placementTag: String?,
    override val adFormat: String,
    override val creativeId: String?,
    override val latency: Long?,
) : GarsavanAd
