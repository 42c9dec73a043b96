/*
 * Stamps tracked events with the time, app id, user id and library version, and hands them to the
 * events client.
 */
package com.garsavan.internal.repository

import com.garsavan.internal.backend.EventsApiClient
import com.garsavan.internal.backend.model.Event
import com.garsavan.internal.service.TimeProvider

internal class EventRepository(
    private val eventsApiClient: EventsApiClient,
    private val appId: String,
    private val timeProvider: TimeProvider,
    private val internalUserId: String,
    private val libVersion: String,
) {

    suspend fun track(event: Event) {
        eventsApiClient.send(
            event.copy(
                timestamp = timeProvider.currentTimeMillis(),
                appId = appId,
                userId = internalUserId,
                libVersion = libVersion,
            )
        )
    }
}
