package com.garsavan.ads.internal

import com.garsavan.GarsavanSdk
import com.garsavan.ads.GarsavanAdFormatType

/**
 * Handles tracking of sequential call attempts on an AppLovin initialization error
 */
internal suspend fun trackSequentialCallForApplovinInitError(
    trackSequentialCall: (suspend (String, String, Boolean?) -> Unit)?,
    adFormatType: GarsavanAdFormatType,
    errorMsg: String
) {
    // A null tracker records nothing. The flag is inverted: initialized true sends false, and a
    // null status stays null.
    trackSequentialCall?.invoke(
        adFormatType.name,
        errorMsg,
        GarsavanSdk.isGarsavanInitialized()?.not(),
    )
}
