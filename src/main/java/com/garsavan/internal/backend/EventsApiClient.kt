/*
 * Sends tracked events to the backend in batches. Events that fail to send stay queued and go
 * with the next post, which happens on the next event or when the app goes to the background.
 */
package com.garsavan.internal.backend

import com.garsavan.internal.ApplicationLifecycleObserver
import com.garsavan.internal.backend.model.Event
import com.garsavan.internal.backend.model.EventsRequest
import com.garsavan.internal.service.TimeProvider
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class EventsApiClient(
    scope: CoroutineScope,
    private val apiKey: String,
    private val baseEndpoint: String,
    timeProvider: TimeProvider,
    applicationLifecycleObserver: ApplicationLifecycleObserver,
) {

    /**
     * Guarded by synchronized(queue). Only flush removes events, and only from the front.
     */
    private val queue = ArrayList<Event>()

    /**
     * One flush at a time, so a batch is never posted twice.
     */
    private val flushMutex = Mutex()

    init {
        scope.launch {
            applicationLifecycleObserver.backgroundEvents.collect { flush() }
        }
    }

    suspend fun send(event: Event) {
        synchronized(queue) { queue.add(event) }
        flush()
    }

    private suspend fun flush() {
        flushMutex.withLock {
            val batch = synchronized(queue) { queue.toList() }
            if (batch.isEmpty()) return

            postJson("$baseEndpoint/events", mapOf("X-Api-Key" to apiKey), backendJson.encodeToString(EventsRequest(batch)))
                .onSuccess {
                    // Events queued during the post sit behind the batch and stay for the next one.
                    synchronized(queue) { queue.subList(0, batch.size).clear() }
                }
                .onFailure {
                    GarsavanLogger.warn(TAG, "Failed to send ${batch.size} events, kept for the next post: ${it.message}")
                }
        }
    }

    companion object {
        private const val TAG = "EventsApiClient"
    }
}
