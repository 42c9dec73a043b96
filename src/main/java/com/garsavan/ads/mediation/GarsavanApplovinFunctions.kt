/*
 * AppLovin MAX queries that the host app can make through GarsavanAds.max.
 */
package com.garsavan.ads.mediation

import com.applovin.sdk.AppLovinSdkConfiguration

interface GarsavanApplovinFunctions {

    val consentFlowUserGeography: AppLovinSdkConfiguration.ConsentFlowUserGeography

    fun hasUserConsent(): Boolean

    fun isUserConsentSet(): Boolean
}
