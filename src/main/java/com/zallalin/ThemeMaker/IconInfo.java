/*
 * Holds an icon as a source string (a file path or "zip path|entry") and decodes it on demand
 * through Util.getInputStream. Its source can be saved to and restored from SharedPreferences.
 */
package com.zallalin.ThemeMaker;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

class IconInfo implements Info {

	String mSrc;
	
	IconInfo(String src){
		mSrc = src;
	}
	
	public Drawable getDrawable(){
		Drawable drawable = null;

		// With no source the result is null.
		if(mSrc != null){
			InputStream bis = Util.getInputStream(mSrc);
			drawable = Drawable.createFromStream(bis, null);
			try {
				bis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return drawable;
	}
	
	public boolean isXmlDrawable(){
		return false;
	}
	
	public String getSrc(){
		return mSrc;
	}
	
	public String getFileName(String prefix){
		return prefix + ".png";
	}
	
	public void loadPreference(SharedPreferences prefs, String key){
		String value = prefs.getString(key, null);
		// A stored source is kept only if it still decodes; otherwise mSrc becomes null,
		// discarding any earlier value.
		if(value != null){
			mSrc = value;
			if(getDrawable() == null){
				mSrc = null;
			}
		}
	}
	
	public void savePreference(SharedPreferences prefs, String key){
		SharedPreferences.Editor edit = prefs.edit();
		
		// A null source writes nothing and leaves any older stored value in place.
		if(mSrc != null){
			edit.putString(key, mSrc);
			edit.commit();
		}
	}
}
