/*
 * Watches the process lifecycle and tells when the app goes to the background.
 */
package com.garsavan.internal

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class ApplicationLifecycleObserver(
    scope: CoroutineScope,
    processLifecycle: Lifecycle,
) : DefaultLifecycleObserver {

    private val _backgroundEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Emits once each time the app goes to the background. Nothing is replayed to late collectors.
     */
    val backgroundEvents: SharedFlow<Unit> = _backgroundEvents.asSharedFlow()

    init {
        // Lifecycle observers may only be added on the main thread.
        scope.launch(Dispatchers.Main) {
            processLifecycle.addObserver(this@ApplicationLifecycleObserver)
        }
    }

    /**
     * The process lifecycle stops after its last activity has stopped, i.e. the app is in the
     * background.
     */
    override fun onStop(owner: LifecycleOwner) {
        _backgroundEvents.tryEmit(Unit)
    }
}
