/*
 * Makes a fresh random id (a UUID string) on each call.
 */
package com.garsavan.internal.service

import java.util.UUID

internal class UniqueIdGenerator {
    operator fun invoke(): String = UUID.randomUUID().toString()
}
