/*
 * Internal ad record that adds requestId and adLoadId to the public ad fields, giving each load
 * its own identifiers.
 */
package com.garsavan.ads

internal data class GarsavanAdInternalDto (
    override val requestId: String,
    override val adLoadId: String,
    override val adUnitId: String,
    override val revenue: Double?,
    override val networkName: String?,
    override val placementTag: String?,
    override val adFormat: String,
    override val creativeId: String?,
    override val latency: Long?,
) : GarsavanAdInternal
