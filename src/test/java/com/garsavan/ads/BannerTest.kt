/*
 * Covers the banner path: loading into the view from createBannerAdView at the library's height,
 * the revenue and click callbacks and their tracked events, a later load taking over the callback,
 * and the errors for a missing view and a blank unit id.
 */
package com.garsavan.ads

import com.applovin.mediation.ads.MaxAdView
import com.garsavan.GarsavanSdk
import com.garsavan.R
import com.garsavan.Recorder
import com.garsavan.idleUntil
import com.garsavan.initSdk
import com.garsavan.startBackend
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    /**
     * Started once and shared by the class's tests, so backend.events may hold events from earlier
     * tests, and the checks below filter by adUnitId.
     */
    companion object {
        val backend = startBackend()
    }

    private val ads get() = GarsavanSdk.ads

    @Test
    fun bannerLoadsIntoTheViewWithTheLibrarysHeightAndReportsRevenueAndClicks() {
        initSdk()
        val view = ads.createBannerAdView()
        val recorder = Recorder()
        ads.loadBannerAd("banner-a", recorder)
        idleUntil { "revenue:banner-a" in recorder.calls }

        // The SDK puts a MaxAdView as the first child of the returned view.
        val maxAdView = view.getChildAt(0) as MaxAdView
        val height = view.resources.getDimensionPixelSize(R.dimen.banner_height)
        assertTrue(height > 0)
        assertEquals(height, maxAdView.layoutParams.height)
        assertEquals(listOf("loaded:banner-a", "revenue:banner-a"), recorder.calls)

        maxAdView.performClick()
        idleUntil { "clicked:banner-a" in recorder.calls }
        // Load, revenue and click are tracked under one load id.
        idleUntil { backend.events.size >= 3 }
        val banner = backend.events.filter { it["adUnitId"]?.jsonPrimitive?.content == "banner-a" }
        assertEquals(listOf("SEQUENTIAL_CALL", "AD_REVENUE", "AD_CLICKED"), banner.map { it["eventType"]!!.jsonPrimitive.content })
        // Load, revenue and click all carry a single adLoadId.
        assertEquals(1, banner.map { it["adLoadId"] }.toSet().size)

        ads.destroyBannerAd()
        // Destroying the banner removes the MaxAdView from the container.
        assertEquals(0, view.childCount)
    }

    @Test
    fun onlyTheNewestCallbackReceivesBannerEvents() {
        initSdk()
        ads.createBannerAdView()
        val first = Recorder()
        val second = Recorder()
        ads.loadBannerAd("banner-a", first)
        ads.loadBannerAd("banner-b", second)
        idleUntil { "revenue:banner-b" in second.calls }
        // The second load replaced the callback before any event came, so first gets nothing.
        assertEquals(emptyList<String>(), first.calls)
        assertEquals(listOf("loaded:banner-b", "revenue:banner-b"), second.calls)
    }

    @Test
    fun bannerErrors() {
        initSdk()
        // With no view, the load reports an error through the callback instead of throwing.
        ads.destroyBannerAd()
        val noView = Recorder()
        ads.loadBannerAd("banner-a", noView)
        idleUntil { noView.errors.isNotEmpty() }
        assertEquals("No banner ad view available", noView.errors.single().message)

        ads.createBannerAdView()
        val blank = Recorder()
        ads.loadBannerAd("", blank)
        idleUntil { blank.errors.isNotEmpty() }
        // A blank unit id gets as far as the load and fails there, and its message gets this
        // prefix.
        assertTrue(blank.errors.single().message.startsWith("Banner ad load failed: "))
    }
}
