/*
 * Turns on the rewarded fallback flag and gives a rewarded unit id of a single space. It checks
 * that a ready interstitial answers a rewarded load and shows with the reward callback. It then
 * checks that the one-per-second rewarded cap blocks readiness until a second has passed.
 */
package com.garsavan.ads

import android.app.Activity
import com.garsavan.GarsavanSdk
import com.garsavan.Recorder
import com.garsavan.idleUntil
import com.garsavan.initSdk
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FallbackTest {

    @Test
    fun interstitialStandsInForAFailedRewardedAdAndRewards() {
        // inter-x has no bid floor and inter-y has 0.05; reward's limit of one show per SECOND
        // drives the capping check at the end.
        startBackend("""{"dynamicKeyName": "floor", "adUnits": {
              "INTER": [{"adUnitId": "inter-x", "timeoutSecs": 10}, {"adUnitId": "inter-y", "timeoutSecs": 10, "dynamicBidFloor": 0.05}],
              "REWARD": [{"adUnitId": " ", "timeoutSecs": 10}]},
            "adsConfiguration": {"featureFlags": {"rewardedInterstitialFallbackEnabled": true},
              "adFormats": {"reward": {"maxShows": 1, "timeUnit": "SECOND"}}}}""")
        initSdk()
        val ads = GarsavanSdk.ads
        // Both interstitials must be ready so the choice below has both to pick from.
        idleUntil { DependencyContainer.fullscreenAdapter.interstitialInstances.values.count { it.isReady } == 2 }

        // A ready ad without revenue makes the configured order decide, over inter-y's bid floor.
        val inter = Recorder()
        ads.loadInterstitial("inter-x", inter)
        idleUntil { inter.calls.isNotEmpty() }
        assertEquals(listOf("loaded:inter-x"), inter.calls)

        // The rewarded unit fails to load and a ready interstitial wins.
        val rewarded = Recorder()
        ads.loadRewarded("reward-z", rewarded)
        idleUntil { rewarded.calls.isNotEmpty() }
        // The rewarded callback is given the interstitial inter-x, not reward-z.
        assertEquals(listOf("loaded:inter-x"), rewarded.calls)
        assertTrue(ads.isRewardedReady("reward-z"))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ads.showRewarded(activity, "reward-z", null, null, rewarded)
        idleUntil { "hidden:inter-x" in rewarded.calls }
        // drop(1) skips the load call; the rest come from inter-x, including the reward.
        assertEquals(listOf("shown", "revenue", "rewarded", "hidden").map { "$it:inter-x" }, rewarded.calls.drop(1))

        // One rewarded show a second: inter-y is ready but capped until the second has passed.
        assertFalse(ads.isRewardedReady("reward-z"))
        // Waits out the one-second window, after which the still-ready inter-y counts.
        Thread.sleep(1_000)
        assertTrue(ads.isRewardedReady("reward-z"))
    }
}
