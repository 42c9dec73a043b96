package com.garsavan.ads.internal.adapter.applovin.banner

import com.garsavan.ads.GarsavanAdInternal
import kotlin.time.Duration

/**
 * Adds banner loading, error messages and teardown to GarsavanAdInternal.
 */
internal interface BannerAd: GarsavanAdInternal {

    val loadTimeout: Duration

    val loadErrorMsg: String?

    val showErrorMsg: String?

    suspend fun loadAd(): Boolean

    fun destroy()
}
