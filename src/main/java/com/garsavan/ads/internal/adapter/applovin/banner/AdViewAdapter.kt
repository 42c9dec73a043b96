/*
 * Keeps at most one GarsavanAdView, destroying the old one whenever a new one is created; calling
 * loadAd without a prior createAdView only records the unit id.
 */
package com.garsavan.ads.internal.adapter.applovin.banner

import android.content.Context
import com.garsavan.ads.GarsavanAdView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class AdViewAdapter(private val context: Context) {
    private var garsavanAdView: GarsavanAdView? = null
    private var adUnitId: String? = null

    /**
     * Create and return a new AD View.
     */
    fun createAdView(): GarsavanAdView {
        // Clears the earlier view and its unit id first.
        destroy()
        return GarsavanAdView(context).also {
            garsavanAdView = it
        }
    }

    /**
     * Destroy the current AD View.
     */
    fun destroy() {
        garsavanAdView?.destroy()
        garsavanAdView = null
        adUnitId = null
    }

    val currentAdView: GarsavanAdView?
        get() {
            return garsavanAdView
        }

    /**
     * Without a view this is a fresh flow that nothing emits to, so its collectors miss the events
     * of views created later.
     */
    val events: SharedFlow<BannerEvent>
        get() = garsavanAdView?.events
                ?: MutableSharedFlow<BannerEvent>().asSharedFlow()

    fun loadAd(adUnitId: String) {
        this.adUnitId = adUnitId
        garsavanAdView?.load(adUnitId)
    }
}
