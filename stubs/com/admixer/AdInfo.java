/*
 * Stand-in for the AdMixer ad SDK (com.admixer), the host of the ad adapters: a plain replacement
 * with no ad server behind it. AdInfo carries the app id and the targeting the adapters read.
 */
package com.admixer;

import android.os.Process;

public class AdInfo {
	public enum Gender { ALL }

	final String appId;

	public AdInfo(String appId) {
		this.appId = appId;
	}

	public Gender getGender() {
		return Gender.ALL;
	}

	public int getThreadPriority() {
		return Process.THREAD_PRIORITY_DEFAULT;
	}
}
