/*
 * Stand-in for the Cauly ad network's SDK (com.cauly.android.ad): the request settings. With no
 * ad server here, nothing reads them.
 */
package com.cauly.android.ad;

public class AdInfo {
	public void initData(String appCode, String type, String gender, String age, String gps,
			String effect, String allowCall, int reloadInterval, boolean dynamicReload) {
	}

	public void setPriority(int priority) {
	}
}
