/*
 * Editor for one themed drawable, chosen by the id of the button that started it, which is passed
 * as an extra. init copies that DrawableInfo's padding, gradient colours, stroke and corner radius
 * into fields. Edits then change only these fields until OK is pressed. Each change calls
 * setPreview, which rebuilds a drawable through DrawableTool and shows it on three preview views
 * and the colour swatches. OK replaces the matching ThemeInfo field with a new DrawableInfo and
 * writes it to the default SharedPreferences; Cancel just finishes.
 */
package com.zallalin.ThemeMaker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import de.devmil.common.ui.color.ColorSelectorDialog;

public class MakeKeyboardBackgroundActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	TextView mTextView_Preview1;
	TextView mTextView_Preview2;
	TextView mTextView_Preview3;

	/**
	 * The id of the launching button. The same id switch appears in init and in save, so a new
	 * target has to be added to both.
	 */
	int mId;

	float mDefault_Measure;

	/**
	 * Working copies of the edited drawable's values. Padding is passed as both padding arguments
	 * of MakeDrawable and of DrawableInfo.
	 */
	double mPadding;
	int mGradientStartColor;
	int mGradientEndColor;
	double mStrokeWidth;
	int mStrokeColor;
	double mCornersRadius;

	TextView mTextView_GradientStartColor;
	TextView mTextView_GradientEndColor;

	Button mButton_OK;
	Button mButton_Cancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.makekeyboardbackground);
		// The window is made full width but only as tall as its content.
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		Intent intent = getIntent();
		// The caller must put the id as an int extra under the extra_id string key; with no extras
		// at all, getExtras returns null and this line fails.
		mId = intent.getExtras().getInt(getResources().getString(R.string.extra_id));

		mDefault_Measure = getResources().getDimension(R.dimen.default_measure);
		
		mTextView_Preview1 = (TextView) findViewById(R.id.preview1);
		mTextView_Preview2 = (TextView) findViewById(R.id.preview2);
		mTextView_Preview3 = (TextView) findViewById(R.id.preview3);
		
		mTextView_GradientStartColor = (TextView) findViewById(R.id.textView_key_gradient_start_color);
		mTextView_GradientStartColor.setOnClickListener(this);
		
		mTextView_GradientEndColor = (TextView) findViewById(R.id.textView_key_gradient_end_color);
		mTextView_GradientEndColor.setOnClickListener(this);

		
		mButton_OK = (Button) findViewById(R.id.ok);
		mButton_OK.setOnClickListener(this);
		
		mButton_Cancel = (Button) findViewById(R.id.cancel);
		mButton_Cancel.setOnClickListener(this);

		init();
		// init runs first so the preview shows the stored values. With an unmatched id the fields
		// stay at 0, which gives transparent colours and zero sizes.
		setPreview();
	}

	private void init() {
		DrawableInfo drawableInfo = null;
		switch (mId) {
		case R.id.button_keyboard_background:
			drawableInfo = ThemeInfo.keyboardBackground;
			break;

		case R.id.button_normal_key_normal:
			drawableInfo = ThemeInfo.normalKey_Normal;
			break;

		case R.id.button_normal_key_pressed:
			drawableInfo = ThemeInfo.normalKey_Pressed;
			break;

		case R.id.button_mod_key_normal:
			drawableInfo = ThemeInfo.modKey_Normal;
			break;

		case R.id.button_mod_key_pressed:
			drawableInfo = ThemeInfo.modKey_Pressed;
			break;
			
		case R.id.button_shift_key_on:
			drawableInfo = ThemeInfo.shiftKey_On;
			break;
			
		case R.id.button_shift_key_lock:
			drawableInfo = ThemeInfo.shiftKey_Lock;
			break;
			
		default:
			break;
		}
		if (drawableInfo != null) {
			mPadding = drawableInfo.mPadding;
			mGradientStartColor = drawableInfo.mGradientStartColor;
			mGradientEndColor = drawableInfo.mGradientEndColor;
			mStrokeWidth = drawableInfo.mStrokeWidth;
			mStrokeColor = drawableInfo.mStrokeColor;
			mCornersRadius = drawableInfo.mCornersRadius;
		}
	}

	private void setPreview() {
		// A single drawable instance is applied to all three previews.
		Drawable d = DrawableTool.MakeDrawable(mPadding, mPadding,
				 mGradientStartColor, mGradientEndColor, mStrokeWidth,
				mStrokeColor, mCornersRadius);

		mTextView_Preview1.setBackgroundDrawable(d);
		mTextView_Preview2.setBackgroundDrawable(d);
		mTextView_Preview3.setBackgroundDrawable(d);
		
		// The swatches show the current gradient colours, so they update together with the
		// preview.
		mTextView_GradientStartColor.setBackgroundColor(mGradientStartColor);
		mTextView_GradientEndColor.setBackgroundColor(mGradientEndColor);
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.ok:
			// save runs before finish, so ThemeInfo and the preferences are updated before the
			// editor closes.
			save();
			finish();
			break;

		case R.id.cancel:
			finish();
			break;

		case R.id.textView_key_gradient_start_color:
			// The dialog opens at the current colour. Its listener updates the working field and
			// redraws the preview on each change, but nothing is stored until OK.
			int initColor = mGradientStartColor;
			ColorSelectorDialog.OnColorChangedListener listener = new ColorSelectorDialog.OnColorChangedListener() {

				@Override
				public void colorChanged(int color) {
					mGradientStartColor = color;
					setPreview();
				}
			};

			ColorSelectorDialog csd = new ColorSelectorDialog(this, listener, initColor);
			csd.show();
			break;
			
		case R.id.textView_key_gradient_end_color:
			// The variables declared in the previous case are reused here, because all cases of a
			// switch share one scope.
			initColor = mGradientEndColor;
			listener = new ColorSelectorDialog.OnColorChangedListener() {

				@Override
				public void colorChanged(int color) {
					mGradientEndColor = color;
					setPreview();
				}
			};

			csd = new ColorSelectorDialog(this, listener, initColor);
			csd.show();
			break;

		// Same pattern as the gradient colours, applied to the stroke colour.
		case R.id.textView_key_storke_color:
			initColor = mStrokeColor;
			listener = new ColorSelectorDialog.OnColorChangedListener() {

				@Override
				public void colorChanged(int color) {
					mStrokeColor = color;
					setPreview();
				}
			};

			csd = new ColorSelectorDialog(this, listener, initColor);
			csd.show();
			break;
		}
	}

	private void save() {
		// A new DrawableInfo replaces the ThemeInfo reference instead of changing the old one, so
		// a Keyboard built afterwards reads the edited values.
		DrawableInfo drawableInfo = new DrawableInfo(mPadding, mPadding,
				mGradientStartColor, mGradientEndColor, mStrokeWidth, mStrokeColor,
				mCornersRadius);

		// Each target is stored under its own key name in the app's default preferences.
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
			
		// An unrecognised id saves nothing.
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Any seek bar movement redraws the preview from the current fields.
		setPreview();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
