/*
 * Serializable set of three time units, which kotlinx serialization writes by constant name.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal enum class TimeUnit {
    SECOND, MINUTE, HOUR
}
