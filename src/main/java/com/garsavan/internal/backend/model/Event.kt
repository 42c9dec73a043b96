/*
 * One tracked event as sent to the backend; eventType names its kind, and EventRepository stamps
 * the time, app, user and library version.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class Event(
    val eventType: String,
    val requestId: String,
    val adLoadId: String,
    val placementId: String? = null,
    val adFormat: String? = null,
    val mediationPlatform: String? = null,
    val adUnitId: String? = null,
    val hasLoaded: Boolean? = null,
    val error: String? = null,
    val revenue: Double? = null,
    val creativeId: String? = null,
    val isHoldout: Boolean? = null,
    val garsavanInitialized: Boolean? = null,
    val latencyInSeconds: Long? = null,
    val networkAdType: String? = null,
    val timestamp: Long = 0,
    val appId: String = "",
    val userId: String = "",
    val libVersion: String = "",
)
