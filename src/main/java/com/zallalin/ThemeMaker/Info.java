/*
 * Common contract for theme items: supply a drawable, its source and a file name, and persist it
 * in SharedPreferences.
 */
package com.zallalin.ThemeMaker;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

interface Info {
	public Drawable getDrawable();
	public boolean isXmlDrawable();
	public String getSrc();
	public String getFileName(String prefix);
	public void loadPreference(SharedPreferences prefs, String key);
	public void savePreference(SharedPreferences prefs, String key);
}
