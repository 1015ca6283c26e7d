/*
 * Shows a live preview of every keyboard theme setting held in the static ThemeInfo fields, and
 * lets each button change one setting through a dialog or another activity. onCreate caches the
 * display size and orientation in static fields, binds the preview views and routes every button
 * to onClick, which dispatches by view id. init() copies ThemeInfo into the previews; it runs
 * again in onResume, so changes made while another activity was in front appear on return. Colour
 * picks and gallery backgrounds update ThemeInfo and the default SharedPreferences at once. The
 * make-theme button asks for a name and builds a zip under MainActivity.SD_PATH/skins.
 */
package com.zallalin.ThemeMaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.admixer.AdInfo;
import com.admixer.AdView;

import de.devmil.common.ui.color.ColorSelectorDialog;
import de.devmil.common.ui.color.ColorSelectorDialog.OnColorChangedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements View.OnClickListener so that a single onClick handles every button registered in
 * onCreate, choosing the action by the clicked view's id.
 */
public class CreatorListActivity extends Activity implements View.OnClickListener {
	/**
	 * This activity fills the three display fields in onCreate from the resource DisplayMetrics
	 * and Configuration. The preview popup and the background scaling read them, and isPortrait
	 * reads sOrientation.
	 */
	public static int sDisplayWidth;
	public static int sDisplayHeight;
	public static int sOrientation;

	/**
	 * Request code passed to startActivityForResult for the gallery pick and matched again in
	 * onActivityResult.
	 */
	private static final int REQ_CODE_PICK_IMAGE = 0;
	/**
	 * Name of the scratch file in the external storage root: the gallery crop is written there,
	 * and the scaled copy is then written back over the same file.
	 */
	private static final String TEMP_PHOTO_FILE = "temp.jpg";

	/**
	 * Preview cells whose background shows the current drawable for each key state.
	 */
	TextView tv_keyboard_background;
	TextView tv_normal_key_normal;
	TextView tv_normal_key_pressed;
	TextView tv_mod_key_normal;
	TextView tv_mod_key_pressed;
	TextView tv_shift_key_on;
	TextView tv_shift_key_lock;

	/**
	 * Preview cells for colour settings show the colour as their background. tv_shadow_radius
	 * instead shows the radius as text.
	 */
	TextView tv_color_normal_key_label;
	TextView tv_color_mod_key_label;
	TextView tv_color_shadow;
	TextView tv_shadow_radius;
	TextView tv_color_hint_label;

	/**
	 * Icon previews are ImageViews; init only replaces their image when ThemeInfo holds an icon
	 * drawable.
	 */
	ImageView tv_icon_shift;
	ImageView tv_icon_shift_lock;
	ImageView tv_icon_delete;
	ImageView tv_icon_mic;
	ImageView tv_icon_space;
	ImageView tv_icon_enter;
	ImageView tv_icon_search;
	/**
	 * Kept as a field so onBackPressed can dismiss the preview popup before leaving the activity.
	 */
	PopupWindow mPopupWindow_Preview;

