/*
 * One event per show callback of a fullscreen ad; a show ends with Hidden or Failed.
 */
package com.garsavan.ads.internal.adapter

import com.garsavan.ads.GarsavanAdInternal

internal sealed class ShowEvent {
    data class Displayed(val garsavanAd: GarsavanAdInternal) : ShowEvent()
    data class Clicked(val garsavanAd: GarsavanAdInternal) : ShowEvent()
    data class Hidden(val garsavanAd: GarsavanAdInternal) : ShowEvent()
    data class Rewarded(val garsavanAd: GarsavanAdInternal) : ShowEvent()
    data class Revenue(val garsavanAd: GarsavanAdInternal) : ShowEvent()
    data class Failed(val garsavanAd: GarsavanAdInternal, val error: String) : ShowEvent()
}
