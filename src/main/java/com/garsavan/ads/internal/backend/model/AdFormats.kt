/*
 * Serializable capping per fullscreen ad format; a format without capping has no show limit.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AdFormats(
    val inter: Capping? = null,
    val reward: Capping? = null,
) {
    // at most maxShows shows per one timeUnit
    @Serializable
    data class Capping(
        val maxShows: Int,
        val timeUnit: TimeUnit,
    )
}
