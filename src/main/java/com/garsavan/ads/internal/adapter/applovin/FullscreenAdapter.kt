/*
 * Loads, caches and shows AppLovin MAX interstitial and rewarded ads, keeping one wrapper per ad
 * unit id for each format. loadAd stores the configured unit order, creates or reuses the
 * instances, and returns the best ad that is already ready; otherwise it returns the first unit to
 * finish loading. showAd later chooses among the cached ready instances, using the stored order
 * list as a tie-break when revenue is missing. When config enables it, rewarded requests may also
 * use ready interstitials. Banner and MREC formats raise an error everywhere.
 */
package com.garsavan.ads.internal.adapter.applovin

import android.app.Activity
import androidx.annotation.VisibleForTesting
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.adapter.ShowEvent
import com.garsavan.ads.internal.backend.model.AdUnit
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.service.UniqueIdGenerator
import com.garsavan.internal.util.GarsavanLogger
import java.util.Collections
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge

internal class FullscreenAdapter(
  private val scope: CoroutineScope,
  private val configRepository: ConfigRepository,
  private val uniqueIdGenerator: UniqueIdGenerator,
) {
  // track preloaded ads for reuse
  @VisibleForTesting
  val interstitialInstances: MutableMap<String, ApplovinAd> =
    Collections.synchronizedMap(
      mutableMapOf<
        String,
        ApplovinAd,>())

  /**
   * Keyed by ad unit id. An entry is never removed, so a unit keeps one wrapper that is reloaded
   * and reused.
   */
  @VisibleForTesting
  val rewardedInstances: MutableMap<String, ApplovinAd> =
    Collections.synchronizedMap(
      mutableMapOf<
        String,
        ApplovinAd,>())

  // ad units for which automatic load retries are disabled
  @Volatile
  private var autoRetryDisabledAdUnitIds: List<AdUnit> = emptyList()

  // interstitial fallback order list
  @Volatile
  private var interstitialAdUnitOrderList: List<String> = emptyList()

  // rewarded fallback order list
  @Volatile
  private var rewardedAdUnitOrderList: List<String> = emptyList()

  /**
   * Keeps only the latest order per format, replacing the previous call's list. showAd without an
   * explicit unit reads this list, so its tie-break reflects the most recent loadAd.
   */
  private fun createAndStoreFallbackAdUnitOrderList(
    adFormatType: GarsavanAdFormatType,
    adUnits: List<ApplovinAdUnit>,
  ): MutableList<String> {
    // Preserves the order of adUnits, so an index in this list is the unit's priority, with lower
    // meaning preferred.
    val adUnitIds = mutableListOf<String>()
    adUnits.forEach { adUnitIds.add(it.adUnitId) }
    when (adFormatType) {
      GarsavanAdFormatType.INTER -> interstitialAdUnitOrderList = adUnitIds
      GarsavanAdFormatType.REWARD -> rewardedAdUnitOrderList = adUnitIds
      GarsavanAdFormatType.BANNER, GarsavanAdFormatType.MREC ->
        error("${adFormatType.name} ads are not supported as fullscreen ads")
    }
    return adUnitIds
  }

  /**
   * getOrPut runs the factory only on first use of an id. Later calls get the cached wrapper even
   * if they pass a different loadTimeout or bid floor.
   */
  private fun createOrGetAdInstance(
    adFormatType: GarsavanAdFormatType,
    adUnitId: String,
    loadTimeout: Duration,
    requestLevelBidFloor: Pair<String, Double>?,
  ): ApplovinAd =
    when (adFormatType) {
      GarsavanAdFormatType.INTER ->
        interstitialInstances.getOrPut(adUnitId) {
          ApplovinInterstitialAd(
            maxInterstitialAdFactory = { MaxInterstitialAd(adUnitId) },
            adUnitId = adUnitId,
            loadTimeout = loadTimeout,
            isAutoLoadsDisabled =
              autoRetryDisabledAdUnitIds.any { autoRetryDisabledAdId ->
                autoRetryDisabledAdId.adUnitId == adUnitId
              },
            isRewardedAdFallbackEnabled = isRewardedToInterstitialFallbackEnabled(),
            requestLevelBidFloor = requestLevelBidFloor,
          )
        }
      GarsavanAdFormatType.REWARD ->
        rewardedInstances.getOrPut(adUnitId) {
          ApplovinRewardedAd(
            maxRewardedAdFactory = { MaxRewardedAd.getInstance(adUnitId) },
            adUnitId = adUnitId,
            loadTimeout = loadTimeout,
            isAutoLoadsDisabled =
              autoRetryDisabledAdUnitIds.any { autoRetryDisabledAdId ->
                autoRetryDisabledAdId.adUnitId == adUnitId
              },
            requestLevelBidFloor = requestLevelBidFloor,
          )
        }
      GarsavanAdFormatType.BANNER, GarsavanAdFormatType.MREC ->
        error("${adFormatType.name} ads are not supported as fullscreen ads")
    }

  /**
   * Takes the maximum revenue only when every candidate has positive revenue. Otherwise it ignores
   * revenue and picks by configured order. Returns null for an empty list.
   */
  private fun findHighestCpmAd(
    adFormatType: GarsavanAdFormatType,
    loadedAds: List<ApplovinAd>,
    fallbackOrderList: List<String>,
  ): ApplovinAd? {
    // A single ad with null or zero revenue switches the whole list to order mode. For example,
    // revenues 0.004 and null give order mode, not 0.004.
    val anyAdHasInvalidRevenue = loadedAds.any { (it.revenue ?: -1.0) <= 0.0 }
    return if (anyAdHasInvalidRevenue) {
      loadedAds
        .filter { (it.revenue ?: -1.0) <= 0.0 }
        .forEach {
          GarsavanLogger.info(
            LOG_TAG,
            "Network ${it.networkName} with adUnitId ${it.adUnitId} has no revenue info. " +
              "Revenue: ${it.revenue}",
          )
        }
      // without revenue info, pick by configured ad unit order
      loadedAds.minByOrNull {
        val index = fallbackOrderList.indexOf(it.adUnitId)
        // Units missing from the order list rank last. When several tie, minByOrNull keeps the
        // first one in loadedAds.
        if (index == -1) Int.MAX_VALUE else index
      }
    } else {
      val highestCpmAd = loadedAds.maxByOrNull { it.revenue ?: 0.0 }
      if (highestCpmAd != null) {
        // Only reachable from showAd, where interstitials are mixed into the rewarded candidates.
        // loadAd passes only rewarded wrappers here.
        if (adFormatType == GarsavanAdFormatType.REWARD && highestCpmAd is ApplovinInterstitialAd) {
          GarsavanLogger.info(
            LOG_TAG,
            "Find Highest CPM was called from $adFormatType but returning " +
              "$highestCpmAd instead, as it has higher CPM",
          )
        }
      }
      highestCpmAd
    }
  }

  private fun isRewardedToInterstitialFallbackEnabled(): Boolean =
    configRepository.rewardedInterstitialFallbackEnabled

  /**
   * Returns the wrapper on success, or null on failure or timeout. Each outcome is reported once
   * through trackAdSequentialCall, with errorMsg set to null only on success.
   */
  private suspend fun startLoadingAd(
    adFormatType: GarsavanAdFormatType,
    placementFormatType: GarsavanAdFormatType,
    ad: ApplovinAd,
    isHoldout: Boolean,
    requestId: String,
    trackAdSequentialCall: (
      sourceGarsavanAd: GarsavanAdInternal,
      placementFormatType: GarsavanAdFormatType,
      isHoldout: Boolean,
      errorMsg: String?,
    ) -> Unit,
  ): ApplovinAd? =
    try {
      // Uses the per-unit timeout, which comes from the unit's timeoutSecs on first creation. On
      // expiry the suspended loadAd is cancelled and the catch below runs.
      withTimeout(ad.loadTimeout) {
        val loadResult = ad.loadAd(id = uniqueIdGenerator(), requestId = requestId)
        when (loadResult) {
          true -> {
            GarsavanLogger.info(
              LOG_TAG,
              "Load success (${ad.latency?.toDuration(DurationUnit.MILLISECONDS)}) $adFormatType ad " +
                "from placement format $placementFormatType with adUnitId: ${ad.adUnitId}, " +
                "cpm: ${ad.revenue?.times(1000)}",
            )
            trackAdSequentialCall(ad, placementFormatType, isHoldout, null)
            ad
          }
          false -> {
            val errorMsg =
              "Load failed $adFormatType ad from placement format $placementFormatType " +
                "with adUnitId: ${ad.adUnitId}. Reason: ${ad.loadErrorMsg}"
            GarsavanLogger.info(LOG_TAG, errorMsg)
            trackAdSequentialCall(ad, placementFormatType, isHoldout, errorMsg)
            null
          }
        }
      }
    } catch (e: TimeoutCancellationException) {
      // A timeout is reported like a load failure, so tracking sees exactly one result per
      // attempt.
      val errorMsg =
        "Load timeout (${ad.loadTimeout}) $adFormatType ad with adUnitId: ${ad.adUnitId}"
      GarsavanLogger.info(LOG_TAG, errorMsg)
      trackAdSequentialCall(ad, placementFormatType, isHoldout, errorMsg)
      null
    }

  /**
   * Appends rather than replaces, so repeated calls accumulate entries, including duplicates.
   */
  fun configureApplovinAutoRetryForAdUnitIds(adUnits: List<AdUnit>) {
    autoRetryDisabledAdUnitIds = autoRetryDisabledAdUnitIds + adUnits
  }

  fun isAdReady(
    adFormatType: GarsavanAdFormatType,
    adUnitId: String?,
  ): Boolean =
    when (adFormatType) {
      // With an id, only that unit is checked and the elvis never applies. Without an id, any
      // ready instance of the format counts.
      GarsavanAdFormatType.INTER ->
        adUnitId?.let { interstitialInstances[adUnitId]?.isReady == true }
          ?: interstitialInstances.values.any { it.isReady }
      // An explicit rewarded id checks only the rewarded map. Without an id, ready interstitials
      // count when fallback is enabled.
      GarsavanAdFormatType.REWARD ->
        adUnitId?.let { rewardedInstances[adUnitId]?.isReady == true }
          ?: (
            rewardedInstances.values.any { it.isReady } ||
              (
                isRewardedToInterstitialFallbackEnabled() &&
                  interstitialInstances.values.any { it.isReady }
              )
          )
      GarsavanAdFormatType.BANNER, GarsavanAdFormatType.MREC ->
        error("${adFormatType.name} ads are not supported as fullscreen ads")
    }

  /**
   * Returns as soon as it has an answer: first the best already-ready ad, otherwise the first unit
   * to finish loading, otherwise a failure.
   */
  suspend fun loadAd(
    adFormatType: GarsavanAdFormatType,
    placementFormat: GarsavanAdFormatType,
    adUnits: List<ApplovinAdUnit>,
    requestId: String,
    isHoldout: Boolean,
    trackAdSequentialCall: (
      sourceGarsavanAd: GarsavanAdInternal,
      placementFormatType: GarsavanAdFormatType,
      isHoldout: Boolean,
      errorMsg: String?,
    ) -> Unit,
  ): Result<GarsavanAdInternal> {
    val fallbackOrderList = createAndStoreFallbackAdUnitOrderList(adFormatType, adUnits)
    GarsavanLogger.info(LOG_TAG, "Loading for $adFormatType from placement format $placementFormat, has started")
    val ads =
      adUnits.map {
        createOrGetAdInstance(
          adFormatType = adFormatType,
          adUnitId = it.adUnitId,
          loadTimeout = it.timeoutSecs.toDuration(DurationUnit.SECONDS),
          requestLevelBidFloor = it.requestLevelBidFloor,
        )
      }
    // Ready wrappers are not reloaded; only the rest start a load.
    val readyAds: List<ApplovinAd> = ads.filter { it.isReady }
    val loadingAds =
      ads
        .filter { !it.isReady }
        .associateWith {
          // Loads run in the adapter's scope, not the caller's, so they continue after loadAd
          // returns. Units that finish later stay loaded in the maps for showAd.
          scope.async {
            startLoadingAd(
              adFormatType = adFormatType,
              placementFormatType = placementFormat,
              ad = it,
              isHoldout = isHoldout,
              requestId = requestId,
              trackAdSequentialCall = trackAdSequentialCall,
            )
          }
        }
    GarsavanLogger.info(LOG_TAG, "Ads loaded: $readyAds")
    GarsavanLogger.info(LOG_TAG, "Ads to be loaded: ${loadingAds.keys}")

    // A ready ad wins immediately, even if a still-loading unit might have higher revenue.
    if (readyAds.isNotEmpty()) {
      findHighestCpmAd(adFormatType, readyAds, fallbackOrderList)
        ?.let { highestCpmReadyAd ->
          return Result.success(highestCpmReadyAd)
        }
    }

    // otherwise take the first ad that finishes loading successfully
    loadingAds
      .values
      .map { deferred ->
        flow {
          // Merging lets whichever deferred completes first be seen first. Null results from
          // failed or timed-out units are filtered out, so one failure does not end the wait.
          // Stopping collection cancels only the awaits, not the loads themselves.
          emit(deferred.await())
        }
      }.merge()
      .filterNotNull()
      .firstOrNull()
      ?.let { firstLoadedAd ->
        return Result.success(firstLoadedAd)
      }

    // Reached when no ad was ready and every load failed or timed out. This includes an empty
    // adUnits list.
    return noAdResult
  }

  /**
   * Show a loaded ad of the given format.
   *
   * @param activity Activity to attach the ad
   * @param adUnitId Desired ad unit Id to show. If null, highest cpm loaded ad is shown.
   * @return a flow of show events
   */
  fun showAd(
    adFormatType: GarsavanAdFormatType,
    activity: Activity,
    adUnitId: String?,
    placementId: String?,
    customData: String?,
  ): Flow<ShowEvent> {
    val ad =
      when (adFormatType) {
        GarsavanAdFormatType.INTER ->
          if (adUnitId == null) {
            val readyAds = interstitialInstances.values.filter { it.isReady }
            // The interstitial order list stored by the last interstitial loadAd breaks ties.
            findHighestCpmAd(adFormatType, readyAds, interstitialAdUnitOrderList)
          } else {
            val ad = interstitialInstances[adUnitId]
            if (ad?.isReady == true) ad else null
          }
        GarsavanAdFormatType.REWARD ->
          if (adUnitId == null) {
            val rewardedReadyAds = rewardedInstances.values.filter { it.isReady }
            val interAds =
              if (isRewardedToInterstitialFallbackEnabled()) {
                // Interstitials with null revenue are dropped from the fallback, but zero revenue
                // is kept. Any zero among candidates still forces order mode.
                interstitialInstances.values.filter { interAd ->
                  interAd.isReady &&
                    (interAd.revenue ?: -1.0) >= 0.0
                }
              } else {
                emptyList()
              }
            // Ordered by the rewarded list. Interstitial units are absent from it, so in order
            // mode they rank after every listed rewarded unit.
            findHighestCpmAd(adFormatType, rewardedReadyAds + interAds, rewardedAdUnitOrderList)
          } else {
            val ad = rewardedInstances[adUnitId]
            // An explicit rewarded id never falls back to interstitials.
            if (ad?.isReady == true) ad else null
          }
        GarsavanAdFormatType.BANNER, GarsavanAdFormatType.MREC ->
          error("${adFormatType.name} ads are not supported as fullscreen ads")
      }
    // When nothing is selectable, callers still get a flow: a single Failed event wrapping an
    // empty ad.
    return ad?.showAd(activity, placementId, customData) ?: let {
      val errorReason = "Show error: No loaded $adFormatType ad."
      GarsavanLogger.warn(LOG_TAG, errorReason)
      flowOf(ShowEvent.Failed(GarsavanAdInternal.createEmptyGarsavanAd(), errorReason))
    }
  }

  internal companion object {
    private const val LOG_TAG = "ApplovinAdapter"

    /**
     * A single shared failure result, returned by every loadAd call that finds no ad.
     */
    private val noAdResult = Result.failure<GarsavanAdInternal>(Exception("No ad available"))
  }
}
