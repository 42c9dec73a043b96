/*
 * Adapts a flow of banner events for the ads implementation: each event emitted here is handed to
 * it with the load id, handler and callback fixed at construction.
 */
package com.garsavan.ads.internal

import android.os.Handler
import com.garsavan.ads.GarsavanAdsBannerCallback
import com.garsavan.ads.internal.adapter.applovin.banner.BannerEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each collected banner event to the ads implementation
 */
internal class BannerEventCollector(
    private val adsImpl: GarsavanAdsImpl,
    private val adLoadId: String,
    private val handler: Handler,
    private val callback: GarsavanAdsBannerCallback
) : FlowCollector<BannerEvent> {
    override suspend fun emit(event: BannerEvent) {
        // The flow calls emit sequentially, so events reach handleBannerEvent one at a time in
        // emission order.
        adsImpl.handleBannerEvent(event, adLoadId, handler, callback)
    }
}
