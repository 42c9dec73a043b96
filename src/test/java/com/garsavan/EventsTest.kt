/*
 * Checks end to end that load, show and revenue events reach the backend, share one request id and
 * carry the app, user and version fields. It then stops the backend and loads a unit. Last, it
 * restarts the backend on the same port and checks that the event queued during the outage is
 * posted when the process lifecycle stops.
 */
package com.garsavan

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.garsavan.internal.di.DependencyContainer
import java.net.URI
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsTest {

    /**
     * Reads a key as the string content of its primitive, or null when the key is absent, so
     * numbers and booleans compare as text such as "0.03" or "true".
     */
    private operator fun JsonObject.invoke(key: String) = this[key]?.jsonPrimitive?.content

    @Test
    fun loadAndShowEventsReachTheBackendAndQueuedOnesSurviveAnOutage() {
        val backend = startBackend()
        initSdk()
        // Both units must be ready so that the revenue check below can expect inter-b, whose floor
        // of 0.03 beats inter-a's 0.01.
        idleUntil { DependencyContainer.fullscreenAdapter.interstitialInstances.values.count { it.isReady } == 2 }
        val recorder = Recorder()
        GarsavanSdk.ads.loadInterstitial("inter-a", recorder)
        GarsavanSdk.ads.showInterstitial(Robolectric.buildActivity(Activity::class.java).setup().get(), "inter-a", "level-end", null, recorder)
        idleUntil { backend.events.any { it("eventType") == "AD_HIDDEN" } }

        val loads = backend.events.filter { it("eventType") == "SEQUENTIAL_CALL" && it("adFormat") == "INTER" }
        assertEquals(setOf("inter-a", "inter-b"), loads.map { it("adUnitId") }.toSet())
        // Both unit loads share one requestId, and the revenue event must carry it too.
        assertEquals(1, loads.map { it("requestId") }.toSet().size)
        assertTrue(loads.all { it("hasLoaded") == "true" && it("isHoldout") == "false" && it("error") == null })
        assertEquals(setOf("0.01", "0.03"), loads.map { it("revenue") }.toSet())
        val revenue = backend.events.single { it("eventType") == "AD_REVENUE" }
        assertEquals(listOf("inter-b", "0.03", "INTER", "level-end", loads[0]("requestId")),
            listOf(revenue("adUnitId"), revenue("revenue"), revenue("networkAdType"), revenue("placementId"), revenue("requestId")))
        assertTrue(backend.events.all { it("appId") == "app-id" && it("userId") == "trial-user" && it("libVersion") == "2.0.0-beta4" })

        // Backend down: the fetch fails, the caller's unit is loaded and its event stays queued.
        val port = URI(backend.baseUrl).port
        backend.stop()
        val fallback = Recorder()
        GarsavanSdk.ads.loadInterstitial("fallback-unit", fallback)
        idleUntil { fallback.calls.isNotEmpty() }
        assertEquals(listOf("loaded:fallback-unit"), fallback.calls)

        // Up again: going to the background posts the queue.
        val revived = startBackend(port = port)
        Thread.sleep(200)
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).apply {
            // ON_START first makes sure the registry is started, so the ON_STOP that follows
            // reaches onStop, whose background event makes the events client flush its queue.
            handleLifecycleEvent(Lifecycle.Event.ON_START)
            handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
        // Passing shows that the event sent during the outage was kept in the queue and posted
        // later.
        idleUntil { revived.events.any { it("adUnitId") == "fallback-unit" } }
    }
}
