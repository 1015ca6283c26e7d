/*
 * Lets the user pick a nine-patch PNG or an XML drawable for one keyboard theme slot from the
 * directory or zip archive named by the path extra. onCreate fills m_arrImgPath with candidate
 * paths. A background thread then decodes each one into an ImageView and, when done, posts to the
 * main thread to hide the loading view and attach ImageAdapter. Decoded views and their paths go
 * into two parallel lists, so a grid position indexes both. A tap saves that path as the slot's
 * DrawableInfo in ThemeInfo and the preferences, then closes the activity.
 */
package com.zallalin.ThemeMaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class NinePatchChooserActivity extends Activity {
	private int mId;
	/**
	 * Every candidate found by the search, including files that later fail to decode.
	 */
	private ArrayList<String> m_arrImgPath = new ArrayList<String>();
	/**
	 * Grows together with m_arrImage only for drawables that decoded, so index i of both refers to
	 * the same image; once a file is skipped, indexes here differ from m_arrImgPath.
	 */
	private ArrayList<String> m_arrImageSrc = new ArrayList<String>();
	private ArrayList<ImageView> m_arrImage = new ArrayList<ImageView>();

	private GridView m_Grid = null;
	private ProgressBar m_LoadingProgress = null;
	private View m_LoadingMenu = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagechooser);

		Intent intent = getIntent();
		mId = intent.getExtras().getInt(getResources().getString(R.string.extra_id));
		String path = intent.getExtras().getString(getResources().getString(R.string.extra_path));

		m_LoadingMenu = findViewById(R.id.file_search_loading_menu);
		m_LoadingMenu.setVisibility(View.VISIBLE);
		m_LoadingProgress = (ProgressBar) findViewById(R.id.file_search_progressbar);
		m_Grid = (GridView) findViewById(R.id.file_search_grid);
		m_Grid.setOnItemClickListener(OnItemClick);
		m_Grid.setVisibility(View.VISIBLE);

		m_arrImgPath.clear();
		m_arrImage.clear();
		m_arrImageSrc.clear();
		File root = new File(path);
		if (root == null) {
			NotificationMessage("파일 검색에 실패 했습니다.", Toast.LENGTH_LONG);
		} else {
			// Any path that is not a directory is read as a zip archive.
			if(root.isDirectory())
				SearchDirectory(path);
			else
				SearchZip(path);
		}
		// With no candidates, no thread starts and the grid never gets an adapter.
		if (m_arrImgPath.size() <= 0) {
			NotificationMessage("이미지 파일이 없습니다.", Toast.LENGTH_LONG);
		} else {
			m_LoadingProgress.setMax(m_arrImgPath.size());
			m_LoadingProgress.setProgress(0);
			Thread thread = new Thread(new Runnable() {
				public void run() {
					for (int idx = 0; idx < m_arrImgPath.size(); idx++) {
						String src = m_arrImgPath.get(idx);
						ImageView imageView = new ImageView(NinePatchChooserActivity.this);
						Drawable d = null;

						InputStream is = Util.getInputStream(src);
						try {
							// The suffix picks the decoder, and a name matching neither suffix
							// leaves d null.
							if(src.endsWith(".xml"))
								d = DrawableTool.decodeDrawableFromXml(is);
							else if(src.endsWith(".9.png"))
								d = DrawableTool.decodeDrawableFromStream(is);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
						    try {
						    	is.close();
						    } catch (Exception e) {
						    	e.printStackTrace();
						    }
						}

						// Failed decodes are dropped here, before either parallel list grows.
						if(d == null)
							continue;

						imageView.setBackgroundDrawable(d);
						// Each cell is fixed at 60 by 80 pixels.
						imageView.setLayoutParams(new GridView.LayoutParams(60, 80));
						m_arrImage.add(imageView);
						m_arrImageSrc.add(m_arrImgPath.get(idx));
						m_LoadingProgress.setProgress(idx);
					}
					// mHandler is created with the activity on the main thread, so this runnable
					// runs there; the adapter is attached only after the loop, so the grid never
					// reads lists that are still being filled.
					mHandler.post(new Runnable() {
						public void run() {
							m_LoadingMenu.setVisibility(View.INVISIBLE);
							m_Grid.setAdapter(new ImageAdapter(NinePatchChooserActivity.this));
						}
					});
				}
			});
			thread.start();
		}
	}

	private Handler mHandler = new Handler();

	/**
	 * Streams the archive entry by entry without extracting anything, and records only files with
	 * the two accepted suffixes.
	 */
	private void SearchZip(String zipPath) {
		File zipFile = new File(zipPath);
		ZipInputStream zin = null;
		FileInputStream fin = null;
		try{
			fin = new FileInputStream(zipFile);
			zin = new ZipInputStream(fin);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				if (!ze.isDirectory()) {
					String name = ze.getName();
					// entries inside the archive are addressed as "<zip path>|<entry name>"
					if (name.endsWith(".9.png") || name.endsWith(".xml"))
						m_arrImgPath.add(zipPath+"|"+name);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				zin.close();
				fin.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lists only the top level of the directory; subdirectories are not searched.
	 */
	private void SearchDirectory(String directory) {
		File root = new File(directory);
		String[] file = root.list();
		if (file != null) {
			for (int idx = 0; idx < file.length; idx++) {
				File f = new File(directory + "/" + file[idx]);
				if (f.isFile() && (f.getName().endsWith(".9.png") || f.getName().endsWith(".xml"))) {
					m_arrImgPath.add(directory + "/" + file[idx]);
				}
			}
		}
	}

	private void NotificationMessage(String msg, int time) {
		Toast.makeText(this, msg, time).show();
	}

	private AdapterView.OnItemClickListener OnItemClick = new AdapterView.OnItemClickListener() {
		// position is a grid position, so it indexes m_arrImageSrc, not m_arrImgPath.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			save(position);
			finish();
		}
	};

	/**
	 * Uses the same slot ids and preference keys as MakeShapeDrawableActivity.save, so a picked
	 * image replaces a shape drawable for that slot; an unmatched id changes nothing.
	 */
	private void save(int select) {
		String src = m_arrImageSrc.get(select);

		DrawableInfo drawableInfo = new DrawableInfo(src);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		switch (mId) {
			case R.id.button_keyboard_background:
				ThemeInfo.keyboardBackground = drawableInfo;
				ThemeInfo.keyboardBackground.savePreference(prefs, "keyboard_background");
				break;
			case R.id.button_normal_key_normal:
				ThemeInfo.normalKey_Normal = drawableInfo;
				ThemeInfo.normalKey_Normal.savePreference(prefs, "normal_key_normal");
				break;
			case R.id.button_normal_key_pressed:
				ThemeInfo.normalKey_Pressed = drawableInfo;
				ThemeInfo.normalKey_Pressed.savePreference(prefs, "normal_key_pressed");
				break;
			case R.id.button_mod_key_normal:
				ThemeInfo.modKey_Normal = drawableInfo;
				ThemeInfo.modKey_Normal.savePreference(prefs, "mod_key_normal");
				break;
			case R.id.button_mod_key_pressed:
				ThemeInfo.modKey_Pressed = drawableInfo;
				ThemeInfo.modKey_Pressed.savePreference(prefs, "mod_key_pressed");
				break;
			case R.id.button_shift_key_on:
				ThemeInfo.shiftKey_On = drawableInfo;
				ThemeInfo.shiftKey_On.savePreference(prefs, "shift_key_on");
				break;
			case R.id.button_shift_key_lock:
				ThemeInfo.shiftKey_Lock = drawableInfo;
				ThemeInfo.shiftKey_Lock.savePreference(prefs, "shift_key_lock");
				break;
		}
	}

	/**
	 * Returns the prebuilt ImageViews directly and ignores convertView, because every view already
	 * exists; getItem returns the position itself.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return m_arrImage.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return m_arrImage.get(position);
		}
	}
}
