/*
 * Defines the two user groups, TRIAL and HOLDOUT, with their cached entries.
 */
package com.garsavan;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GarsavanUserGroup {

	TRIAL, HOLDOUT;

	public static EnumEntries<GarsavanUserGroup> getEntries() {
		return entries;
	}

	private static final EnumEntries<GarsavanUserGroup> entries = EnumEntriesKt.enumEntries(values());
}
