/*
 * Serializable answer to a config request: the AppLovin ad units for the user.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ConfigResponse(
    val adUnitsApplovin: AdUnitsResponse,
)
