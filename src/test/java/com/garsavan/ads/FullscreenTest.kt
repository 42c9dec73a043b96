/*
 * Runs one session through interstitial and rewarded ads. It checks calls made before AppLovin has
 * initialized and a second load while one is in flight. It then checks a show that picks the
 * higher CPM, the hourly interstitial cap, and a rewarded show after which nothing is left ready.
 */
package com.garsavan.ads

import android.app.Activity
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanSdk
import com.garsavan.Recorder
import com.garsavan.idleUntil
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FullscreenTest {

    @Test
    fun interstitialAndRewardedLoadShowAndAreCapped() {
        startBackend()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var initialized = false
        // Before AppLovin has initialized, loads, ready checks and shows fail at once.
        GarsavanSdk.initialize(RuntimeEnvironment.getApplication(), GarsavanInitConfig("api-key", "app-id", "trial-user"),
            GarsavanMediationInfo(GarsavanMediationInfo.GarsavanMediationType.MAX, "max-key")) { initialized = true }
        // The calls below follow initialize without running the main looper, so initialization
        // cannot have finished yet.
        val early = Recorder()
        GarsavanSdk.ads.loadInterstitial("inter-a", early)
        assertFalse(GarsavanSdk.ads.isRewardedReady("reward-a"))
        GarsavanSdk.ads.showRewarded(activity, "reward-a", null, null, early)
        // Both failures arrive right away, before any looper idling; the ready check only returns
        // false and adds no call.
        assertEquals(listOf("loadFailed", "showFailed"), early.calls)
        assertEquals(List(2) { "Applovin SDK is not initialized" }, early.errors.map { it.message })
        idleUntil { initialized }

        // A load in flight drops the next one; the loaded ad comes back.
        val loaded = Recorder()
        val dropped = Recorder()
        GarsavanSdk.ads.loadInterstitial("inter-a", loaded)
        // Same unit while the first load is still running; dropped must get no callback at all.
        GarsavanSdk.ads.loadInterstitial("inter-a", dropped)
        idleUntil { loaded.calls.isNotEmpty() }
        // Either unit may finish first, so either id is accepted.
        assertTrue(loaded.calls.single() in listOf("loaded:inter-a", "loaded:inter-b"))
        assertTrue(dropped.calls.isEmpty())

        // With both units ready, the show takes the highest CPM and runs every callback.
        idleUntil { DependencyContainer.fullscreenAdapter.interstitialInstances.values.count { it.isReady } == 2 }
        val shown = Recorder()
        // inter-b's 0.03 beats inter-a's 0.01 even though inter-a was asked for.
        GarsavanSdk.ads.showInterstitial(activity, "inter-a", "level-end", null, shown)
        idleUntil { "hidden:inter-b" in shown.calls }
        assertEquals(listOf("shown:inter-b", "revenue:inter-b", "hidden:inter-b"), shown.calls)
        // This matches inter-b's dynamicBidFloor in BACKEND_DATA.
        assertEquals(0.03, shown.ads.last().revenue)
        assertEquals("level-end", shown.ads.last().placementTag)

        // One interstitial show an hour: inter-a is still loaded, but capped.
        assertFalse(GarsavanSdk.ads.isInterstitialReady("inter-a"))
        val capped = Recorder()
        GarsavanSdk.ads.showInterstitial(activity, "inter-a", null, null, capped)
        idleUntil { capped.errors.isNotEmpty() }
        assertEquals("AdCapping is enabled", capped.errors.single().message)

        // Rewarded has no capping rule; its show also rewards, and then nothing is left to show.
        val rewarded = Recorder()
        GarsavanSdk.ads.loadRewarded("reward-a", rewarded)
        idleUntil { rewarded.calls.isNotEmpty() }
        // reward-a is the only REWARD unit in BACKEND_DATA.
        assertEquals(listOf("loaded:reward-a"), rewarded.calls)
        GarsavanSdk.ads.showRewarded(activity, "reward-a", null, null, rewarded)
        idleUntil { "hidden:reward-a" in rewarded.calls }
        assertEquals(listOf("shown", "revenue", "rewarded", "hidden").map { "$it:reward-a" }, rewarded.calls.drop(1))
        // The shown ad is used up and no other REWARD unit is loaded.
        assertFalse(GarsavanSdk.ads.isRewardedReady("reward-a"))
        val none = Recorder()
        GarsavanSdk.ads.showRewarded(activity, "reward-a", null, null, none)
        idleUntil { none.errors.isNotEmpty() }
        assertEquals("Show error: No loaded REWARD ad.", none.errors.single().message)
    }
}
