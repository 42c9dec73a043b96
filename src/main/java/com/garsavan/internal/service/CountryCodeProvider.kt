/*
 * Gives the device's country code, looked up on each call.
 */
package com.garsavan.internal.service

internal fun interface CountryCodeProvider {
    operator fun invoke(): String
}
