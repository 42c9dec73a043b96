package com.garsavan.ads.internal

import com.garsavan.ads.internal.repository.trackSequentialCallDueToInitializationError

/**
 * Sequential call tracker bound to the event repository, used when loading interstitials
 */
internal fun GarsavanAdsImpl.loadInterstitialSequentialCallTracker(): suspend (String, String, Boolean?) -> Unit =
    eventRepository::trackSequentialCallDueToInitializationError
