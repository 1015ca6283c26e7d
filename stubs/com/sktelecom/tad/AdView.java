/*
 * Stand-in for the T ad network's SDK view (com.sktelecom.tad): a plain replacement. The view
 * loads once it has a listener; there is no ad server here, so the answer, later and on the main
 * thread, is always NO_AD.
 */
package com.sktelecom.tad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sktelecom.tad.sdk.AdListener;
import com.sktelecom.tad.sdk.AdListenerResponse;

public class AdView extends View {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mListener;

	private final Runnable mNoAd = new Runnable() {
		public void run() {
			if (mListener != null)
				mListener.onFailedToReceiveAd(AdListenerResponse.NO_AD);
		}
	};

	private AdView(Context context) {
		super(context);
	}

	public static AdView createAdView(Activity activity) {
		return new AdView(activity);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
		mHandler.removeCallbacks(mNoAd);
		if (listener != null)
			mHandler.post(mNoAd);
	}
}
