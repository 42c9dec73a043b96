/*
 * Names the coroutine dispatchers the SDK runs on.
 */
package com.garsavan.internal.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class DispatcherProvider {
    val unconfined: CoroutineDispatcher = Dispatchers.Unconfined
}
