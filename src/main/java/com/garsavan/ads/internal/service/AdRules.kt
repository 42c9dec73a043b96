/*
 * Show capping rules for fullscreen ads.
 */
package com.garsavan.ads.internal.service

import com.garsavan.ads.GarsavanAdFormatType

internal interface AdRules {

    fun canShowAd(adFormatType: GarsavanAdFormatType): Boolean

    fun logAdShown(adFormatType: GarsavanAdFormatType)
}
