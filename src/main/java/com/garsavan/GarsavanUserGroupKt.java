/*
 * Classifies a user group as holdout; a null group also counts as holdout.
 */
package com.garsavan;

public final class GarsavanUserGroupKt {

	public static final boolean isHoldout(GarsavanUserGroup garsavanUserGroup) {
		return (garsavanUserGroup == GarsavanUserGroup.HOLDOUT) || (garsavanUserGroup == null);
	}
}
