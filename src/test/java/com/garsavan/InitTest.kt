/*
 * Initializes a trial user, passing an Activity as the context. It checks the response, the
 * AppLovin setup, the kept ads configuration, that the loaders start, and that banner views are
 * built on the application.
 */
package com.garsavan

import android.app.Activity
import com.applovin.sdk.AppLovinSdk
import com.garsavan.internal.di.DependencyContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InitTest {

    @Test
    fun trialUserIsInitializedFromTheBackendAndItsLoadersStart() {
        startBackend()
        // Null before any initialize call, and true after one backed by the backend.
        assertNull(GarsavanSdk.isGarsavanInitialized())
        // A host app may pass its Activity; the SDK keeps only the application context.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val response = initSdk(context = activity)

        assertEquals(GarsavanInitResponse(GarsavanSmartFloors(GarsavanUserGroup.TRIAL, true)), response)
        assertEquals(true, GarsavanSdk.isGarsavanInitialized())
        val applovin = AppLovinSdk.getInstance(RuntimeEnvironment.getApplication())
        assertTrue(applovin.isInitialized)
        // The configured interstitial unit ids, joined in config order.
        assertEquals("inter-a,inter-b", applovin.settings.extraParameters["disable_b2b_ad_unit_ids"])
        // The ads configuration is kept.
        val config = DependencyContainer.configRepository
        assertFalse(config.rewardedInterstitialFallbackEnabled)
        // Both values come from adsConfiguration in BACKEND_DATA.
        assertEquals(1, config.adFormats!!.inter!!.maxShows)
        // Trial users' loaders start loading at once.
        idleUntil { GarsavanSdk.ads.isInterstitialReady("any") && GarsavanSdk.ads.isRewardedReady("any") }
        assertTrue(DependencyContainer.fullscreenAdapter.interstitialInstances.keys.containsAll(listOf("inter-a", "inter-b")))
        assertSame(activity.application, GarsavanSdk.ads.createBannerAdView().context)
    }
}
