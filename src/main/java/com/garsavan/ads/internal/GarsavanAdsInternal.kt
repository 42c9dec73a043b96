package com.garsavan.ads.internal

import com.garsavan.ads.GarsavanAds
import com.garsavan.internal.initialization.InitializationResponse

internal interface GarsavanAdsInternal : GarsavanAds {

    /**
     * Takes the outcome of the Garsavan initialization, which may be a failure.
     */
    suspend fun initialize(initializationResult: Result<InitializationResponse>)

}
