/*
 * Serializable ad unit record holding an id, a timeout in seconds and an optional bid floor.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AdUnit(
    val adUnitId: String,
    val timeoutSecs: Long,
    val dynamicBidFloor: Double? = null
)
