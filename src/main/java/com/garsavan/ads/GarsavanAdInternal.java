/*
 * Extends the public ad type with load and request identifiers for internal use.
 */
package com.garsavan.ads;

public interface GarsavanAdInternal extends GarsavanAd {

	public final static Companion Companion_2 = Companion.INSTANCE;

	public String getAdLoadId();

	public String getRequestId();

	public static final class Companion {

		private Companion() {
		}

		/**
		 * Every constructor argument is an empty string or null, so no identifier on this ad is
		 * meaningful.
		 */
		public GarsavanAdInternal createEmptyGarsavanAd() {
			return new GarsavanAdInternalDto("", "", "", null, null, null, "", null, null);
		}

		final static Companion INSTANCE = new Companion();
	}

}
