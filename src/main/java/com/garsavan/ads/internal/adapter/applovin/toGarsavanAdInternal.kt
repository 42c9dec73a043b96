/*
 * Turns a MAX ad into an internal ad record carrying the given request and load ids.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.applovin.mediation.MaxAd
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.GarsavanAdInternalDto

internal fun MaxAd.toGarsavanAdInternal(requestId: String, adLoadId: String): GarsavanAdInternal =
    GarsavanAdInternalDto(requestId, adLoadId, adUnitId, revenue, networkName, placement, format.label, creativeId, requestLatencyMillis)
