/*
 * Maps an app ID to a backend base URL: one fixed ID selects the dev gateway and logs a warning,
 * and any other ID selects prod, whichever constant provide is called on.
 */
package com.garsavan.internal.initialization

import com.garsavan.internal.util.GarsavanLogger

internal enum class ProdOrDevEnvironment(private val url: String) {
    PROD("https://api-gateway.prod.example"),
    DEV("https://api-gateway.dev.example"),
    ;

    fun provide(appId: String): String {
        return if (appId == "YOUR_DEV_APP_ID") {
            GarsavanLogger.warn(TAG, "Detected account $appId, using dev environment")
            DEV.url
        } else {
            PROD.url
        }
    }

    companion object {
        private const val TAG = "ProdOrDevEnvironment"
    }
}
