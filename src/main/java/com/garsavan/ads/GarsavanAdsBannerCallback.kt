package com.garsavan.ads

/**
 * Extends GarsavanAdsLoadCallback, so a banner listener also receives load results.
 */
public interface GarsavanAdsBannerCallback : GarsavanAdsLoadCallback {
    // Default no-op implementations, so implementers need not override these callbacks
    public fun onAdRevenuePaid(garsavanAd: GarsavanAd) {}
    public fun onAdClicked(garsavanAd: GarsavanAd) {}
}
