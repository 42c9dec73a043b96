/*
 * Configures and starts the AppLovin SDK as a suspending call, and publishes a flag once the SDK
 * reports that it is ready. initializeSdk first applies verbose logging from the logger setting
 * and, when the list is not empty, a parameter that disables B2B for those ad units. It then
 * initializes the SDK with the max mediation provider. The listener sets the shared state to true
 * and resumes the caller with the SDK configuration.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.garsavan.ads.internal.backend.model.AdUnit
import com.garsavan.internal.util.GarsavanLogger

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class ApplovinInitializer(
    private val applovinSdk: AppLovinSdk,
) {

    companion object {
        private const val TAG = "ApplovinInitializer"
    }

    /**
     * Set to true once the SDK reports initialization; nothing resets it to false.
     */
    private val _initializationState = MutableStateFlow(false)

    val initializationState: StateFlow<Boolean> = _initializationState.asStateFlow()

    private fun disableB2bAdUnits(settings: AppLovinSdkSettings, adUnits: List<AdUnit>) {

        // An empty list leaves the extra parameter untouched rather than setting it to an empty
        // value.
        if (adUnits.isEmpty()) {
            return
        }

        // For example, units with ids a and b give the value "a,b".
        val adUnitIds = adUnits.joinToString(",") { it.adUnitId }

        settings.setExtraParameter("disable_b2b_ad_unit_ids", adUnitIds)
        GarsavanLogger.info(TAG, "Disabled Applovin B2B for ad units $adUnitIds")
    }

    suspend fun initializeSdk(
        key: String,
        b2bDisabledAdUnits: List<AdUnit>,
    ): AppLovinSdkConfiguration = suspendCoroutine { continuation ->
        GarsavanLogger.info(TAG, "Initializing Applovin SDK")

        val settings = applovinSdk.settings
        settings.setVerboseLogging(
            GarsavanLogger.enableLogs
        )

        disableB2bAdUnits(settings, b2bDisabledAdUnits)

        val initConfig =
            AppLovinSdkInitializationConfiguration.builder(key)
                .setMediationProvider("max")
                .build()

        applovinSdk.initialize(
            initConfig,
            object : AppLovinSdk.SdkInitializationListener {
                override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {

                    // The state is set before resuming, so a caller sees true by the time
                    // initializeSdk returns.
                    _initializationState.value = true
                    GarsavanLogger.info(TAG, "Applovin SDK initialized with config: $configuration")
                    // suspendCoroutine is not cancellable, so the caller stays suspended until
                    // this callback fires.
                    continuation.resume(configuration)
                }
            },
        )
    }
}
