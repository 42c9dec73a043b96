/*
 * Events from a banner ad: load and display results, clicks, hides and revenue, with each failure
 * carrying its MaxError.
 */
package com.garsavan.ads.internal.adapter.applovin.banner

import com.applovin.mediation.MaxError
import com.garsavan.ads.GarsavanAd

internal sealed class BannerEvent {
    data class Loaded(val ad: GarsavanAd) : BannerEvent()
    /**
     * Unlike the other cases, it names the ad unit by id and holds no GarsavanAd.
     */
    data class LoadFailed(
        val adUnitId: String,
        val error: MaxError
    ) : BannerEvent()

    data class Displayed(val ad: GarsavanAd) : BannerEvent()
    data class DisplayFailed(
        val ad: GarsavanAd,
        val error: MaxError
    ) : BannerEvent()

    data class Clicked(val ad: GarsavanAd) : BannerEvent()
    data class Hidden(val ad: GarsavanAd) : BannerEvent()
    data class Revenue(val ad: GarsavanAd) : BannerEvent()
}
