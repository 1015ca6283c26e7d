/*
 * Stand-in for the Cauly ad network's SDK (com.cauly.android.ad): the listener of its view.
 */
package com.cauly.android.ad;

public interface AdListener {
	void onReceiveAd();

	void onFailedToReceiveAd(boolean error);

	void onCloseInterstitialAd();

	void onCloseScreen();

	void onShowScreen();
}
