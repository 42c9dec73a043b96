/*
 * Starts the SDK as a Unity game does, through UnityBridge, against the backend stand-in fed with
 * backend-data.json beside this file, and prints every callback and the events the backend got.
 * Run with `mvn -B test -Pexample` (not part of `mvn -B test`).
 */
package com.garsavan.examples

import android.app.Activity
import android.os.Looper
import backend.BackendStub
import com.garsavan.GarsavanSdk
import com.garsavan.ads.GarsavanAd
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdsBannerCallback
import com.garsavan.ads.GarsavanAdsShowCallback
import com.garsavan.unity_bridge.UnityBridge
import com.unity3d.player.UnityPlayer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnityHostExample {
    /** Every callback received, as "label name adUnitId". */
    private val received = mutableListOf<String>()

    /** Prints each callback as it arrives; one class serves load, show and banner callbacks. */
    private inner class Printer(val label: String) : GarsavanAdsBannerCallback, GarsavanAdsShowCallback {
        private fun log(name: String, detail: String) = "$label $name $detail".also { received += it; println("callback: $it") }
        private fun log(name: String, ad: GarsavanAd) = log(name, "${ad.adUnitId} revenue=${ad.revenue}")
        override fun onAdLoadSuccess(ad: GarsavanAd) { log("loaded", ad) }
        override fun onAdLoadFailed(error: GarsavanAdError) { log("loadFailed", error.message) }
        override fun onAdShowSuccess(ad: GarsavanAd) { log("shown", ad) }
        override fun onAdShowFailed(ad: GarsavanAd, error: GarsavanAdError) { log("showFailed", error.message) }
        override fun onAdClicked(ad: GarsavanAd) { log("clicked", ad) }
        override fun onAdHidden(ad: GarsavanAd) { log("hidden", ad) }
        override fun onAdRevenuePaid(ad: GarsavanAd) { log("revenue", ad) }
        override fun onAdRewarded(ad: GarsavanAd) { log("rewarded", ad) }
    }

    /** Runs the main looper, as the game's main thread would, until [done] holds (10 s at most). */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; callbacks so far: $received" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun idleUntilCallback(text: String) = idleUntil { received.any { text in it } }

    @Test
    fun runAsAUnityGame() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val data = File(System.getProperty("basedir") ?: ".", "examples/backend-data.json")
        val stub = BackendStub(data, 0).start()
        System.setProperty("garsavan.baseEndpoint", stub.baseUrl)
        println("backend stand-in at ${stub.baseUrl} with $data")
        try {
            UnityBridge.setLogEnabled(true)
            UnityBridge.setHasUserConsent(true)
            var initResponse: Any? = null
            UnityBridge.initialize("api-key", "app-id", "max-key", "unity-player-1") { initResponse = it }
            idleUntil { initResponse != null }
            println("init response: $initResponse")

            UnityBridge.loadInterstitial("inter-a", Printer("interstitial"))
            idleUntilCallback("interstitial load")
            println("isInterstitialReady: ${UnityBridge.isInterstitialReady("inter-a")}")
            UnityBridge.showInterstitial("inter-a", "level-end", null, Printer("interstitial"))
            idleUntilCallback("interstitial hidden")

            UnityBridge.loadRewarded("reward-a", Printer("rewarded"))
            idleUntilCallback("rewarded load")
            UnityBridge.showRewarded("reward-a", "extra-life", null, Printer("rewarded"))
            idleUntilCallback("rewarded hidden")

            UnityBridge.createBanner("banner-a", -1, Printer("banner"))
            idleUntilCallback("banner revenue")
            UnityBridge.hideBanner("banner-a")
            UnityBridge.showBanner("banner-a")
            UnityBridge.destroyBanner("banner-a")
            GarsavanSdk.ads.destroyBannerAd()
            shadowOf(Looper.getMainLooper()).idle()

            // Events reach the backend in the background: wait until none has come for half a second.
            var count = -1
            var since = System.currentTimeMillis()
            idleUntil {
                val now = stub.events.size
                if (now != count) { count = now; since = System.currentTimeMillis() }
                count > 0 && System.currentTimeMillis() - since > 500
            }
            println("events received by the backend (${stub.events.size}):")
            stub.events.forEach { println("  $it") }
        } finally {
            stub.stop()
        }
    }
}
