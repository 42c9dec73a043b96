/*
 * Callback that receives the initialization response once init finishes.
 */
package com.garsavan;

@FunctionalInterface
public interface GarsavanInitCallback {

	void onInit(GarsavanInitResponse response);
}