	/**
	 * Reads the orientation cached by onCreate or onConfigurationChanged rather than querying the
	 * resources again.
	 */
	public static boolean isPortrait() {
		return sOrientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Cancelable dialog whose OK button has a null listener, so pressing it only closes the
	 * dialog.
	 */
	private void showMessageDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setCancelable(true);
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.ok), null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Item ids 1 and 2 added here must match the cases in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Resources res = getResources();
		menu.add(0, 1, 0, res.getString(R.string.help));
		menu.add(0, 2, 0, res.getString(R.string.developer_info));
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		Resources res = getResources();
		// Any other item id returns false, leaving the selection to default handling.
		switch (item.getItemId()) {
		case 1:
			showMessageDialog(res.getString(R.string.help),
					res.getString(R.string.help_message));
			return true;

		case 2:
			// Joins developer name, e-mail and "V" plus the version name on three lines.
			String message = res.getString(R.string.Developer) + "\n"
					+ res.getString(R.string.EMail) + "\n" + "V"
					+ res.getString(R.string.version_name);
			showMessageDialog(res.getString(R.string.Developedby), message);
			return true;
		}
		return false;
	}

	// AdInfo Setting
	private void initAd() {
		// Exceptions from ad setup are only printed, so a failed ad view never stops onCreate from
		// finishing.
		try {
			AdInfo adInfo = new AdInfo("YOUR_ADMIXER_APP_ID");
			AdView adView = (AdView) findViewById(R.id.ad_view);
			adView.setAdInfo(adInfo, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pushes ThemeInfo into the preview views. Backgrounds, colours and the radius are set
	 * unconditionally, so those ThemeInfo fields must be non-null when this runs. Icons are
	 * guarded and keep their previous image when absent. Called from onCreate, onResume and each
	 * colour listener.
	 */
	private void init() {
		tv_keyboard_background.setBackgroundDrawable(ThemeInfo.keyboardBackground.getDrawable());
		tv_normal_key_normal.setBackgroundDrawable(ThemeInfo.normalKey_Normal.getDrawable());
		tv_normal_key_pressed.setBackgroundDrawable(ThemeInfo.normalKey_Pressed.getDrawable());
		tv_mod_key_normal.setBackgroundDrawable(ThemeInfo.modKey_Normal.getDrawable());
		tv_mod_key_pressed.setBackgroundDrawable(ThemeInfo.modKey_Pressed.getDrawable());
		tv_shift_key_on.setBackgroundDrawable(ThemeInfo.shiftKey_On.getDrawable());
		tv_shift_key_lock.setBackgroundDrawable(ThemeInfo.shiftKey_Lock.getDrawable());
		tv_color_normal_key_label.setBackgroundColor(ThemeInfo.color_NormalKey_Label.getColor());
		tv_color_mod_key_label.setBackgroundColor(ThemeInfo.color_ModKey_Label.getColor());
		tv_color_shadow.setBackgroundColor(ThemeInfo.color_shadow.getColor());
		// Concatenating with an empty string turns the numeric radius into display text.
		tv_shadow_radius.setText(ThemeInfo.shadow_Radius + "");
		tv_color_hint_label.setBackgroundColor(ThemeInfo.color_Hint_Label.getColor());
		// Both the icon info and its drawable are checked, so a missing or unreadable icon leaves
		// the current image in place.
		if(ThemeInfo.icon_Shift != null && ThemeInfo.icon_Shift.getDrawable() != null){
			tv_icon_shift.setImageDrawable(ThemeInfo.icon_Shift.getDrawable());
		}
		if(ThemeInfo.icon_Shift_Lock != null && ThemeInfo.icon_Shift_Lock.getDrawable() != null){
			tv_icon_shift_lock.setImageDrawable(ThemeInfo.icon_Shift_Lock.getDrawable());
		}
		if(ThemeInfo.icon_Delete != null && ThemeInfo.icon_Delete.getDrawable() != null){
			tv_icon_delete.setImageDrawable(ThemeInfo.icon_Delete.getDrawable());
		}
		if(ThemeInfo.icon_Mic != null && ThemeInfo.icon_Mic.getDrawable() != null){
			tv_icon_mic.setImageDrawable(ThemeInfo.icon_Mic.getDrawable());
		}
		if(ThemeInfo.icon_Space != null && ThemeInfo.icon_Space.getDrawable() != null){
			tv_icon_space.setImageDrawable(ThemeInfo.icon_Space.getDrawable());
		}
		if(ThemeInfo.icon_Enter != null && ThemeInfo.icon_Enter.getDrawable() != null){
			tv_icon_enter.setImageDrawable(ThemeInfo.icon_Enter.getDrawable());
		}
		if(ThemeInfo.icon_Search != null && ThemeInfo.icon_Search.getDrawable() != null){
			tv_icon_search.setImageDrawable(ThemeInfo.icon_Search.getDrawable());
		}
	}

	// 최초 시작시 호출됨
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.creatorlist);
		// Display size is captured once here; onConfigurationChanged refreshes only the
		// orientation.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		sDisplayWidth = dm.widthPixels;
		sDisplayHeight = dm.heightPixels;
		sOrientation = getResources().getConfiguration().orientation;

		// Every preview view must be bound before init() runs below, since init dereferences all
		// of them.
		tv_keyboard_background = (TextView) findViewById(R.id.preview_keyboard_background);
		tv_normal_key_normal = (TextView) findViewById(R.id.preview_normal_key_normal);
		tv_normal_key_pressed = (TextView) findViewById(R.id.preview_normal_key_pressed);
		tv_mod_key_normal = (TextView) findViewById(R.id.preview_mod_key_normal);
		tv_mod_key_pressed = (TextView) findViewById(R.id.preview_mod_key_pressed);
		tv_shift_key_on = (TextView) findViewById(R.id.preview_shift_key_on);
		tv_shift_key_lock = (TextView) findViewById(R.id.preview_shift_key_lock);

		tv_color_normal_key_label = (TextView) findViewById(R.id.preview_color_normal_key_label);
		tv_color_mod_key_label = (TextView) findViewById(R.id.preview_color_mod_key_label);
		tv_color_shadow = (TextView) findViewById(R.id.preview_color_shadow);
		tv_shadow_radius = (TextView) findViewById(R.id.preview_shadow_radius);
		tv_color_hint_label = (TextView) findViewById(R.id.preview_color_hint_label);

		tv_icon_shift = (ImageView) findViewById(R.id.preview_icon_shift);
		tv_icon_shift_lock = (ImageView) findViewById(R.id.preview_icon_shift_lcok);
		tv_icon_delete = (ImageView) findViewById(R.id.preview_icon_delete);
		tv_icon_mic = (ImageView) findViewById(R.id.preview_icon_mic);
		tv_icon_space = (ImageView) findViewById(R.id.preview_icon_space);
		tv_icon_enter = (ImageView) findViewById(R.id.preview_icon_enter);
		tv_icon_search = (ImageView) findViewById(R.id.preview_icon_search);

		// Each button below registers this activity as its listener; onClick tells them apart by
		// id.
		ImageButton b_keyboard_backgroud = (ImageButton) findViewById(R.id.button_keyboard_background);
		b_keyboard_backgroud.setOnClickListener(this);

		ImageButton b_normal_key_normal = (ImageButton) findViewById(R.id.button_normal_key_normal);
		b_normal_key_normal.setOnClickListener(this);

		ImageButton b_normal_key_pressed = (ImageButton) findViewById(R.id.button_normal_key_pressed);
		b_normal_key_pressed.setOnClickListener(this);

		ImageButton b_mod_key_normal = (ImageButton) findViewById(R.id.button_mod_key_normal);
		b_mod_key_normal.setOnClickListener(this);

		ImageButton b_mod_key_pressed = (ImageButton) findViewById(R.id.button_mod_key_pressed);
		b_mod_key_pressed.setOnClickListener(this);

		ImageButton b_shift_key_on = (ImageButton) findViewById(R.id.button_shift_key_on);
		b_shift_key_on.setOnClickListener(this);

		ImageButton b_shift_key_lock = (ImageButton) findViewById(R.id.button_shift_key_lock);
		b_shift_key_lock.setOnClickListener(this);

		ImageButton b_color_normal_key_label = (ImageButton) findViewById(R.id.button_color_normal_key_label);
		b_color_normal_key_label.setOnClickListener(this);

		ImageButton b_color_mod_key_label = (ImageButton) findViewById(R.id.button_color_mod_key_label);
		b_color_mod_key_label.setOnClickListener(this);

		ImageButton b_color_shadow = (ImageButton) findViewById(R.id.button_color_shadow);
		b_color_shadow.setOnClickListener(this);

		ImageButton b_shadow_radius = (ImageButton) findViewById(R.id.button_shadow_radius);
		b_shadow_radius.setOnClickListener(this);

		ImageButton b_color_hint_label = (ImageButton) findViewById(R.id.button_color_hint_label);
		b_color_hint_label.setOnClickListener(this);

		ImageButton b_icon_shift = (ImageButton) findViewById(R.id.button_icon_shift);
		b_icon_shift.setOnClickListener(this);

		ImageButton b_icon_shift_lock = (ImageButton) findViewById(R.id.button_icon_shift_lock);
		b_icon_shift_lock.setOnClickListener(this);

		ImageButton b_icon_delete = (ImageButton) findViewById(R.id.button_icon_delete);
		b_icon_delete.setOnClickListener(this);

		ImageButton b_icon_mic = (ImageButton) findViewById(R.id.button_icon_mic);
		b_icon_mic.setOnClickListener(this);

		ImageButton b_icon_space = (ImageButton) findViewById(R.id.button_icon_space);
		b_icon_space.setOnClickListener(this);

		ImageButton b_icon_enter = (ImageButton) findViewById(R.id.button_icon_enter);
		b_icon_enter.setOnClickListener(this);

		ImageButton b_icon_search = (ImageButton) findViewById(R.id.button_icon_search);
		b_icon_search.setOnClickListener(this);

		Button b_preview = (Button) findViewById(R.id.button_preview);
		b_preview.setOnClickListener(this);

		Button b_make_theme = (Button) findViewById(R.id.button_make_theme);
		b_make_theme.setOnClickListener(this);

		// init fills the previews from ThemeInfo, then the ad view is configured; the order only
		// matters in that both need setContentView done.
		init();
		initAd();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Orientation is cached before the superclass handles the change, so isPortrait reflects
		// the new configuration.
		sOrientation = newConfig.orientation;
		super.onConfigurationChanged(newConfig);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Each case forwards the button id, which later dialogs and activities carry as the
		// extra_id extra to know which setting to change.
		case R.id.button_keyboard_background:
			makeKeyboardBackgroundDialog(v.getId());
			break;

		case R.id.button_normal_key_normal:
		case R.id.button_normal_key_pressed:
		case R.id.button_mod_key_normal:
		case R.id.button_mod_key_pressed:
		case R.id.button_shift_key_on:
		case R.id.button_shift_key_lock:
			makeDrawableDialog(v.getId());
			break;

		case R.id.button_color_normal_key_label:
		case R.id.button_color_mod_key_label:
		case R.id.button_color_shadow:
		case R.id.button_color_hint_label:
			selectColor(v.getId());
			break;

		// The radius is edited in SeekBarActivity; its result is shown here through onResume
		// calling init.
		case R.id.button_shadow_radius:
			Intent i = new Intent(this, SeekBarActivity.class);
			i.putExtra(getResources().getString(R.string.extra_id), v.getId());
			startActivity(i);
			break;

		case R.id.button_icon_shift:
		case R.id.button_icon_shift_lock:
		case R.id.button_icon_delete:
		case R.id.button_icon_mic:
		case R.id.button_icon_space:
		case R.id.button_icon_enter:
		case R.id.button_icon_search:
			selectIconDialog(v.getId());
			break;

		case R.id.button_preview:
			// A new popup is built on every click. Its height is the display height divided by
			// 2.5, truncated: 1280 pixels gives 512. Its width is the full display width.
			mPopupWindow_Preview = new PopupWindow(this);
			mPopupWindow_Preview.setHeight((int)(sDisplayHeight/2.5));
			mPopupWindow_Preview.setWidth(sDisplayWidth);
			// A background drawable and focus let the popup take key input over the activity.
			mPopupWindow_Preview.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
			mPopupWindow_Preview.setFocusable(true);
			// The preview content is a Keyboard view created with this activity as its context.
			Keyboard keyboard = new Keyboard(this);
			mPopupWindow_Preview.setContentView(keyboard);
			// Anchored to the activity's content root and pinned to the bottom edge with no
			// offset.
			mPopupWindow_Preview.showAtLocation((View) findViewById(android.R.id.content),Gravity.BOTTOM, 0, 0);
			break;
		
		case R.id.button_make_theme:
			makeThemeDialog();
			break;
		}
	}

	public void makeThemeDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		final EditText et = new EditText(this);
		dialog.setTitle(getResources().getString(R.string.input_theme_name));
		// The int cast binds before the multiplication, so a measure of 1.5 is truncated to 1 and
		// gives text size 15.
		et.setTextSize((int) MainActivity.sDefault_Measure * 15);
		et.setHint("ex>HoneyBee");
		dialog.setView(et);
		dialog.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String themeName = et.getText().toString();
						// The output name is fixed as SD_PATH/skins/<name>.zip and checked before
						// anything is built.
						File file = new File(MainActivity.SD_PATH + "/skins/"
								+ themeName + ".zip");
						// Existence is tested before emptiness, so an empty name first checks for
						// a file literally named ".zip".
						if (file.exists())
							Toast.makeText(getApplicationContext(), 
									getResources().getString(R.string.exists_theme_name), Toast.LENGTH_SHORT).show();
						else if (themeName.equals(""))
							Toast.makeText(getApplicationContext(), 
									getResources().getString(R.string.input_theme_name), Toast.LENGTH_SHORT).show();
						else {
							// Constructing FileWriter with the name is the whole build step. The
							// success toast follows as soon as the constructor returns; a failed
							// build shows the error toast instead.
							try {
								new FileWriter(themeName);
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(R.string.complete_make)
												+ themeName + ".zip",
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								// Any exception while building, of any type, ends in the same
								// short error toast.
								Toast.makeText(getApplicationContext(), "에러",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

		dialog.setNegativeButton(getResources().getString(R.string.cancel),
				null);
		dialog.create();
		dialog.show();
	}

	public void onBackPressed() {
		// Back first closes an open preview popup; only when none is showing does the activity
		// handle back normally.
		if (mPopupWindow_Preview != null && mPopupWindow_Preview.isShowing()) {
			mPopupWindow_Preview.dismiss();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	// 색상 선택
	private void selectColor(int id) {
		// Final so the anonymous listeners below can capture it.
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		int initColor;
		switch (id) {
		case R.id.button_color_normal_key_label:
			initColor = ThemeInfo.color_NormalKey_Label.getColor();
			// listener and csd are declared in the first case and reassigned in later ones; a
			// switch body is one scope in Java, so they cannot be redeclared.
			OnColorChangedListener listener = new OnColorChangedListener() {
				public void colorChanged(int color) {
					ThemeInfo.color_NormalKey_Label = new ColorInfo(color);
					ThemeInfo.color_NormalKey_Label.savePreference(prefs,
							"color_normal_key_label");
					init();
				}
			};
			ColorSelectorDialog csd = new ColorSelectorDialog(this, listener,
					initColor);
			csd.show();
			break;

		case R.id.button_color_mod_key_label:
			initColor = ThemeInfo.color_ModKey_Label.getColor();
			listener = new OnColorChangedListener() {
				public void colorChanged(int color) {
					ThemeInfo.color_ModKey_Label = new ColorInfo(color);
					ThemeInfo.color_ModKey_Label.savePreference(prefs,
							"color_mod_key_label");
					init();
				}
			};
			csd = new ColorSelectorDialog(this, listener, initColor);
			csd.show();
			break;

		case R.id.button_color_shadow:
			initColor = ThemeInfo.color_shadow.getColor();
			listener = new OnColorChangedListener() {
				public void colorChanged(int color) {
					ThemeInfo.color_shadow = new ColorInfo(color);
					ThemeInfo.color_shadow.savePreference(prefs,
							"color_shadow");
					init();
				}
			};
			csd = new ColorSelectorDialog(this, listener, initColor);
			csd.show();
			break;

		case R.id.button_color_hint_label:
			initColor = ThemeInfo.color_Hint_Label.getColor();
			listener = new OnColorChangedListener() {
				public void colorChanged(int color) {
					ThemeInfo.color_Hint_Label = new ColorInfo(color);
					ThemeInfo.color_Hint_Label.savePreference(prefs,
							"color_hint_label");
					init();
				}
			};
			csd = new ColorSelectorDialog(this, listener, initColor);
			csd.show();
			break;
		}
	}

	// 키보드 Background 불러오기
	private void makeKeyboardBackgroundDialog(final int id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		String make = getResources().getString(R.string.make);
		String loadFromGallery = getResources().getString(
				R.string.load_from_gallery);

		CharSequence[] cs = { make, loadFromGallery };

		dialog.setItems(cs, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent i;
				switch (which) {
				case 0:
					i = new Intent(CreatorListActivity.this,
							MakeKeyboardBackgroundActivity.class);
					i.putExtra(getResources().getString(R.string.extra_id), id);
					startActivity(i);
					break;

				case 1:
					// The picker is asked to crop and to write its output to the temp file;
					// onActivityResult later reads that file, not the returned intent's data.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("output", getTempUri());
					intent.putExtra("outputFormat",
							CompressFormat.JPEG.toString());
					startActivityForResult(intent, REQ_CODE_PICK_IMAGE);
					break;
				}
			}
		});
		dialog.create();
		dialog.show();
	}

	/**
	 * Wraps the temp file as a file Uri for the picker's output extra.
	 */
	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	/**
	 * Creates the temp file only when external storage is mounted, ignoring a failed or redundant
	 * create; otherwise returns null.
	 */
	private File getTempFile() {
		if (isSDCARDMOUNTED()) {
			File f = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE);
			try {
				f.createNewFile();
			} catch (IOException e) {
			}
			return f;
		} else {
			return null;
		}
	}

	private boolean isSDCARDMOUNTED() {
		// Only MEDIA_MOUNTED counts, so read-only or removed storage reports false.
		String status = Environment.getExternalStorageState();

		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	// 이미지 로딩
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageData) {
		super.onActivityResult(requestCode, resultCode, imageData);
		switch (requestCode) {
		case REQ_CODE_PICK_IMAGE:
			// A cancelled pick or a null result intent leaves the background unchanged.
			if (resultCode == RESULT_OK) {
				if (imageData != null) {
					String filePath = getTempFile().getAbsolutePath();
					Bitmap selectedImage = BitmapFactory.decodeFile(filePath);
					// A file that cannot be decoded as an image ends here with an error toast,
					// before any state changes.
					if (selectedImage == null) {
						Toast.makeText(getApplicationContext(), "에러",
								Toast.LENGTH_SHORT).show();
						return;
					}
					int originalWidth = selectedImage.getWidth();
					int originalHeight = selectedImage.getHeight();
					// The height is scaled by the same ratio as the width to keep the aspect: a
					// 540x300 image on a 1080-pixel display gives ratio 2.0 and a 1080x600 result.
					double ratio = sDisplayWidth / (double) originalWidth;

					Log.v("gggggggggggg", originalHeight + "," + ratio);
					
					Bitmap scaledImage = BitmapResizePrc(selectedImage,
							sDisplayWidth, (int) (originalHeight * ratio));

					// The old file is deleted and recreated before the scaled image is written
					// over it. PNG is lossless, so the quality value 100 has no effect.
					File f = new File(filePath);
					try {
						if (f.exists())
							f.delete();
						f.createNewFile();

						OutputStream out = new FileOutputStream(f);
						scaledImage.compress(CompressFormat.PNG, 100, out);
						out.close();

					} catch (IOException e) {
						e.printStackTrace();
					}

					// The scaled file is read back from disk to build the preview drawable.
					InputStream is = Util.getInputStream(filePath);
					Drawable d = null;
					try {
						d = new BitmapDrawable(is);
						is.close();
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "에러",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

					// ThemeInfo and the "keyboard_background" preference point at the temp path,
					// so the next gallery pick overwrites the file this setting refers to.
					ThemeInfo.keyboardBackground = new DrawableInfo(filePath);
					final SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(this);
					ThemeInfo.keyboardBackground.savePreference(prefs,
							"keyboard_background");
					tv_keyboard_background.setBackgroundDrawable(d);
				}
			}
		}
	}

	// 이미지 사이즈 조절용 메소드
	private Bitmap BitmapResizePrc(Bitmap src, int newWidth, int newHeight) {
		// The final true turns on bilinear filtering for smoother scaling.
		Bitmap bitmap = Bitmap.createScaledBitmap(src, newWidth, newHeight,
				true);
		return bitmap;
	}

	// 키 배경 선택 (모양 만들기 / 파일에서 불러오기 / 테마에서 불러오기)
	private void makeDrawableDialog(final int id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		String make = getResources().getString(R.string.make);
		String loadFromFile = getResources().getString(R.string.load_from_file);
		String loadFromTheme = getResources().getString(
				R.string.load_from_Theme);

		CharSequence[] cs = { make, loadFromFile, loadFromTheme };

		dialog.setItems(cs, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent i;
				switch (which) {
				case 0:
					i = new Intent(CreatorListActivity.this,
							MakeShapeDrawableActivity.class);
					i.putExtra(getResources().getString(R.string.extra_id), id);
					startActivity(i);
					break;

				case 1:
					i = new Intent(CreatorListActivity.this,
							NinePatchChooserActivity.class);
					i.putExtra(getResources().getString(R.string.extra_id), id);
					i.putExtra(
							getResources().getString(R.string.extra_path),
							MainActivity.SD_PATH + "/skins/image");
					startActivity(i);
					break;

				case 2:
					themeSelectDialog(id, NinePatchChooserActivity.class);
					break;
				}
			}
		});
		dialog.create();
		dialog.show();
	}

	// Icon 불러오기 (파일에서 / 테마에서)
	private void selectIconDialog(final int id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		String loadFromFile = getResources().getString(R.string.load_from_file);
		String loadFromTheme = getResources().getString(
				R.string.load_from_Theme);

		CharSequence[] cs = { loadFromFile, loadFromTheme };

		dialog.setItems(cs, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent i;
				switch (which) {
				case 0:
					i = new Intent(CreatorListActivity.this,
							IconChooserActivity.class);
					i.putExtra(getResources().getString(R.string.extra_id), id);
					i.putExtra(
							getResources().getString(R.string.extra_path),
							MainActivity.SD_PATH + "/skins/image");
					startActivity(i);
					break;

				case 1:
					themeSelectDialog(id, IconChooserActivity.class);
					break;
				}
			}
		});
		dialog.create();
		dialog.show();
	}

	// 테마(zip)에서 선택
	private void themeSelectDialog(final int id, final Class<?> cls) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		final String path = MainActivity.SD_PATH + "/skins";
		File root = new File(path);
		// Only the names are kept; the array is final so the click listener can index it with
		// which.
		final String[] file = root.list(new ZipFilter());

		dialog.setItems(file, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(CreatorListActivity.this, cls);
				i.putExtra(getResources().getString(R.string.extra_id), id);
				i.putExtra(getResources().getString(R.string.extra_path), path
						+ "/" + file[which]);
				startActivity(i);
			}
		});
		dialog.create();
		dialog.show();
	}

	// zip 파일 필터
	class ZipFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			return (name != null) ? name.endsWith(".zip") : false;
		}
	}
}
