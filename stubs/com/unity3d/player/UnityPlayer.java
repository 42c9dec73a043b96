/*
 * Stand-in for Unity's UnityPlayer, written for this project's builds and tests: not the real Unity
 * player. Only the activity that Unity holds is kept, set by whoever hosts the bridge.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

	public static Activity currentActivity;
}
