/*
 * Outcome of initialization handed to GarsavanInitCallback: the smart floors group and whether
 * initialization succeeded.
 */
package com.garsavan

data class GarsavanInitResponse(
    val smartFloors: GarsavanSmartFloors,
)
