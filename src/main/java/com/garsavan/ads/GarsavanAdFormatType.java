/*
 * Lists the supported ad format kinds and exposes their cached entries.
 */
package com.garsavan.ads;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GarsavanAdFormatType {

	INTER, REWARD, BANNER, MREC;

	public static EnumEntries<GarsavanAdFormatType> getEntries() {
		return entries;
	}

	private static final EnumEntries<GarsavanAdFormatType> entries = EnumEntriesKt.enumEntries(values());
}
