/*
 * Reports whether a load event is the Success variant, ignoring every other outcome.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.internal.adapter.LoadEvent

internal fun isSuccessfulLoad(loadEvent: LoadEvent): Boolean =
    loadEvent is LoadEvent.Success
