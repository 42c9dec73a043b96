/*
 * Describes an ad failure by message, with an ad unit id that may be null.
 */
package com.garsavan.ads

data class GarsavanAdError(
    val message: String,
    val adUnitId: String?,
)
