/*
 * Serializable wrapper naming the AppLovin ad that a config request asks about.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class Ads(
    val applovinAd: ApplovinAd,
)
