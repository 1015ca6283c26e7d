/*
 * Stand-in for the T ad network's SDK (com.sktelecom.tad): the full-screen banner. There is no ad
 * server here, so there is never a banner to show.
 */
package com.sktelecom.tad;

import android.app.Activity;

public class AdFullScreenBannerManager {
	public void show(Activity activity) {
	}
}
