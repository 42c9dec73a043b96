/*
 * The app store a device installs from, sent in DeviceInfo.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
enum class AppStoreType {
    GooglePlayStore,
}
