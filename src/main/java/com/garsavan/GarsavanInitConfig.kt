/*
 * Credentials and user id that the host app passes to GarsavanSdk.initialize.
 */
package com.garsavan

data class GarsavanInitConfig(
    val apiKey: String,
    val appId: String,
    val internalUserId: String,
)
