/*
 * Manages Unity banner ad views, keyed by ad unit ID, inside one full-screen FrameLayout laid over
 * the activity's content. Each banner view is created once and then reused. It is placed by
 * gravity or a top margin, loaded, and made the container's only child. Hide and show only toggle
 * an existing view's visibility, and destroy removes it and hides the empty container. View
 * changes run on the UI thread, but createBanner reads and fills the map on the calling thread.
 */
package com.garsavan.unity_bridge.internal

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.garsavan.GarsavanSdk
import com.garsavan.ads.GarsavanAdView
import com.garsavan.ads.GarsavanAdsBannerCallback
import com.garsavan.internal.util.GarsavanLogger
import java.util.concurrent.ConcurrentHashMap

class UnityBanners (private val activity: Activity) {
    companion object {
        private const val TAG = "UnityBanners"
        /**
         * A yPosition of -1 docks the banner at the bottom, 0 at the top, and any positive value
         * is a top margin in pixels; other negative values leave gravity unchanged.
         */
        private const val POSITION_BOTTOM = -1
        private const val POSITION_TOP = 0
    }

    private val bannerMap = ConcurrentHashMap<String, GarsavanAdView>()
    private val rootView by lazy {
        FrameLayout(activity).apply {
            isVisible = false
            isClickable = false
        }
    }

    init {
        activity.runOnUiThread {
            activity.addContentView(
                rootView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    //----------//
    // Commands //
    //----------//
    fun createBanner(adUnitId: String, yPosition: Int, callback: GarsavanAdsBannerCallback) {
        val view = bannerMap.getOrPut(adUnitId) {
            GarsavanSdk.ads.createBannerAdView()
        }

        GarsavanLogger.info(TAG, "createBanner called with yPosition: $yPosition")
        // Assumes the SDK's view already carries FrameLayout parameters; for example, a yPosition
        // of 120 gives top-center gravity with a 120-pixel top margin.
        // Layout and load run on the UI thread too, since the reused view may already be attached.
        activity.runOnUiThread {
            view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).also { params ->
                when (yPosition) {
                    POSITION_BOTTOM -> {
                        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        params.topMargin = 0
                    }
                    POSITION_TOP -> {
                        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                        params.topMargin = 0
                    }
                    else -> {
                        if (yPosition > 0) {
                            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                            params.topMargin = yPosition
                        }
                    }
                }
            }
            GarsavanSdk.ads.loadBannerAd(adUnitId, callback)

            rootView.apply {
                // Only one banner is attached at a time, so an earlier one is detached here but
                // stays in bannerMap.
                removeAllViews()
                addView(view)
                isVisible = true
            }
        }
    }

    fun hide(adUnitId: String) {
        activity.runOnUiThread {
            bannerMap[adUnitId]?.let {
                it.isVisible = false
            } ?: run {
                GarsavanLogger.warn(TAG, "Hide called but Banner not found for adUnitId: $adUnitId")
            }
        }
    }

    fun show(adUnitId: String) {
        activity.runOnUiThread {
            bannerMap[adUnitId]?.let {
                it.isVisible = true
            } ?: run {
                GarsavanLogger.warn(TAG, "Show called but Banner not found for adUnitId: $adUnitId")
            }
        }
    }

    fun destroy(adUnitId: String) {
        activity.runOnUiThread {
            bannerMap.remove(adUnitId)?.also { view ->
                rootView.run {
                    removeView(view)
                    // Hides the container when the destroyed banner was the attached one; for an
                    // unknown ID, remove returns null and nothing happens.
                    if (childCount == 0) {
                        isVisible = false
                    }
                }
                view.destroy()
            }
        }
    }
}
