/*
 * Initializes through UnityBridge as a holdout user and checks that no loader starts and that each
 * load gets only the caller's own unit. It also checks that the tracked events are flagged as
 * holdout and share one requestId, and that showing a unit that was never loaded fails with a
 * message.
 */
package com.garsavan

import android.app.Activity
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.unity_bridge.UnityBridge
import com.unity3d.player.UnityPlayer
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HoldoutTest {

    @Test
    fun holdoutUserLoadsOnlyTheCallersUnitUnderTheSharedRequestId() {
        val backend = startBackend()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Set before initialize; after init, the container is expected to hold this activity's
        // application context, not the activity itself.
        UnityPlayer.currentActivity = activity
        var response: GarsavanInitResponse? = null
        UnityBridge.initialize("api-key", "app-id", "max-key", "holdout-user") { response = it }
        idleUntil { response != null }
        // holdout-user is listed in holdoutUserIds in BACKEND_DATA, so the group is HOLDOUT while
        // the flag stays true.
        assertEquals(GarsavanSmartFloors(GarsavanUserGroup.HOLDOUT, true), response!!.smartFloors)
        assertTrue(DependencyContainer.context === activity.applicationContext)

        // No loader was started: nothing is ready until the caller loads its own unit.
        Thread.sleep(200)
        assertFalse(GarsavanSdk.ads.isInterstitialReady("holdout-inter"))
        val inter = Recorder()
        val rewarded = Recorder()
        GarsavanSdk.ads.loadInterstitial("holdout-inter", inter)
        GarsavanSdk.ads.loadRewarded("holdout-reward", rewarded)
        idleUntil { inter.calls.isNotEmpty() && rewarded.calls.isNotEmpty() }
        assertEquals(listOf("loaded:holdout-inter"), inter.calls)
        assertEquals(listOf("loaded:holdout-reward"), rewarded.calls)
        assertTrue(GarsavanSdk.ads.isInterstitialReady("holdout-inter"))
        assertFalse(GarsavanSdk.ads.isInterstitialReady("inter-a"))
        // Only the caller's interstitial has an instance; inter-a and inter-b from the config were
        // never created.
        assertEquals(setOf("holdout-inter"), DependencyContainer.fullscreenAdapter.interstitialInstances.keys)

        // One event per load, each flagged as holdout and under the same requestId.
        idleUntil { backend.events.size == 2 }
        assertTrue(backend.events.all { it["isHoldout"]!!.jsonPrimitive.content == "true" })
        assertEquals(1, backend.events.map { it["requestId"] }.toSet().size)

        val shown = Recorder()
        GarsavanSdk.ads.showInterstitial(activity, "not-loaded", null, null, shown)
        idleUntil { shown.errors.isNotEmpty() }
        assertEquals("Show error: No loaded INTER ad.", shown.errors.single().message)
    }
}
