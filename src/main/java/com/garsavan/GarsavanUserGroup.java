/*
 * Defines the two user groups, TRIAL and HOLDOUT, with their cached entries.
 */
package com.garsavan;

import r3.a_2;
import r3.b_2;

public enum GarsavanUserGroup {

	TRIAL, HOLDOUT;

	public static a_2 getEntries() {
		return entries;
	}

	private static final a_2 entries = b_2.a(values());
}
