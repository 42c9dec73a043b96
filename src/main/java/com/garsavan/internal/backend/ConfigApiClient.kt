/*
 * Client for the backend's config calls: ad units for a format, and the ads configuration.
 */
package com.garsavan.internal.backend

import com.garsavan.ads.internal.backend.model.AdsConfigurationRequest
import com.garsavan.ads.internal.backend.model.AdsConfigurationResponse
import com.garsavan.ads.internal.backend.model.ConfigRequest
import com.garsavan.ads.internal.backend.model.ConfigResponse

/**
 * Both calls post to a path under baseEndpoint with the same two headers and decode the answer
 * into the matching response type.
 */
internal class ConfigApiClient(
    private val apiKey: String,
    private val appId: String,
    private val baseEndpoint: String,
) {

    /**
     * A getter, so the map is built again on each call.
     */
    private val headers get() = mapOf("X-Api-Key" to apiKey, "X-App-Id" to appId)

    /**
     * A network failure or a non-2xx answer from postJson passes through as a failure, and
     * mapCatching turns a decode exception into a failure too.
     */
    suspend fun sendRequest(request: ConfigRequest): Result<ConfigResponse> =
        postJson("$baseEndpoint/config", headers, backendJson.encodeToString(request))
            .mapCatching { backendJson.decodeFromString<ConfigResponse>(it) }

    suspend fun fetchAdsConfiguration(request: AdsConfigurationRequest): Result<AdsConfigurationResponse> =
        postJson("$baseEndpoint/ads-configuration", headers, backendJson.encodeToString(request))
            .mapCatching { backendJson.decodeFromString<AdsConfigurationResponse>(it) }
}
