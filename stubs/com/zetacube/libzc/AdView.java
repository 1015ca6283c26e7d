/*
 * Stand-in for the AdCube ad network's SDK view (com.zetacube.libzc): a plain replacement. There
 * is no ad server here, so every load is answered, later and on the main thread, with "no ad".
 */
package com.zetacube.libzc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	public interface OnAdViewListener {
		void receiveAd(String response);

		void receiveAdError(int errorCode, String message, String url);
	}

	public static final int ERROR_NO_AD = 1;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnAdViewListener mListener;

	private final Runnable mNoAd = new Runnable() {
		public void run() {
			if (mListener != null)
				mListener.receiveAdError(ERROR_NO_AD, "No ad", null);
		}
	};

	public AdView(Context context) {
		super(context);
	}

	public void setOnAdViewListener(OnAdViewListener listener) {
		mListener = listener;
	}

	public void loadAd(String appCode, String keyword, boolean test) {
		mHandler.post(mNoAd);
	}

	public void destroy() {
		mHandler.removeCallbacks(mNoAd);
		mListener = null;
	}
}
