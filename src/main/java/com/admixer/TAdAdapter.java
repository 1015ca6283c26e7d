/*
 * Connects the TAd SDK to the shared adapter contract. Banners come from an AdView made by the
 * SDK's factory, centred in the parent, with this adapter as listener; its receive and failure
 * callbacks become the base class's events. Interstitials are shown by a full-screen banner
 * manager directly on the activity, and the parent is not used. closeAdapter only detaches the
 * listener and drops both references.
 */
package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.sktelecom.tad.AdFullScreenBannerManager;
import com.sktelecom.tad.sdk.AdListener;
import com.sktelecom.tad.sdk.AdListenerResponse;

import org.json.JSONObject;

public class TAdAdapter extends BaseAdAdapter implements AdListener {

	AdFullScreenBannerManager fullScreenManager;
	com.sktelecom.tad.AdView adView;
	
	@Override
	public void closeAdapter() {
		super.closeAdapter();
		if(adView != null){
			adView.setAdListener(null);
			adView = null;
		}
		fullScreenManager = null;
	}

	@Override
	public String getAdapterName() {
		return "tad";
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
		return false;
	}

	@Override
	public boolean loadAd(Activity activity, RelativeLayout parent) {
		boolean result = false;
		if(appCode != null){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The banner keeps wrap-content size, is centred, and is left at its default
			// visibility.
			adView = com.sktelecom.tad.AdView.createAdView(activity);
			adView.setLayoutParams(layoutParams);
			adView.setAdListener(this);
			parent.addView(adView);
			
			result = true;
		}
		return result;
	}

	@Override
	public boolean loadInterstitialAd(Activity activity, RelativeLayout parent) {
		boolean result = false;
		if(appCode != null){
			fullScreenManager = new AdFullScreenBannerManager();
			// The full-screen ad is shown at once; a result of true means only that an app code
			// was present.
			fullScreenManager.show(activity);
			
			result = true;
		}
		return result;
	}

	public void onFailedToReceiveAd(AdListenerResponse response) {
		// The enum constant's position becomes the error code and its string form becomes the
		// message, so the first constant gives code 0.
		fireOnAdReceiveAdFailed(response.ordinal(), response.toString());
	}

	public void onReceiveAd() {
		fireOnAdReceived();
	}
	
	
}
