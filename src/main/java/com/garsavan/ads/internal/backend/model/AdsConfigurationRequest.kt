/*
 * Serializable request body that pairs a user id with device details; its toString gives a
 * readable multi-line summary.
 */
package com.garsavan.ads.internal.backend.model

import com.garsavan.internal.backend.model.DeviceInfo
import kotlinx.serialization.Serializable

@Serializable
internal data class AdsConfigurationRequest(
    val userId: String,
    val deviceInfo: DeviceInfo,
) {
    /**
     * Lists only four deviceInfo fields by name instead of using deviceInfo's own text; trimMargin
     * strips each line up to its leading pipe.
     */
    override fun toString(): String {
        return """
        |ConfigRequest:
        |  userId: $userId
        |  deviceInfo:
        |    store: ${deviceInfo.store}
        |    timezone: ${deviceInfo.timezone}
        |    locale: ${deviceInfo.locale}
        |    appVersion: ${deviceInfo.appVersion}
        """.trimMargin()
    }
}
