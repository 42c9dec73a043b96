package com.garsavan

import android.content.Context
import android.os.Looper
import backend.BackendStub
import com.garsavan.ads.GarsavanAd
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdsBannerCallback
import com.garsavan.ads.GarsavanAdsShowCallback
import com.garsavan.ads.GarsavanMediationInfo
import java.io.File
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Two interstitial units with bid floors, one rewarded unit, one holdout user, one capping rule. */
const val BACKEND_DATA = """{
  "dynamicKeyName": "floor",
  "adUnits": {
    "INTER": [{"adUnitId": "inter-a", "timeoutSecs": 10, "dynamicBidFloor": 0.01},
              {"adUnitId": "inter-b", "timeoutSecs": 10, "dynamicBidFloor": 0.03}],
    "REWARD": [{"adUnitId": "reward-a", "timeoutSecs": 10, "dynamicBidFloor": 0.05}]
  },
  "holdoutUserIds": ["holdout-user"],
  "adsConfiguration": {"featureFlags": {"rewardedInterstitialFallbackEnabled": false},
                       "adFormats": {"inter": {"maxShows": 1, "timeUnit": "HOUR"}}}
}"""

/** Starts the backend stand-in on a free port with [data] and points the SDK at it. */
fun startBackend(data: String = BACKEND_DATA, port: Int = 0): BackendStub {
    val file = File.createTempFile("backend", ".json").apply { deleteOnExit(); writeText(data) }
    return BackendStub(file, port).start().also { System.setProperty("garsavan.baseEndpoint", it.baseUrl) }
}

/** Runs the main looper until [done] holds, as the app's main thread would. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

/** Initializes the SDK as a host app does and waits for its callback on the main thread. */
fun initSdk(userId: String = "trial-user", context: Context = RuntimeEnvironment.getApplication()): GarsavanInitResponse {
    var response: GarsavanInitResponse? = null
    GarsavanSdk.initialize(
        context,
        GarsavanInitConfig("api-key", "app-id", userId),
        GarsavanMediationInfo(GarsavanMediationInfo.GarsavanMediationType.MAX, "max-key"),
    ) {
        check(Looper.myLooper() == Looper.getMainLooper()) { "onInit must come on the main thread" }
        response = it
    }
    idleUntil { response != null }
    return response!!
}

/** Records every callback of the load, show and banner interfaces as "name:adUnitId". */
class Recorder : GarsavanAdsBannerCallback, GarsavanAdsShowCallback {
    val calls = mutableListOf<String>()
    val ads = mutableListOf<GarsavanAd>()
    val errors = mutableListOf<GarsavanAdError>()

    private fun add(name: String, ad: GarsavanAd) { calls += "$name:${ad.adUnitId}"; ads += ad }
    override fun onAdLoadSuccess(ad: GarsavanAd) = add("loaded", ad)
    override fun onAdLoadFailed(error: GarsavanAdError) { calls += "loadFailed"; errors += error }
    override fun onAdShowSuccess(ad: GarsavanAd) = add("shown", ad)
    override fun onAdShowFailed(ad: GarsavanAd, error: GarsavanAdError) { calls += "showFailed"; errors += error }
    override fun onAdClicked(garsavanAd: GarsavanAd) = add("clicked", garsavanAd)
    override fun onAdHidden(ad: GarsavanAd) = add("hidden", ad)
    override fun onAdRevenuePaid(garsavanAd: GarsavanAd) = add("revenue", garsavanAd)
    override fun onAdRewarded(ad: GarsavanAd) = add("rewarded", ad)
}
