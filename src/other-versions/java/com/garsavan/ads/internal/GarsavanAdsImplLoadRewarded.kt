/*
 * Adapts the repository's tracker for sequential calls after an initialization error into a
 * suspend function value taking two strings and a nullable Boolean.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.internal.repository.trackSequentialCallDueToInitializationError
import com.garsavan.internal.repository.EventRepository

internal fun loadRewardedTracker(eventRepository: EventRepository): suspend (String, String, Boolean?) -> Unit =
    eventRepository::trackSequentialCallDueToInitializationError
