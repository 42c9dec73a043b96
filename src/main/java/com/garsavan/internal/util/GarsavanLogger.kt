/*
 * SDK logging through android.util.Log; nothing is logged until logs are enabled.
 */
package com.garsavan.internal.util

import android.util.Log

internal object GarsavanLogger {

    /**
     * Volatile, so a change made by setEnableLogs on one thread is seen by loggers on other
     * threads.
     */
    @Volatile
    private var _enableLogs = false

    val enableLogs: Boolean get() = _enableLogs

    fun setEnableLogs(enabled: Boolean) {
        _enableLogs = enabled
    }

    /**
     * Each level reads the flag at call time, so messages are dropped, not kept, while logs are
     * off.
     */
    fun info(tag: String, msg: String) {
        if (_enableLogs) Log.i(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        if (_enableLogs) Log.w(tag, msg)
    }

    fun error(tag: String, msg: String) {
        if (_enableLogs) Log.e(tag, msg)
    }
}
