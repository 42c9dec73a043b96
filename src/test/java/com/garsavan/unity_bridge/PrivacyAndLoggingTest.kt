/*
 * Checks two things about UnityBridge under Robolectric. First, consent and do-not-sell set
 * through the bridge can be read back from Mediation.Max and from AppLovin's privacy settings.
 * Second, the bridge's log switch governs both its own log output and AppLovin's verbose-logging
 * flag. Each test points UnityPlayer.currentActivity at a freshly built activity and starts the
 * backend before any bridge call.
 */
package com.garsavan.unity_bridge

import android.app.Activity
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration.ConsentFlowUserGeography
import com.garsavan.idleUntil
import com.garsavan.initSdk
import com.garsavan.startBackend
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PrivacyAndLoggingTest {

    @Test
    fun consentSetThroughTheBridgeReadsBackThroughMediationMax() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        startBackend()
        initSdk()
        val max = UnityBridge.Mediation.Max
        // Consent starts unset, because the AppLovinPrivacySettings stub reports it as set only
        // after setHasUserConsent has run.
        assertFalse(max.isUserConsentSet())
        UnityBridge.setHasUserConsent(true)
        assertTrue(max.isUserConsentSet())
        assertTrue(max.hasUserConsent())
        UnityBridge.setDoNotSell(true)
        assertTrue(AppLovinPrivacySettings.isDoNotSell())
        // The stub configuration reports UNKNOWN until its initialize callback has run on the main
        // looper, so any other value shows that initialization finished.
        assertNotEquals(ConsentFlowUserGeography.UNKNOWN, max.consentFlowUserGeography)
    }

    @Test
    fun logsAppearOnlyWhileEnabledAndApplovinVerboseLoggingFollows() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        startBackend()
        // Logging is switched on before initSdk, and the assertion below expects AppLovin's
        // verbose flag to match it.
        UnityBridge.setLogEnabled(true)
        initSdk()
        assertTrue(AppLovinSdk.getInstance(UnityPlayer.currentActivity).settings.isVerboseLoggingEnabled)
        assertTrue(ShadowLog.getLogsForTag("ApplovinInitializer").isNotEmpty())

        UnityBridge.setLogEnabled(false)
        // Clearing the log means the emptiness check below sees only output from the call made
        // while logging was off.
        ShadowLog.reset()
        UnityBridge.hideBanner("unknown")
        idleUntil { true }
        assertTrue(ShadowLog.getLogsForTag("UnityBanners").isEmpty())
        UnityBridge.setLogEnabled(true)
        UnityBridge.hideBanner("unknown")
        // The same call must now produce UnityBanners entries, and the test waits for them instead
        // of asserting at once.
        idleUntil { ShadowLog.getLogsForTag("UnityBanners").isNotEmpty() }
    }
}
