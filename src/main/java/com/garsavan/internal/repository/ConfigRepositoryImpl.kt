/*
 * Fetches ad configuration from the backend through ConfigApiClient and keeps the latest results
 * in memory. Both request kinds carry the same user ID and device info, built from the
 * constructor's time zone, locale and version. initializeGarsavan sends an init request, caches
 * the user group and ad units it returns, then fetches the ads configuration, which updates the
 * feature flag and ad formats. fetchAdUnitIds sends a per-format request with the current country
 * code and maps the returned units to ApplovinAdUnit values, pairing each unit's bid floor with
 * the response's key name.
 */
package com.garsavan.internal.repository

import com.garsavan.GarsavanUserGroup
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.internal.backend.model.AdFormats
import com.garsavan.ads.internal.backend.model.AdUnit
import com.garsavan.ads.internal.backend.model.AdUnitsResponse
import com.garsavan.ads.internal.backend.model.Ads
import com.garsavan.ads.internal.backend.model.AdsConfigurationRequest
import com.garsavan.ads.internal.backend.model.AdsConfigurationResponse
import com.garsavan.ads.internal.backend.model.ApplovinAd
import com.garsavan.ads.internal.backend.model.ConfigRequest
import com.garsavan.ads.internal.backend.model.ConfigResponse
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.internal.backend.ConfigApiClient
import com.garsavan.internal.backend.model.AppStoreType
import com.garsavan.internal.backend.model.DeviceInfo
import com.garsavan.internal.initialization.InitializationResponse
import com.garsavan.internal.service.CountryCodeProvider
import com.garsavan.internal.util.GarsavanLogger
import java.util.Locale
import java.util.TimeZone

