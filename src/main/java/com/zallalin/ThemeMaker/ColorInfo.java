/*
 * Holds one ARGB colour as an int, built from either a colour string or an int. It is stored in
 * SharedPreferences as the int's decimal text, so opaque black is saved as "-16777216".
 */
package com.zallalin.ThemeMaker;

import android.content.SharedPreferences;

/**
 * Color Information
 */
class ColorInfo {
    int mColor;

    ColorInfo(String color) {
        mColor = DrawableTool.convertToColorInt(color);
    }

    ColorInfo(int color) {
        mColor = color;
    }

    int getColor() {
        return mColor;
    }

    String getRGB() {
        return DrawableTool.convertToARGB(mColor);
    }

    public void loadPreference(SharedPreferences sharedPref, final String key) {
        String color = sharedPref.getString(key, null);
        if (color != null) {
            // A stored value that is not decimal text throws NumberFormatException, and a missing
            // key keeps the current colour.
            mColor = Integer.parseInt(color);
        }
    }

    public void savePreference(SharedPreferences sharedPref, final String key) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, "" + mColor);
        editor.commit();
    }
}
