package com.garsavan.internal.initialization

import com.garsavan.GarsavanUserGroup
import com.garsavan.ads.internal.backend.model.AdUnit

/**
 * Built only by initializeGarsavan, which copies the ad units from the init config response.
 */
internal data class InitializationResponse(
    val userGroup: GarsavanUserGroup,
    val applovinAdUnitsToDisableB2B: List<AdUnit>,
)
