/*
 * Lets the shared game code ask the platform launcher for an interstitial ad.
 */
package com.nortavo.bql;

public interface PlayServices {
	public void showOrLoadInterstital ();
}
