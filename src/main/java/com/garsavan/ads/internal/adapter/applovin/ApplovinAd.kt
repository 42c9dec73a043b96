/*
 * Defines an AppLovin-backed ad with readiness, error messages, a load timeout, a suspending load
 * and a show step.
 */
package com.garsavan.ads.internal.adapter.applovin

import android.app.Activity
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.adapter.ShowEvent
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

internal interface ApplovinAd : GarsavanAdInternal {

    fun destroy()

    val loadErrorMsg: String?

    val loadTimeout: Duration

    val showErrorMsg: String?

    val isReady: Boolean

    // Suspending call: returns true once the ad has loaded, false when the load failed.
    suspend fun loadAd(id: String, requestId: String): Boolean

    /**
     * Unlike loadAd, this does not suspend and returns a Flow of show events directly.
     */
    fun showAd(activity: Activity, placementId: String?, customData: String?): Flow<ShowEvent>
}
