/*
 * Stops the backend before init and checks three things: the callback still comes, as HOLDOUT with
 * the flag false; isGarsavanInitialized reports false; and AppLovin is initialized anyway.
 */
package com.garsavan

import com.applovin.sdk.AppLovinSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnreachableBackendTest {

    @Test
    fun initStillCallsBackAsHoldoutAndInitializesApplovin() {
        startBackend().stop()
        val response = initSdk()
        assertEquals(GarsavanSmartFloors(GarsavanUserGroup.HOLDOUT, false), response.smartFloors)
        assertEquals(false, GarsavanSdk.isGarsavanInitialized())
        assertTrue(AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).isInitialized)
    }
}
