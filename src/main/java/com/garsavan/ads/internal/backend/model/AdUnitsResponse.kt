/*
 * Serializable response holding a list of ad units, a holdout flag and an optional key name.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AdUnitsResponse(
    val adUnits: List<AdUnit>,
    val inHoldout: Boolean,
    val dynamicKeyName: String? = null
)
