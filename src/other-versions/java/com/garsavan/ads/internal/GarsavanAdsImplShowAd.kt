/*
 * Adapts the repository's tracker for ad show failures after an initialization error into a
 * suspend function value taking two strings and a nullable Boolean.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.internal.repository.trackAdShowFailedDueToInitializationError
import com.garsavan.internal.repository.EventRepository

internal fun showAdFailureTracker(eventRepository: EventRepository): suspend (String, String, Boolean?) -> Unit =
    eventRepository::trackAdShowFailedDueToInitializationError
