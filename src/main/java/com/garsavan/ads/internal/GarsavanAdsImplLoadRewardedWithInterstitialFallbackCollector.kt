/*
 * Suspends until the deferred load result completes, then emits that single event; a failed or
 * cancelled deferred throws from await instead.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.internal.adapter.LoadEvent

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun loadRewardedWithInterstitialFallbackEmitter(
    result: Deferred<LoadEvent>,
    collector: FlowCollector<LoadEvent>,
) {
    collector.emit(result.await())
}
