/*
 * Lets the user pick a PNG icon for one keyboard button and remembers the choice. The launching
 * Intent names the button id and a directory or zip file. The code collects candidate PNG paths
 * from it, then decodes them on a worker thread into ImageViews. The Handler, created with the
 * activity on the main thread, then hides the loading view and fills the grid. Tapping a cell
 * stores that image's source in the matching ThemeInfo field and in default shared preferences,
 * then finishes. The three lists are shared between the UI and the worker: m_arrImage and
 * m_arrImageSrc grow together, so a grid position indexes both.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IconChooserActivity extends Activity {

	/**
	 * Button id from the Intent extras; save compares it with the R.id button values to pick the
	 * ThemeInfo field and preference key.
	 */
	private int mId;
	
	/**
	 * Every candidate PNG found by the search, including ones that may later fail to decode.
	 */
	private ArrayList<String> m_arrImgPath = new ArrayList<String>();
	/**
	 * Sources of successfully decoded images only, kept at the same index as their ImageView in
	 * m_arrImage.
	 */
	private ArrayList<String> m_arrImageSrc = new ArrayList<String>();
	private ArrayList<ImageView> m_arrImage = new ArrayList<ImageView>();
	private GridView m_Grid = null;
	private ProgressBar m_LoadingProgress = null;
	private View m_LoadingMenu = null;
	
	private Handler mHandler = new Handler();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Hide window title. */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.imagechooser);

		Intent intent = getIntent();
		
		// Id of the button the icon is chosen for
		mId = intent.getExtras().getInt(getResources().getString(R.string.extra_id));
		
		// The path may be a directory or a zip archive.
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

		// Search all images in the given directory or zip file
		File root = new File(path);
		if(root == null){
			NotificationMessage(getResources().getString(R.string.search_failed), Toast.LENGTH_LONG);
		}
		else {
			// Anything that isn't an existing directory, including a missing path, is handed to
			// SearchZip.
			if(root.isDirectory()){
				SearchDirectory(path);
			}
			else {
				SearchZip(path);
			}
		}
		
		// With no candidates, only a toast is shown: the loading menu stays visible and the grid
		// gets no adapter.
		if(m_arrImgPath.size() <= 0){
			NotificationMessage(getResources().getString(R.string.no_image), Toast.LENGTH_LONG);
		}
		else{
			m_LoadingProgress.setMax(m_arrImgPath.size());
			m_LoadingProgress.setProgress(0);

			Thread thread = new Thread(new Runnable() {
				public void run() {
					// Candidates that fail to decode are skipped, so m_arrImage may end up shorter
					// than m_arrImgPath.
					for(int idx = 0 ; idx < m_arrImgPath.size() ; idx++){
						String src = m_arrImgPath.get(idx);

						ImageView imageView = new ImageView(IconChooserActivity.this);
						
						// src is either a plain file path or the "zip path|entry name" form built
						// by SearchZip.
						InputStream bis = Util.getInputStream(src);
						Drawable img = Drawable.createFromStream(bis, null);
						try {
							bis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						// Adding to both lists only on success keeps them aligned; the 60 by 80
						// pixel cell size applies to every image.
						if(img != null){
							imageView.setImageDrawable(img);
							imageView.setLayoutParams(new AbsListView.LayoutParams(60, 80));

							m_arrImage.add(imageView);
							m_arrImageSrc.add(src);
							m_LoadingProgress.setProgress(idx);
						}
					}//for loop

					// Posting runs the view changes on the main thread, and only after every
					// candidate has been tried.
					mHandler.post(new Runnable() {
						public void run() {
							m_LoadingMenu.setVisibility(View.INVISIBLE);
							m_Grid.setAdapter(new ImageAdapter(IconChooserActivity.this));
						}
					}); // mHandler.post
				} // public void run()
			}); // Thread thread = new Thread(new Runnable() {
			thread.start();
		}

	} 

	/**
	 * Reads entries in archive order and records each file ending in ".png" as zipPath, a bar and
	 * the entry name, e.g. "a.zip|res/shift.png". Any exception is printed, and paths added before
	 * it stay in the list.
	 */
	private void SearchZip(String zipPath){
		File file = new File(zipPath);
		FileInputStream fin = null;
		ZipInputStream zin = null;
		try {
			fin = new FileInputStream(file); 
			zin = new ZipInputStream(fin); 
			ZipEntry ze = null; 
			while ((ze = zin.getNextEntry()) != null) { 
				if(ze.isDirectory()) 
					continue;
				String entry = ze.getName();
				
				// fill png image, skipping 9-patch images
				if(entry.endsWith(".9.png")){
				}
				else if(entry.endsWith(".png")){
					m_arrImgPath.add(zipPath+"|"+entry);
				}
			} 
		} catch (Exception e) { 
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
	 * Looks only at the top level of the directory, without recursion. File.list gives null when
	 * the path can't be listed, and its order isn't specified.
	 */
	private void SearchDirectory(String directory){
		// Search all images in the directory
		File root = new File(directory);
		String[] file = root.list();
		if(file != null){
			for(int idx = 0 ; idx < file.length ; idx++){
				File f = new File(directory + "/" + file[idx]);
				if(f.isFile()){
					// Remove 9-image format.
					if(!f.getName().endsWith(".9.png")){
						// fill png image
						if(f.getName().endsWith(".png")){
							m_arrImgPath.add(directory + "/" + file[idx]);
						}
					}
				} // f.isFile
			} // for(int idx = 0 ; idx < file.length ; idx++)
		} // if(file != null)
	}
	
	/**
	 * Serves the prebuilt ImageViews: getView ignores convertView and returns the same view for a
	 * position each time, and getItem returns the position itself.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			// Counts decoded images, not candidates, so the grid never asks past the end of
			// m_arrImage.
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

	private void NotificationMessage(String message, int duration){
		Toast toast = Toast.makeText(this, message, duration); // context, msg, display time
		toast.show();
	}

	/**
	 * select is the clicked grid position, used as an index into m_arrImageSrc. An mId matching no
	 * case saves nothing, but the activity still finishes.
	 */
	private void save(int select){
		String src = m_arrImageSrc.get(select);

		IconInfo iconInfo = new IconInfo(src);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		switch(mId){
		case R.id.button_icon_shift:
			ThemeInfo.icon_Shift = iconInfo;
			ThemeInfo.icon_Shift.savePreference(prefs, "icon_shift");
			break;
		case R.id.button_icon_shift_lock:
			ThemeInfo.icon_Shift_Lock = iconInfo;
			ThemeInfo.icon_Shift_Lock.savePreference(prefs, "icon_shift_lock");
			break;
		case R.id.button_icon_delete:
			ThemeInfo.icon_Delete = iconInfo;
			ThemeInfo.icon_Delete.savePreference(prefs, "icon_delete");
			break;
		case R.id.button_icon_mic:
			ThemeInfo.icon_Mic = iconInfo;
			ThemeInfo.icon_Mic.savePreference(prefs, "icon_mic");
			break;
		case R.id.button_icon_space:
			ThemeInfo.icon_Space = iconInfo;
			ThemeInfo.icon_Space.savePreference(prefs, "icon_space");
			break;
		case R.id.button_icon_enter:
			ThemeInfo.icon_Enter = iconInfo;
			ThemeInfo.icon_Enter.savePreference(prefs, "icon_enter");
			break;
		case R.id.button_icon_search:
			ThemeInfo.icon_Search = iconInfo;
			ThemeInfo.icon_Search.savePreference(prefs, "icon_search");
			break;
		}
	}


	/**
	 * The choice goes back through ThemeInfo and preferences, not through an activity result.
	 */
	private AdapterView.OnItemClickListener OnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			save(position);
			finish();
		}};
}
