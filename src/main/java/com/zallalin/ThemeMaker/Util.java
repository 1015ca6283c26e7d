/*
 * Provides two helpers: one measures label text height and caches it, the other opens a file, or
 * an entry inside a zip archive, as an InputStream.
 */
package com.zallalin.ThemeMaker;

import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Util {
	private static final String KEY_LABEL_HEIGHT_REFERENCE_CHAR = "H";
	/**
	 * Keyed by label size, so the first measurement for a size is returned on every later call for
	 * that size.
	 */
	private static final HashMap<Integer, Integer> mTextHeightCache = new HashMap<Integer, Integer>();

	public static int getLabelHeight(Paint mPaint,int labelSize) {
		Integer labelHeightValue = mTextHeightCache.get(labelSize);
		if (labelHeightValue != null) {
			return labelHeightValue;
		} else {
			Rect textBounds = new Rect();
			mPaint.getTextBounds(KEY_LABEL_HEIGHT_REFERENCE_CHAR, 0, 1,
					textBounds);
			int labelHeight = textBounds.height();
			mTextHeightCache.put(labelSize, labelHeight);
			return labelHeight;
		}
	}
	
	// "archive|entry" opens an entry inside a zip file; anything else is a plain file path
	public static InputStream getInputStream(String src){
		InputStream is=null;
		StringTokenizer st=new StringTokenizer(src,"|");
		// For example, "a.zip|b.png" gives path {"a.zip","b.png"} and opens entry b.png, while a
		// source with no '|' gives one token and is opened as a plain file.
		String[] path=new String[st.countTokens()];
		for(int i=0;st.hasMoreTokens();i++){
			path[i]=st.nextToken();
		}
		
		try {
			if(path.length<2){
				File file=new File(src);
				is=new FileInputStream(file);
			}else{
				final ZipFile zipFile=new ZipFile(path[0]);
				try{
					ZipEntry zipEntry=zipFile.getEntry(path[1]);
					// Closing the entry's stream closes the archive too.
					is=new FilterInputStream(zipFile.getInputStream(zipEntry)){
						public void close() throws IOException{
							super.close();
							zipFile.close();
						}
					};
				}finally{
					// is stays null only if getting the entry or its stream threw, so the archive
					// is closed here instead of by the wrapper.
					if(is==null)
						zipFile.close();
				}
			}
		} catch (Exception e) {
			// Any failure is printed and null is returned, so callers must check the result.
			e.printStackTrace();
		} 
		return is;
	}
}
