/*
 * Exposes AppLovin consent and user geography queries that are valid only when the mediation type
 * is MAX. Every member checks the mediation type first and throws IllegalArgumentException through
 * require on any other type. Only after that check does it read from the SDK configuration or from
 * the privacy settings.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration.ConsentFlowUserGeography
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.GarsavanMediationInfo.GarsavanMediationType
import com.garsavan.ads.mediation.GarsavanApplovinFunctions

internal class ApplovinFunctions(
    private val applovinSdk: AppLovinSdk,
    private val mediationInfo: GarsavanMediationInfo,
) : GarsavanApplovinFunctions {
    override val consentFlowUserGeography: ConsentFlowUserGeography
        get() {
            require(mediationInfo.mediationType == GarsavanMediationType.MAX) {
                "Cannot call getConsentFlowUserGeography: MediationType is ${mediationInfo.mediationType}, expected ${GarsavanMediationType.MAX}"
            }
            // Reads the configuration on each access rather than caching it, so the value is
            // whatever the SDK holds at call time.
            return applovinSdk.configuration.consentFlowUserGeography
        }

    override fun hasUserConsent(): Boolean {
        require(mediationInfo.mediationType == GarsavanMediationType.MAX) {
            "Cannot call hasUserConsent: MediationType is ${mediationInfo.mediationType}, expected ${GarsavanMediationType.MAX}"
        }
        // This is a static call on the privacy settings, so it does not go through the injected
        // SDK instance.
        return AppLovinPrivacySettings.hasUserConsent()
    }

    override fun isUserConsentSet(): Boolean {
        require(mediationInfo.mediationType == GarsavanMediationType.MAX) {
            "Cannot call isUserConsentSet: MediationType is ${mediationInfo.mediationType}, expected ${GarsavanMediationType.MAX}"
        }
        // Together with hasUserConsent, this lets callers tell an unset consent apart from one
        // explicitly set to false.
        return AppLovinPrivacySettings.isUserConsentSet()
    }
}
