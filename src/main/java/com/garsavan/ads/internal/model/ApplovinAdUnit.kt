/*
 * An AppLovin ad unit to load, with its load timeout and an optional request-level bid floor
 * (extra parameter key and value).
 */
package com.garsavan.ads.internal.model

internal data class ApplovinAdUnit(
    val adUnitId: String,
    val timeoutSecs: Long,
    val requestLevelBidFloor: Pair<String, Double>?,
)
