/*
 * Caps fullscreen shows by the fetched AdFormats: at most maxShows logged shows within the last
 * timeUnit. A format without capping, or before the configuration is fetched, has no cap.
 */
package com.garsavan.ads.internal.service

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.internal.backend.model.AdFormats
import com.garsavan.ads.internal.backend.model.TimeUnit
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.service.TimeProvider

internal class AdRulesImpl(
    private val configRepository: ConfigRepository,
    private val timeProvider: TimeProvider,
) : AdRules {

    // Show times in milliseconds per format, oldest first; guarded by this.
    private val shownAt = mutableMapOf<GarsavanAdFormatType, ArrayDeque<Long>>()

    private fun cappingOf(adFormatType: GarsavanAdFormatType): AdFormats.Capping? {
        val adFormats = configRepository.adFormats ?: return null
        return when (adFormatType) {
            GarsavanAdFormatType.INTER -> adFormats.inter
            GarsavanAdFormatType.REWARD -> adFormats.reward
            GarsavanAdFormatType.BANNER, GarsavanAdFormatType.MREC -> null
        }
    }

    private val TimeUnit.millis: Long
        get() = when (this) {
            TimeUnit.SECOND -> 1_000L
            TimeUnit.MINUTE -> 60_000L
            TimeUnit.HOUR -> 3_600_000L
        }

    @Synchronized
    override fun canShowAd(adFormatType: GarsavanAdFormatType): Boolean {
        val capping = cappingOf(adFormatType) ?: return true
        val now = timeProvider.currentTimeMillis()
        val recentShows = shownAt[adFormatType]?.count { now - it < capping.timeUnit.millis } ?: 0
        return recentShows < capping.maxShows
    }

    @Synchronized
    override fun logAdShown(adFormatType: GarsavanAdFormatType) {
        val now = timeProvider.currentTimeMillis()
        val shows = shownAt.getOrPut(adFormatType) { ArrayDeque() }
        // Shows older than the longest time unit can no longer count against any cap.
        while (shows.isNotEmpty() && now - shows.first() >= TimeUnit.HOUR.millis) shows.removeFirst()
        shows.addLast(now)
    }
}
