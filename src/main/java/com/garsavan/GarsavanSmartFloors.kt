/*
 * Pairs the GarsavanUserGroup assigned for smart floors with a success flag.
 */
package com.garsavan

data class GarsavanSmartFloors (
    val userGroup: GarsavanUserGroup,
    val isSuccess: Boolean
)
