/*
 * Drives UnityBridge's banner calls against a Robolectric activity and checks how banners are laid
 * over it. It covers the gravity and top margin chosen from the y position, re-placing an existing
 * banner when its ad unit is created again from another thread, and hide, show and destroy. It
 * ends by checking that the container is empty and gone. The first test initializes the bridge and
 * waits for its callback before any banner call. The second test checks MockGarsavanAdView's label
 * on load and on destroy.
 */
package com.garsavan.unity_bridge

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garsavan.GarsavanInitResponse
import com.garsavan.Recorder
import com.garsavan.ads.GarsavanAdView
import com.garsavan.idleUntil
import com.garsavan.startBackend
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnityBannersTest {

    @Test
    fun bannersAreLaidOverTheActivityAndCanBeHiddenShownAndDestroyed() {
        startBackend()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
        var response: GarsavanInitResponse? = null
        // The callback only records the response, and the wait below blocks until it has arrived.
        UnityBridge.initialize("api-key", "app-id", "max-key", "trial-user") { response = it }
        idleUntil { response != null }

        // UnityBanners lays its container over the activity content, last of the content's children.
        fun container() = activity.findViewById<FrameLayout>(android.R.id.content)!!.let { it.getChildAt(it.childCount - 1) as FrameLayout }
        // Creates a banner, waits for its recorder to log "loaded:<id>", then returns the layout
        // params of the container's first child. The asserts below therefore expect each new
        // banner to sit at that position.
        fun create(adUnitId: String, yPosition: Int): FrameLayout.LayoutParams {
            val recorder = Recorder()
            UnityBridge.createBanner(adUnitId, yPosition, recorder)
            idleUntil { "loaded:$adUnitId" in recorder.calls }
            assertEquals(View.VISIBLE, container().visibility)
            return (container().getChildAt(0) as GarsavanAdView).layoutParams as FrameLayout.LayoutParams
        }
        // A y position of -1 gives bottom-centre, 0 gives top-centre, and 120 gives top-centre
        // with a topMargin of 120.
        assertEquals(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, create("bottom", -1).gravity)
        assertEquals(Gravity.CENTER_HORIZONTAL or Gravity.TOP, create("top", 0).gravity)
        create("margin", 120).let {
            assertEquals(Gravity.CENTER_HORIZONTAL or Gravity.TOP, it.gravity)
            assertEquals(120, it.topMargin)
        }

        // The container and banner are captured here, so the later checks follow these same view
        // objects.
        val container = container()
        val banner = container.getChildAt(0)
        // Unity calls from its own thread; the attached banner is moved to the bottom.
        var failure: Throwable? = null
        val recorder = Recorder()
        // The throw is caught on the worker thread and rethrown on the test thread on the next
        // line, so a failure fails the test instead of being lost. join makes the call finish
        // first.
        Thread { runCatching { UnityBridge.createBanner("margin", -1, recorder) }.onFailure { failure = it } }.apply { start(); join() }
        failure?.let { throw it }
        idleUntil { "loaded:margin" in recorder.calls }
        // Recreating "margin" with -1 changes the already-attached view's gravity to bottom.
        assertEquals(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        UnityBridge.hideBanner("margin")
        idleUntil { banner.visibility == View.GONE }
        UnityBridge.showBanner("margin")
        idleUntil { banner.visibility == View.VISIBLE }
        // Hiding or destroying an ad unit that has no banner must not break the test.
        UnityBridge.hideBanner("unknown")
        UnityBridge.destroyBanner("unknown")
        UnityBridge.destroyBanner("margin")
        // Destroying the only remaining banner empties the container, which is then expected to be
        // GONE.
        idleUntil { container.childCount == 0 }
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun mockViewShowsADigitOnLoadAndDestroyedOnDestroy() {
        // The activity is only built, not set up, so the view here gets a context but no attached
        // window.
        val view = MockGarsavanAdView(Robolectric.buildActivity(Activity::class.java).get())
        val label = view.getChildAt(0) as TextView
        view.loadAd()
        // After loadAd, the label holds a single digit.
        assertTrue(label.text.matches(Regex("[0-9]")))
        view.destroy()
        assertEquals("DESTROYED", label.text)
        // Destroying the view does not collapse its height to zero.
        assertNotEquals(0, view.layoutParams.height)
    }
}
