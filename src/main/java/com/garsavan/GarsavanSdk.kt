/*
 * Entry point of the SDK: wires the dependencies, initializes Garsavan and the mediation SDK, and
 * exposes the ads API.
 */
package com.garsavan

import android.content.Context
import com.garsavan.ads.GarsavanAds
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.internal.util.AndroidHandler
import kotlinx.coroutines.launch

object GarsavanSdk {

    /**
     * Null until the backend initialization has answered, then whether it succeeded.
     */
    @Volatile
    private var garsavanInitialized: Boolean? = null

    /**
     * Only valid after initialize: reading it earlier throws UninitializedPropertyAccessException.
     */
    val ads: GarsavanAds get() = DependencyContainer.garsavanAds

    fun initialize(
        context: Context,
        config: GarsavanInitConfig,
        mediationInfo: GarsavanMediationInfo,
        callback: GarsavanInitCallback,
    ) {
        DependencyContainer.initialize(context, config, mediationInfo)

        DependencyContainer.scope.launch {
            val result = DependencyContainer.configRepository.initializeGarsavan()
            // Recorded as soon as the backend has answered, so events tracked while the
            // mediation SDK initializes already carry it.
            garsavanInitialized = result.isSuccess
            DependencyContainer.garsavanAds.initialize(result)

            // A failed initialization reports HOLDOUT, as isHoldout(null) does.
            val smartFloors = GarsavanSmartFloors(
                userGroup = result.getOrNull()?.userGroup ?: GarsavanUserGroup.HOLDOUT,
                isSuccess = result.isSuccess,
            )
            AndroidHandler.createHandler().post { callback.onInit(GarsavanInitResponse(smartFloors)) }
        }
    }

    fun isGarsavanInitialized(): Boolean? = garsavanInitialized
}
