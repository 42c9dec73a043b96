/*
 * Lists the supported ad format kinds and exposes their cached entries.
 */
package com.garsavan.ads;

import r3.a_2;
import r3.b_2;

public enum GarsavanAdFormatType {

	INTER, REWARD, BANNER, MREC;

	public static a_2 getEntries() {
		return entries;
	}

	private static final a_2 entries = b_2.a(values());
}
