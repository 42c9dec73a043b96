/*
 * Source of the current time in milliseconds.
 */
package com.garsavan.internal.service

internal interface TimeProvider {
    fun currentTimeMillis(): Long
}
