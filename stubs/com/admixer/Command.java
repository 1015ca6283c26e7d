/*
 * Stand-in for the AdMixer ad SDK (com.admixer): a command that runs after a delay and reports its
 * completion on the main thread unless it was cancelled first.
 */
package com.admixer;

import android.os.Handler;
import android.os.Looper;

public class Command implements Runnable {
	public interface OnCommandCompletedListener {
		void onCommandCompleted(Command command);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mDelayMillis;
	private OnCommandCompletedListener mListener;

	protected Command(int delayMillis) {
		mDelayMillis = delayMillis;
	}

	/** Sets the listener told of the completion. */
	public void a(OnCommandCompletedListener listener) {
		mListener = listener;
	}

	/** Runs the command. */
	public void f() {
		mHandler.postDelayed(this, mDelayMillis);
	}

	/** Cancels the command; no completion is reported. */
	public void g() {
		mHandler.removeCallbacks(this);
		mListener = null;
	}

	public void run() {
		if (mListener != null)
			mListener.onCommandCompleted(this);
	}
}
