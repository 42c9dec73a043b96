/*
 * Extends the public ad type with load and request identifiers for internal use.
 */
package com.garsavan.ads

interface GarsavanAdInternal : GarsavanAd {

    val requestId: String

    val adLoadId: String

    companion object {
        /**
         * Every constructor argument is an empty string or null, so no identifier on this ad is
         * meaningful.
         */
        fun createEmptyGarsavanAd(): GarsavanAdInternal = GarsavanAdInternalDto("", "", "", null, null, null, "", null, null)
    }
}