internal class ConfigRepositoryImpl(
    private val configApiClient: ConfigApiClient,
    private val countryCodeProvider: CountryCodeProvider,
    private val userId: String,
    private val version: String,
    private val timeZone: TimeZone,
    private val locale: Locale,
) : ConfigRepository {

    /**
     * Starts false; here only a successful ads configuration response that includes feature flags
     * changes it.
     */
    override var rewardedInterstitialFallbackEnabled = false

    /**
     * Volatile, so a value written by initializeGarsavan on one thread is visible to readers on
     * other threads; it stays null if the init request fails.
     */
    @Volatile private var _initializationResponse: InitializationResponse? = null
    override val initializationResponse: InitializationResponse? get() = _initializationResponse

    /**
     * Replaced on every successful ads configuration fetch, and becomes null when the response has
     * no adsConfiguration or no formats.
     */
    override var adFormats: AdFormats? = null
        private set

    /**
     * The country code and request ID are sent as given, and the format is sent by its enum name,
     * e.g. INTER.
     */
    private fun createRequest(
        adFormatType: GarsavanAdFormatType,
        countryCode: String,
        requestId: String,
    ): ConfigRequest {
        return ConfigRequest(
            userId = userId,
            deviceInfo = DeviceInfo(
                store = AppStoreType.GooglePlayStore,
                timezone = timeZone.id,
                locale = locale.toLanguageTag(),
                appVersion = version,
            ),
            ads = Ads(
                applovinAd = ApplovinAd(
                    adFormat = adFormatType.name,
                    countryCode = countryCode,
                    platform = "android",
                    requestId = requestId,
                ),
            ),
        )
    }

    /**
     * A failure is only logged here; because initializeGarsavan ignores the returned Result, a
     * failed fetch leaves the flag and adFormats at their previous values.
     */
    private suspend fun fetchAndStoreAdsConfiguration(): Result<AdsConfigurationResponse> {
        val result = configApiClient.fetchAdsConfiguration(
            request = AdsConfigurationRequest(
                userId = userId,
                deviceInfo = DeviceInfo(
                    store = AppStoreType.GooglePlayStore,
                    timezone = timeZone.id,
                    locale = locale.toLanguageTag(),
                    appVersion = version,
                )
            )
        )

        result.onSuccess {
            // The flag keeps its current value when no feature flags are returned
            it.adsConfiguration?.featureFlags?.let { featureFlags ->
                rewardedInterstitialFallbackEnabled = featureFlags.rewardedInterstitialFallbackEnabled
            }
            adFormats = it.adsConfiguration?.adFormats
            GarsavanLogger.info(TAG, "Fetched ads configuration: $it")
        }.onFailure {
            GarsavanLogger.error(TAG, "Failed to fetch ads configuration: ${it.message}")
        }
        return result
    }

    override suspend fun fetchAdUnitIds(adFormatType: GarsavanAdFormatType, requestId: String): Result<List<ApplovinAdUnit>> {
        val countryCode = countryCodeProvider.invoke()
        val configRequest = createRequest(adFormatType, countryCode, requestId)

        // A transport failure is passed through unchanged, while a success with an empty unit list
        // is turned into a failure.
        return configApiClient.sendRequest(configRequest)
            .fold(
                onSuccess = { response ->
                    val adUnitsApplovin = response.adUnitsApplovin
                    if (adUnitsApplovin.adUnits.isEmpty()) {
                        Result.failure(Exception("Garsavan backend did *not* return AdUnitIds"))
                    } else {
                        val adUnits = adUnitsApplovin.adUnits.map { adUnitApplovin ->
                            val dynamicBidFloor = adUnitApplovin.dynamicBidFloor
                            // The pair is set only when both the response-level key name and the
                            // unit's floor are present, e.g. key K with floor 0.01 gives K to
                            // 0.01, while a missing key name gives null for every unit.
                            val dynamicExtraParameter =
                                if (adUnitsApplovin.dynamicKeyName != null && dynamicBidFloor != null) adUnitsApplovin.dynamicKeyName to dynamicBidFloor else null
                            ApplovinAdUnit(
                                adUnitId = adUnitApplovin.adUnitId,
                                timeoutSecs = adUnitApplovin.timeoutSecs,
                                requestLevelBidFloor = dynamicExtraParameter,
                            )
                        }
                        Result.success(adUnits)
                    }
                },
                onFailure = { Result.failure(it) },
            )
    }

    override suspend fun initializeGarsavan(): Result<InitializationResponse> {
        // Init uses the interstitial format and an empty country code, so the country code
        // provider is not consulted here.
        val configRequest = createRequest(GarsavanAdFormatType.INTER, "", "init")

        // Returns early on failure, so neither the cached response nor the ads configuration is
        // touched.
        val configResponse = configApiClient.sendRequest(configRequest)
            .getOrElse { return Result.failure(it) }

        // Cached before the ads configuration fetch, so a failure there does not undo it; toList
        // gives the response its own list of units.
        val initializationResponse = InitializationResponse(
            userGroup = if (configResponse.adUnitsApplovin.inHoldout) GarsavanUserGroup.HOLDOUT else GarsavanUserGroup.TRIAL,
            applovinAdUnitsToDisableB2B = configResponse.adUnitsApplovin.adUnits.toList(),
        ).also { _initializationResponse = it }

        // Its Result is discarded, so init reports success even when this fetch fails.
        fetchAndStoreAdsConfiguration()

        return Result.success(initializationResponse)
    }

    companion object {
        private val TEST_INIT_CONFIG_RESPONSE: ConfigResponse = ConfigResponse(
            AdUnitsResponse(
                adUnits = listOf(),
                inHoldout = false,
                dynamicKeyName = null,
            ),
        )

        private val TEST_INTERSTITIAL_CONFIG_RESPONSE = ConfigResponse(
            AdUnitsResponse(
                adUnits = listOf(
                    AdUnit("YOUR_AD_UNIT_ID_1", 120L, 0.01),
                    AdUnit("YOUR_AD_UNIT_ID_2", 120L, 0.01),
                    AdUnit("YOUR_AD_UNIT_ID_3", 120L, 0.01),
                ),
                inHoldout = false,
                dynamicKeyName = "jC7Fp",
            ),
        )

        private const val TAG = "ConfigRepository"
    }
}
