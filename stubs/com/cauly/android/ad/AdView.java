/*
 * Stand-in for the Cauly ad network's SDK view (com.cauly.android.ad): a plain replacement. The
 * view loads once it has a listener; there is no ad server here, so the answer, later and on the
 * main thread, is always a failure with no ad.
 */
package com.cauly.android.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	public static final int ERROR_NO_AD = 1;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mListener;

	private final Runnable mNoAd = new Runnable() {
		public void run() {
			if (mListener != null)
				mListener.onFailedToReceiveAd(true);
		}
	};

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
		if (listener != null)
			mHandler.post(mNoAd);
	}

	public void stopLoading() {
		mHandler.removeCallbacks(mNoAd);
	}

	public void destroy() {
		stopLoading();
		mListener = null;
	}

	public boolean isChargeableAd() {
		return false;
	}

	public int getErrorCode() {
		return ERROR_NO_AD;
	}

	public String getErrorMessage() {
		return "No ad";
	}
}
