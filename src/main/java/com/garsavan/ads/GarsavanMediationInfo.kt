/*
 * Names the mediation type, its key and optional string extras, which default to empty.
 */
package com.garsavan.ads

data class GarsavanMediationInfo(
    val mediationType: GarsavanMediationType,

    val key: String,

    val extraInformation: Map<String, String> = mapOf(),
) {
    /**
     * This enum defines MAX as its only value.
     */
    enum class GarsavanMediationType {
        MAX
    }
}
