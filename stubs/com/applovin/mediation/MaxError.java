/*
 * Stand-in for the AppLovin MAX SDK, written for this project's builds and tests: not the real SDK.
 * A load or display failure; only the stand-in's ad classes create them.
 */
package com.applovin.mediation;

public interface MaxError {

	int getCode();

	String getMessage();
}
