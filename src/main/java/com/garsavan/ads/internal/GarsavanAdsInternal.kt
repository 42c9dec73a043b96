package com.garsavan.ads.internal

import com.garsavan.ads.GarsavanAds

internal interface GarsavanAdsInternal : GarsavanAds {

    /**
     * The result parameter is untyped, so each implementation decides what it accepts.
     */
    suspend fun initialize(result: Any?)

}
