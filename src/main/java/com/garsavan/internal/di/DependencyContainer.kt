/*
 * Process-wide service locator that builds the networking, repository and ad-loading objects of
 * the SDK in one place. Callers must call initialize once with a Context, an init config and
 * mediation info before reading any lateinit property; otherwise reading them throws
 * UninitializedPropertyAccessException. Inside initialize, the base endpoint feeds both API
 * clients, the clients feed the event and config repositories, and the repositories then feed the
 * ad rules, adapters, loaders and finally the GarsavanAdsImpl facade. All coroutine-using objects
 * share one scope, and lazy properties such as the time provider are built on first access,
 * independent of initialize.
 */
package com.garsavan.internal.di

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.sdk.AppLovinSdk
import com.garsavan.GarsavanInitConfig
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.GarsavanPrivacySettings
import com.garsavan.ads.internal.GarsavanAdsImpl
import com.garsavan.ads.internal.GarsavanAdsInternal
import com.garsavan.ads.internal.PrivacySettings
import com.garsavan.ads.internal.adapter.applovin.ApplovinFunctions
import com.garsavan.ads.internal.adapter.applovin.ApplovinInitializer
import com.garsavan.ads.internal.adapter.applovin.FullscreenAdapter
import com.garsavan.ads.internal.adapter.applovin.banner.AdViewAdapter
import com.garsavan.ads.internal.service.AdLoader
import com.garsavan.ads.internal.service.AdRules
import com.garsavan.ads.internal.service.AdRulesImpl
import com.garsavan.ads.mediation.GarsavanApplovinFunctions
import com.garsavan.internal.ApplicationLifecycleObserver
import com.garsavan.internal.backend.ConfigApiClient
import com.garsavan.internal.backend.EventsApiClient
import com.garsavan.internal.coroutines.DispatcherProvider
import com.garsavan.internal.initialization.ProdOrDevEnvironment
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.repository.ConfigRepositoryImpl
import com.garsavan.internal.repository.EventRepository
import com.garsavan.internal.service.CountryCodeProvider
import com.garsavan.internal.service.SystemTimeProvider
import com.garsavan.internal.service.TestUserChecker
import com.garsavan.internal.service.TimeProvider
import com.garsavan.internal.service.UniqueIdGenerator
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

internal object DependencyContainer{


    /**
     * Holds the application context, set once by initialize; the applovinSdk getter reads it, so
     * that getter fails before initialization.
     */
    lateinit var context: Context
        private set
    /**
     * Guards initialize so the object graph is built only on the first call; later calls return
     * without effect, even with a different config.
     */
    private val isInitialized = AtomicBoolean(false)
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others launched in this
     * shared scope.
     */
    val scope = CoroutineScope(DispatcherProvider().unconfined + SupervisorJob())

    val timeProvider: TimeProvider by lazy{
        SystemTimeProvider()
    }

    val applicationLifecycleObserver: ApplicationLifecycleObserver by lazy{
        // ProcessLifecycleOwner.get() is only reached on first access of this property, not when
        // the object loads.
        ApplicationLifecycleObserver(
            scope = scope,
            processLifecycle = ProcessLifecycleOwner.get().lifecycle
        )
    }

    val testUserChecker by lazy{ TestUserChecker() }
    lateinit var baseEndpoint: String
        private set
    lateinit var eventsApiClient: EventsApiClient
        private set
    lateinit var eventRepository: EventRepository
        private set
    lateinit var configApiClient: ConfigApiClient
        private set
    lateinit var configRepository: ConfigRepository
        private set
    /**
     * Resolved on every access rather than cached, using whatever context initialize stored.
     */
    val applovinSdk: AppLovinSdk get() = AppLovinSdk.getInstance(context)
    val applovinInitializer: ApplovinInitializer by lazy{
        ApplovinInitializer(applovinSdk)
    }
    lateinit var applovinFunctions: GarsavanApplovinFunctions
    val uniqueIdGenerator: UniqueIdGenerator by lazy { UniqueIdGenerator() }
    lateinit var adRules: AdRules
        private set

    lateinit var adViewAdapter: AdViewAdapter
        private set

    lateinit var fullscreenAdapter: FullscreenAdapter
        private set

    lateinit var interstitialAdLoader: AdLoader
        private set

    lateinit var rewardedAdLoader: AdLoader
        private set

    lateinit var garsavanAds: GarsavanAdsInternal
    val privacySettings: GarsavanPrivacySettings by lazy{ PrivacySettings() }

    @Synchronized
    fun initialize(context: Context, config: GarsavanInitConfig, mediationInfo: GarsavanMediationInfo){
        // getAndSet flips the flag and returns its old value in one step, so only the first call
        // sees false and enters the block.
        if(!isInitialized.getAndSet(true)){
            // Storing the application context rather than the given one keeps this long-lived
            // object from retaining an Activity.
            this.context = context.applicationContext
            //Must happen before any usage of baseEndpoint
            baseEndpoint = System.getProperty("garsavan.baseEndpoint") ?: ProdOrDevEnvironment.PROD.provide(config.appId)
            eventsApiClient = EventsApiClient(
                scope = scope,
                apiKey = config.apiKey,
                baseEndpoint = baseEndpoint,
                timeProvider = timeProvider,
                applicationLifecycleObserver = applicationLifecycleObserver
            )
            eventRepository = EventRepository(
                eventsApiClient,
                config.appId,
                timeProvider,
                config.internalUserId,
                "2.0.0-beta4"
            )
            configApiClient = ConfigApiClient(
                apiKey = config.apiKey,
                appId = config.appId,
                baseEndpoint = baseEndpoint
            )
            configRepository = ConfigRepositoryImpl(
                configApiClient = configApiClient,
                countryCodeProvider = CountryCodeProvider { applovinSdk.configuration.countryCode },
                timeZone = TimeZone.getDefault(),
                userId = config.internalUserId,
                version = "2.0.0-beta4",
                locale = Locale.getDefault()
            )
            applovinFunctions = ApplovinFunctions(applovinSdk, mediationInfo)
            adRules = AdRulesImpl(configRepository, timeProvider)
            adViewAdapter = AdViewAdapter(this.context)
            fullscreenAdapter = FullscreenAdapter(scope, configRepository, uniqueIdGenerator)
            // Both loaders share one fullscreen adapter, repositories and id generator, and differ
            // only in the ad format type.
            interstitialAdLoader = AdLoader(
                scope,
                configRepository,
                eventRepository,
                fullscreenAdapter,
                GarsavanAdFormatType.INTER,
                uniqueIdGenerator
            )

            rewardedAdLoader = AdLoader(
                scope,
                configRepository,
                eventRepository,
                fullscreenAdapter,
                GarsavanAdFormatType.REWARD,
                uniqueIdGenerator
            )

            // Built last because it takes every object created above.
            garsavanAds = GarsavanAdsImpl(
                max = applovinFunctions,
                scope = scope,
                eventRepository = eventRepository,
                applovinInitializer = applovinInitializer,
                adRules = adRules,
                adViewAdapter = adViewAdapter,
                fullscreenAdapter = fullscreenAdapter,
                interstitialAdLoader = interstitialAdLoader,
                rewardedAdLoader = rewardedAdLoader,
                uniqueIdGenerator = uniqueIdGenerator,
                configRepository = configRepository,
                mediationInfo = mediationInfo
            )
        }
    }
}
