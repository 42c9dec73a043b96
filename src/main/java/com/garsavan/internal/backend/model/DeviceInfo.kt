/*
 * Serializable record of a device's store, timezone, locale and app version.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(
    val store: AppStoreType,
    val timezone: String,
    val locale: String,
    val appVersion: String
)
