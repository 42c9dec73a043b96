/*
 * Lets the host app pass consent and do-not-sell choices, each with a Context.
 */
package com.garsavan.ads;

import android.content.Context;

public interface GarsavanPrivacySettings {

	void setDoNotSell(boolean doNotSell, Context context);

	void setHasUserConsent(boolean hasUserConsent, Context context);
}
