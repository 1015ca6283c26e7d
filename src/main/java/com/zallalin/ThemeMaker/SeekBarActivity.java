/*
 * Lets the user pick a shadow radius with a seek bar. onCreate reads the setting id from the
 * launching intent, init copies the matching ThemeInfo value into mShadowRadius, and setPreview
 * mirrors it into the preview text and the bar. Each bar move updates mShadowRadius and the
 * preview. OK runs save, which copies the value into ThemeInfo.shadow_Radius and into the
 * "shadow_radius" preference that ThemeInfo.loadPreference reads; Cancel closes the window and
 * leaves both unchanged.
 */
package com.zallalin.ThemeMaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

/**
 * Edits one integer theme setting, chosen by the id passed in the intent, and writes it back to
 * ThemeInfo and preferences only when OK is pressed.
 */
public class SeekBarActivity extends Activity implements OnSeekBarChangeListener,OnClickListener{
	
	TextView mTextView_Preview1, mTextView_Preview2, mTextView_Preview3;

	SeekBar  mSeekBar_ShadowRadius;

	Button mButton_OK,mButton_Cancel;

	int mId;
	float mDefault_Measure;
	
	int mShadowRadius;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.seekbar);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		Intent intent = getIntent();
		// The extra's key is the text of R.string.extra_id, so the caller must store the id under
		// that same string.
		mId =intent.getExtras().getInt(getResources().getString(R.string.extra_id));
		
		mDefault_Measure=getResources().getDimension(R.dimen.default_measure);

		mTextView_Preview1 = (TextView) findViewById(R.id.preview1);
		mTextView_Preview2 = (TextView) findViewById(R.id.preview2);
		mTextView_Preview3 = (TextView) findViewById(R.id.preview3);
		
		mSeekBar_ShadowRadius=(SeekBar) findViewById(R.id.seekBar_shadowradius);
		mSeekBar_ShadowRadius.setOnSeekBarChangeListener(this);		
	
		mButton_OK=(Button) findViewById(R.id.ok);
		mButton_OK.setOnClickListener(this);
		mButton_Cancel=(Button) findViewById(R.id.cancel);
		mButton_Cancel.setOnClickListener(this);
		
		// init must run before setPreview so the bar starts at the stored value rather than 0.
		init();
		setPreview();
	}
	
	private void init(){
		// Only the shadow-radius button id is handled; any other id leaves mShadowRadius at 0, and
		// save then writes nothing.
		switch (mId){
			case R.id.button_shadow_radius:
				mShadowRadius=ThemeInfo.shadow_Radius;
				break;
		}
	}
	
	private void setPreview(){
		mTextView_Preview2.setText(mShadowRadius+"");
		mSeekBar_ShadowRadius.setProgress(mShadowRadius);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Reads the value back from the bar; for example, dragging to 7 sets mShadowRadius to 7 and
	 * the preview text to "7", but nothing is stored until OK.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		if(seekBar==mSeekBar_ShadowRadius){
			mShadowRadius=seekBar.getProgress();
		}
		setPreview();
	}

	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ok:
				save();
				finish();
				break;	
			case R.id.cancel:
				finish();
				break;
		}
	}

	/**
	 * Updates the in-memory theme first, then commits the same value under the key that
	 * ThemeInfo.loadPreference uses, so a later load returns it.
	 */
	private void save(){
		switch (mId){
			case R.id.button_shadow_radius:
				ThemeInfo.shadow_Radius=mShadowRadius;
				PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("shadow_radius", mShadowRadius).commit();
				break;
		}
	}
}
