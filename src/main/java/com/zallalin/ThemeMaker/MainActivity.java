/*
 * Start screen that caches display and storage values in static fields and routes to
 * CreatorListActivity. "New" asks for confirmation, then resets ThemeInfo and saves that reset
 * theme to preferences. "Load" resets ThemeInfo and then loads the saved preferences. Other
 * screens read sDefault_Measure, so this activity's onCreate has to run before a Keyboard is
 * built.
 */
package com.zallalin.ThemeMaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Static so that views such as Keyboard can scale their sizes. It holds the pixel size of the
	 * default_measure dimension and stays 0.0 until onCreate runs.
	 */
	public static double sDefault_Measure;
	public static String SD_PATH = null;
	public static String FILE_PATH = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sDefault_Measure = getResources().getDimension(R.dimen.default_measure);
		
		// Absolute paths of external storage and of this app's private files directory, stored for
		// use elsewhere.
		SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		FILE_PATH = getApplicationContext().getFilesDir().getAbsolutePath();
		
		setContentView(R.layout.main);
		
		Button newTheme = (Button) findViewById(R.id.button1);
		newTheme.setOnClickListener(this);
		
		Button loadTheme = (Button) findViewById(R.id.button2);
		loadTheme.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button1:
			showAlertDialog();
			break;
		case R.id.button2:
			// The theme is reset before loading, so loading starts from ThemeInfo's reset state
			// rather than from any values left in memory.
			ThemeInfo.reset();
			ThemeInfo.loadPreference(this);
			
			Intent i = new Intent(this, CreatorListActivity.class);
			startActivity(i);
			break;
		}
	}

	private void showAlertDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setMessage(getResources().getString(R.string.new_theme_message));
		dialog.setPositiveButton(getResources().getString(R.string.ok), 
				new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Resetting and then saving means a new theme overwrites the stored
						// preferences with the reset theme before the editor opens.
						ThemeInfo.reset();
						ThemeInfo.savePreference(MainActivity.this); //initialize preference
						
						Intent i = new Intent(MainActivity.this, CreatorListActivity.class);
						startActivity(i);
					}
			
		});
		// A null listener means Cancel just dismisses the dialog.
		dialog.setNegativeButton(
				getResources().getString(R.string.cancel), null);
		dialog.create();
		dialog.show();
	}
}
