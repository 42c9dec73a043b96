/*
 * Serializable answer to an ads configuration request: feature flags and capping per ad format,
 * each absent part decoding as null.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AdsConfigurationResponse(
    val adsConfiguration: AdsConfiguration? = null,
) {
    @Serializable
    data class AdsConfiguration(
        val featureFlags: FeatureFlags? = null,
        val adFormats: AdFormats? = null,
    )

    @Serializable
    data class FeatureFlags(
        val rewardedInterstitialFallbackEnabled: Boolean = false,
    )
}
