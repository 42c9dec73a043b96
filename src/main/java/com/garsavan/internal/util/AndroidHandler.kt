/*
 * Makes Handlers that post to the main thread, where app callbacks are delivered.
 */
package com.garsavan.internal.util

import android.os.Handler
import android.os.Looper

internal object AndroidHandler {
    fun createHandler(): Handler = Handler(Looper.getMainLooper())
}
