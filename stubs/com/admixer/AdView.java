/*
 * Stand-in for the AdMixer ad SDK (com.admixer): the banner view. setAdInfo hands the banner to
 * the adapters in turn; a received ad shows the adapter's view, a failure closes that adapter and
 * tries the next. With no AdMixer server here, each network gets the app id as its code and an
 * empty config.
 */
package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class AdView extends RelativeLayout {
	private BaseAdAdapter[] mAdapters = new BaseAdAdapter[0];
	private int mCurrent;
	private AdInfo mAdInfo;
	private Activity mActivity;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdInfo(AdInfo adInfo, Activity activity) {
		mAdInfo = adInfo;
		mActivity = activity;
		mAdapters = new BaseAdAdapter[] { new AdCubeAdapter(), new CaulyAdapter(), new TAdAdapter() };
		mCurrent = -1;
		loadNext();
	}

	private void loadNext() {
		while (++mCurrent < mAdapters.length) {
			BaseAdAdapter adapter = mAdapters[mCurrent];
			try {
				JSONObject network = new JSONObject().put("app_code", mAdInfo.appId)
						.put("config", new JSONObject());
				adapter.initAdapter(mActivity, network, mAdInfo);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			adapter.host = this;
			if (adapter.loadAd(mActivity, this))
				return;
			adapter.closeAdapter();
		}
	}

	void onAdReceived(BaseAdAdapter adapter) {
		View view = adapter.getView();
		if (view != null)
			view.setVisibility(View.VISIBLE);
	}

	void onAdFailed(BaseAdAdapter adapter, int errorCode, String message) {
		Log.i("AdMixer", adapter.getAdapterName() + " failed: " + errorCode + " " + message);
		onAdClosed(adapter);
		loadNext();
	}

	void onAdClosed(BaseAdAdapter adapter) {
		View view = adapter.getView();
		if (view != null)
			removeView(view);
		adapter.closeAdapter();
	}
}
