/*
 * Stand-in for the T ad network's SDK (com.sktelecom.tad.sdk): the listener of its view.
 */
package com.sktelecom.tad.sdk;

public interface AdListener {
	void onReceiveAd();

	void onFailedToReceiveAd(AdListenerResponse response);
}
