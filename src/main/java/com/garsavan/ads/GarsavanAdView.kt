/*
 * Hosts one AppLovin MaxAdView banner inside a full-width FrameLayout and republishes its
 * callbacks as BannerEvent values on a shared flow. load tears down any existing native view, then
 * builds a new one, wires its listeners, starts loading and attaches it. destroy releases that
 * view. Callbacks are emitted from coroutines on the main-thread scope.
 */
package com.garsavan.ads

import android.content.Context
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.garsavan.R
import com.garsavan.ads.internal.adapter.applovin.banner.BannerEvent
import com.garsavan.ads.internal.adapter.applovin.toGarsavanAdInternal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Inline banner view backed by AppLovin's MaxAdView. */
class GarsavanAdView(context: Context) : FrameLayout(context) {

    /**
     * SupervisorJob keeps one failed emit from cancelling the others; Main.immediate runs a launch
     * at once when it is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * There is no replay or buffer, so emit waits for each current collector, and an event raised
     * with no collector is dropped.
     */
    private val _events = MutableSharedFlow<BannerEvent>()
    internal val events: SharedFlow<BannerEvent> = _events.asSharedFlow()

    /**
     * Null before the first load and after destroy; at most one native view is attached at a time.
     */
    private var maxAdView: MaxAdView? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Does nothing when no view is held, so repeated calls are harmless.
     */
    internal fun destroy() {
        maxAdView?.let { v ->
            v.destroy()
            removeView(v)
            maxAdView = null
        }
    }

    internal fun load(adUnitId: String) {
        // Release any prior native view before assigning a new one.
        maxAdView?.let { prior ->
            prior.destroy()
            removeView(prior)
            maxAdView = null
        }
        val view = MaxAdView(adUnitId).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.banner_height)
            )
            // Expand and collapse callbacks are not forwarded as events.
            setListener(object : MaxAdViewAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    scope.launch { _events.emit(BannerEvent.Loaded(ad.toGarsavanAdInternal("", ""))) }
                }
                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    scope.launch { _events.emit(BannerEvent.LoadFailed(adUnitId, error)) }
                }
                override fun onAdDisplayed(ad: MaxAd) {
                    scope.launch { _events.emit(BannerEvent.Displayed(ad.toGarsavanAdInternal("", ""))) }
                }
                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    scope.launch { _events.emit(BannerEvent.DisplayFailed(ad.toGarsavanAdInternal("", ""), error)) }
                }
                override fun onAdClicked(ad: MaxAd) {
                    scope.launch { _events.emit(BannerEvent.Clicked(ad.toGarsavanAdInternal("", ""))) }
                }
                override fun onAdHidden(ad: MaxAd) {
                    scope.launch { _events.emit(BannerEvent.Hidden(ad.toGarsavanAdInternal("", ""))) }
                }
                override fun onAdExpanded(ad: MaxAd) { /* no-op */ }
                override fun onAdCollapsed(ad: MaxAd) { /* no-op */ }
            })
            setRevenueListener { ad ->
                scope.launch { _events.emit(BannerEvent.Revenue(ad!!.toGarsavanAdInternal("", ""))) }
            }
        }
        // The field is set before addView, so a later load or destroy finds this view.
        view.loadAd()
        maxAdView = view
        addView(view)
    }
}
