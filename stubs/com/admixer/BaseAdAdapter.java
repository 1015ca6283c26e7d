/*
 * Stand-in for the AdMixer ad SDK (com.admixer): the base of the network adapters. An adapter
 * reports its results to the AdView that drives it.
 */
package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public abstract class BaseAdAdapter {
	protected String appCode;
	protected JSONObject adConfig;
	protected AdInfo adInfo;
	/** The banner that drives this adapter; null once closed. */
	AdView host;

	/** network holds "app_code", the network's code for this app, and "config". */
	public void initAdapter(Context context, JSONObject network, AdInfo info) {
		appCode = network.optString("app_code", null);
		adConfig = network.optJSONObject("config");
		adInfo = info;
	}

	public void closeAdapter() {
		host = null;
	}

	protected void fireOnAdReceived() {
		if (host != null)
			host.onAdReceived(this);
	}

	protected void fireOnAdReceiveAdFailed(int errorCode, String message) {
		if (host != null)
			host.onAdFailed(this, errorCode, message);
	}

	protected void fireOnInterstitialAdClosed() {
		if (host != null)
			host.onAdClosed(this);
	}

	public abstract String getAdapterName();

	public abstract View getView();

	public abstract boolean loadAd(Activity activity, RelativeLayout parent);

	public abstract boolean loadInterstitialAd(Activity activity, RelativeLayout parent);
}
