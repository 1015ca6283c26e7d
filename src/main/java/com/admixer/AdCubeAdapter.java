/*
 * Wraps the AdCube banner view in the shared adapter contract. loadAd builds the view, adds it
 * hidden to the given parent and starts a request with the app code. The SDK's receiveAd and
 * receiveAdError callbacks are passed on as the base class's received and failed events.
 * Interstitials are not offered, and closeAdapter destroys the view and drops it.
 */
package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public class AdCubeAdapter extends BaseAdAdapter implements com.zetacube.libzc.AdView.OnAdViewListener{

	com.zetacube.libzc.AdView adView;
	
	@Override
	public void closeAdapter() {
		super.closeAdapter();
		if(adView != null){
			adView.destroy();
			adView = null;
		}
	}
	
	@Override
	public String getAdapterName() {
		return "adcube";
	}

	@Override
	public View getView() {
		return adView;
	}

	@Override
	public void initAdapter(Context context, JSONObject network, AdInfo info) {
		super.initAdapter(context, network, info);
	}
	
	public boolean isSupportClickEvent() {
		return true;
	}

	@Override
	public boolean loadAd(Activity activity, RelativeLayout parent) {
		boolean result = false;
		// Without an app code, nothing is created or added and false is returned.
		if(appCode != null){
			adView = new com.zetacube.libzc.AdView(activity);
			// The view takes the full parent width and a fixed height of 50 dp, converted to
			// pixels for the screen density, and is centred in the parent.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.PixelFromDP(activity, 50.0f));
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			adView.setLayoutParams(layoutParams);
			// The banner is added hidden, and nothing in this class makes it visible.
			adView.setVisibility(View.GONE);
			parent.addView(adView);
			
			adView.loadAd(appCode, null, false);
			adView.setOnAdViewListener(this);
			result = true;
		}
		return result;
	}

	@Override
	public boolean loadInterstitialAd(Activity activity, RelativeLayout parent) {
		return false;
	}

	public void receiveAd(String response) {
		fireOnAdReceived();
	}

	public void receiveAdError(int errorCode, String message, String url) {
		fireOnAdReceiveAdFailed(errorCode, message);
	}
	
	
}
