/*
 * Stand-in for the AdMixer ad SDK (com.admixer): display unit conversion.
 */
package com.admixer;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtil {
	public static int PixelFromDP(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
