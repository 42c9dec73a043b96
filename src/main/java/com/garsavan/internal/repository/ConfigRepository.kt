/*
 * Declares the config store that other code reads: feature-flag and ad-format state plus the
 * cached initialization result, with suspend calls that fetch ad unit IDs per format and run
 * initialization, each returning a Result.
 */
package com.garsavan.internal.repository

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.internal.backend.model.AdFormats
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.internal.initialization.InitializationResponse

internal interface ConfigRepository {

    val adFormats: AdFormats?

    var rewardedInterstitialFallbackEnabled: Boolean

    /**
     * Null until initializeGarsavan has succeeded at least once.
     */
    val initializationResponse: InitializationResponse?

    suspend fun fetchAdUnitIds(adFormatType: GarsavanAdFormatType, requestId: String): Result<List<ApplovinAdUnit>>

    suspend fun initializeGarsavan(): Result<InitializationResponse>
}
