/*
 * Serializable ad record whose format, country code, platform and request id are plain strings.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ApplovinAd(
    val adFormat: String,
    val countryCode: String,
    val platform: String,
    val requestId: String,
)
