/*
 * Adapts the Cauly ad view to the shared adapter contract for both banners and interstitials. Each
 * load call merges optional age, gps and allow_call settings from the network config into the
 * defaults. It then builds a Cauly AdInfo, creates an AdView wired to this listener and adds it to
 * the parent. The interstitial flag decides whether getView exposes that view. A received ad is
 * reported as failed when it is not chargeable; otherwise it is handed to a command object, and
 * closeAdapter tears down both the command and the view.
 */
package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.cauly.android.ad.AdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CaulyAdapter extends BaseAdAdapter implements Command.OnCommandCompletedListener, AdListener {
	j command;
	
	/**
	 * These defaults are sent to Cauly. Config values read by a load call replace them and stay in
	 * place for later loads that lack those keys.
	 */
	String age = "all", gps = "off", allowCall = "yes";
	com.cauly.android.ad.AdInfo caulyAdInfo;
	com.cauly.android.ad.AdView adView;
	/**
	 * Set by the most recent load call; when true, getView returns null so the view is not treated
	 * as a banner.
	 */
	boolean interstitial;
	
	@Override
	public void closeAdapter() {
		super.closeAdapter();
		if(command != null){
			command.g();
			command = null;
		}
		// The listener is detached first so the view cannot call back into this adapter while it
		// is stopped and destroyed.
		if(adView != null){
			adView.setAdListener(null);
			adView.stopLoading();
			adView.destroy();
			adView = null;
		}
	}

	@Override
	public String getAdapterName() {
		return "cauly";
	}

	@Override
	public View getView() {
		return interstitial ? null : adView;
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
			
			// One try covers all three keys, so a JSONException on one key skips the keys after it
			// and keeps their current values.
			try{
				if(adConfig.has("age"))
					age = adConfig.getString("age");
				if(adConfig.has("gps"))
					gps = adConfig.getString("gps");
				if(adConfig.has("allow_call"))
					allowCall = adConfig.getString("allow_call");
			}catch(JSONException e){
				e.printStackTrace();
			}
			caulyAdInfo = new com.cauly.android.ad.AdInfo();
			// Banner requests use the "cpc" type, the gender from the shared AdInfo as text, and
			// the merged age, gps and allow-call values.
			caulyAdInfo.initData( appCode, 
								  "cpc", 
								  adInfo.getGender().toString(), 
								  age, 
								  gps, 
								  "default", 
								  allowCall, 
								  0, 
								  false );
			caulyAdInfo.setPriority(adInfo.getThreadPriority());
			
			adView = new com.cauly.android.ad.AdView(activity);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The banner is added hidden with wrap-content size, and nothing in this class makes
			// it visible.
			adView.setVisibility(View.GONE);
			adView.setAdListener(this);
			adView.setLayoutParams(layoutParams);
			parent.addView(adView);
			
			interstitial = false;
			
			result = true;
		}
		return result;

	}

	@Override
	public boolean loadInterstitialAd(Activity activity, RelativeLayout parent) {
		boolean result = false;
		
		if(appCode != null){
			
			try{
				if(adConfig.has("age"))
					age = adConfig.getString("age");
				if(adConfig.has("gps"))
					gps = adConfig.getString("gps");
				if(adConfig.has("allow_call"))
					allowCall = adConfig.getString("allow_call");
			}catch(JSONException e){
				e.printStackTrace();
			}
			
			caulyAdInfo = new com.cauly.android.ad.AdInfo();
			caulyAdInfo.setPriority(5);
			// Same request as a banner, but with the "cpm" type.
			caulyAdInfo.initData( appCode, 
								  "cpm", 
								  adInfo.getGender().toString(), 
								  age, 
								  gps, 
								  "default", 
								  allowCall, 
								  0, 
								  false );
			caulyAdInfo.setPriority(adInfo.getThreadPriority());
			
			//Initialize
			adView = new com.cauly.android.ad.AdView(activity);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Unlike the banner, the interstitial view is added visible, full width and centred.
			adView.setVisibility(View.VISIBLE);
			adView.setAdListener(this);
			parent.addView(adView, layoutParams);
			
			interstitial = true;
			
			result = true;
		}
		return result;
	}
	
	public void onCloseInterstitialAd() {
		fireOnInterstitialAdClosed();
	}

	/**
	 * Both close callbacks report the same interstitial-closed event.
	 */
	public void onCloseScreen() {
		fireOnInterstitialAdClosed();
	}

	@Override
	public void onCommandCompleted(Command c) {
		fireOnAdReceived();
	}

	public void onFailedToReceiveAd(boolean error) {
		// The error code and message come from the view, not from the callback's flag.
		fireOnAdReceiveAdFailed(adView.getErrorCode(), adView.getErrorMessage());
	}

	public void onReceiveAd() {
		if(adView != null){
			// A delivered ad that is not chargeable counts as no fill and is reported as a failure
			// with a fixed code.
			if(!adView.isChargeableAd())
			{
				fireOnAdReceiveAdFailed(-2147483644, "No Fill");
			}else
			{
				// Chargeable ads are not reported here; success is reported from
				// onCommandCompleted instead.
				command = new j(10);
				command.a(this);
				command.f();
			}
		}
	}

	public void onShowScreen() {}

}
