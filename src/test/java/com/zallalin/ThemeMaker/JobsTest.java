/*
 * Drives the theme maker end to end under Robolectric, starting every test from a freshly built
 * main screen with mounted external storage. Robolectric only records started intents, so
 * openEditor, started and choose read the next intent and build the target activity themselves.
 * click, chooseItem and pickColour press views and dialogs and then run the main looper so their
 * handlers finish. Tests check the three places a theme lives: the static ThemeInfo fields, the
 * default SharedPreferences strings and the editor's preview views. Files for the choosers and
 * zips are written under skins on external storage.
 */
package com.zallalin.ThemeMaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-15, each run from the main screen through the app's own buttons, dialogs and intents. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * Built fresh by startApp before every test.
	 */
	private MainActivity main;
	/**
	 * Set by openEditor and kept so returnToEditor can pause and resume the same editor.
	 */
	private ActivityController<CreatorListActivity> editorController;
	private CreatorListActivity editor;
	/**
	 * The app stores theme settings here. A shape is kept as
	 * "1,padding,shapePadding,startColor,endColor,strokeWidth,strokeColor,cornersRadius" and an
	 * image as "2,path", as job6 and job5 show.
	 */
	private SharedPreferences prefs;

	@Before
	public void startApp() {
		// Marked mounted before the main screen is built, since the skins folder and temp.jpg used
		// below sit on external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(main);
	}

	// ---- helpers ----

	private static void idle() {
		// Runs every task queued on the main looper, so dialog clicks and anything they post have
		// finished before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Job 1's path: New theme, OK, the editor opens. */
	private void openNewTheme() {
		main.findViewById(R.id.button1).performClick();
		// This is OK in the new-theme dialog; its handler starts the editor, which openEditor then
		// builds.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		openEditor(main);
	}

	private void openEditor(Activity from) {
		// getNextStartedActivity consumes the intent, so each started activity can be picked up
		// only once; a second call sees the next one or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(CreatorListActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, with the intent's extras as the app sent them.
		editorController = Robolectric.buildActivity(CreatorListActivity.class, intent).setup();
		editor = editorController.get();
	}

	/** The editor comes back to the front after another screen. */
	private void returnToEditor() {
		// Pausing and then resuming runs the editor's resume code, which refreshes the previews
		// from ThemeInfo, as job3 shows.
		editorController.pause().resume();
	}

	private void click(int id) {
		editor.findViewById(id).performClick();
		idle();
	}

	private static void chooseItem(int which) {
		// What an index means depends on the button. For key backgrounds, 0 makes a shape, 1 loads
		// from the image folder and 2 from a theme zip.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		idle();
	}

	private <T extends Activity> T started(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Presses an editor button and chooses an item of its dialog, which opens cls. */
	private <T extends Activity> T choose(int button, int item, Class<T> cls) {
		click(button);
		chooseItem(item);
		return started(editor, cls);
	}

	/** Enters a colour in the colour dialog that is open and presses its OK. */
	private static void pickColour(String colour) {
		// The colour dialog is found as the latest Dialog of any kind. Its fields are reached
		// through the platform ids android.R.id.edit and android.R.id.button1, which its layout
		// uses.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(android.R.id.edit)).setText(colour);
		dialog.findViewById(android.R.id.button1).performClick();
		idle();
	}

	private static int colourOf(View view) {
		// Throws ClassCastException unless the background is a plain ColorDrawable, which the
		// colour previews use.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/** The gradient colours of a shape drawable as DrawableTool builds it. */
	private static int[] gradientOf(View view) {
		LayerDrawable layer = (LayerDrawable) view.getBackground();
		// Layer 0 is the GradientDrawable that MakeDrawable wraps, so this reads the two colours
		// that were passed to it.
		return ((GradientDrawable) layer.getDrawable(0)).getColors();
	}

	private static File skins() {
		// mkdirs runs on every call because the folder may not exist yet; a folder already there
		// is fine.
		File dir = new File(Environment.getExternalStorageDirectory(), "skins");
		dir.mkdirs();
		return dir;
	}

	private static File writeFile(File file, byte[] data) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	private static void writeImage(File file, String format, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// One white pixel on black is enough for a decodable image of the given size.
		image.setRGB(0, 0, 0xFFFFFF);
		file.getParentFile().mkdirs();
		// ImageIO.write returns false when it has no writer for the format, which would leave no
		// file behind.
		assertTrue(ImageIO.write(image, format, file));
	}

	/**
	 * A shape file with padding 4 on all sides, shape padding 3, a gradient, a stroke and a
	 * radius. Loaded as a key background, it is stored as "1,4.0,3.0,..." (type, padding, shape
	 * padding), which job7 and job8 look for.
	 */
	static final String SHAPE_XML = "<layer-list xmlns:android=\"http://schemas.android.com/apk/res/android\">"
			+ "<item android:left=\"4.0\" android:right=\"4.0\" android:top=\"4.0\" android:bottom=\"4.0\">"
			+ "<shape android:shape=\"rectangle\"/><padding android:left=\"3.0\"/>"
			+ "<gradient android:angle=\"270\" android:startColor=\"#FF112233\" android:endColor=\"#FF445566\"/>"
			+ "<stroke android:width=\"2.0\" android:color=\"#FF778899\"/><corners android:radius=\"5.0\"/>"
			+ "</item></layer-list>";

	/** skins/image with a raw .9.png, a shape .xml, a plain .png and a text file. */
	private static File imageFolder() throws Exception {
		// Only key.9.png and shape.xml are key backgrounds and only icon.png is a plain icon. So
		// the nine-patch chooser should offer 2 files and the icon chooser 1, and neither offers
		// notes.txt.
		File dir = new File(skins(), "image");
		writeFile(new File(dir, "key.9.png"), DrawableToolTest.rawNinePatch());
		writeFile(new File(dir, "shape.xml"), SHAPE_XML.getBytes("UTF-8"));
		writeImage(new File(dir, "icon.png"), "png", 16, 16);
		writeFile(new File(dir, "notes.txt"), "not an image".getBytes());
		return dir;
	}

	/** Waits for a chooser's worker thread to fill its grid, then gives the sources it offers. */
	private static GridView loadedGrid(Activity chooser) throws Exception {
		GridView grid = (GridView) chooser.findViewById(R.id.file_search_grid);
		// Each round sleeps and then idles, letting whatever the worker hands to the main looper
		// complete. 500 rounds of 10 ms allow about five seconds before the assertion below fails.
		for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		assertNotNull(grid.getAdapter());
		return grid;
	}

	private static void tap(GridView grid, int position) {
		// A real item view from the adapter is passed, with the position doubling as the id, so
		// the chooser's item listener runs as it would on a tap.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static <T extends View> List<T> find(View root, Class<T> cls, List<T> found) {
		// Depth-first, root before children, so get(0) is the first match in layout order.
		if (cls.isInstance(root))
			found.add(cls.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				find(((ViewGroup) root).getChildAt(i), cls, found);
		return found;
	}

	private void makeTheme(String name) {
		click(R.id.button_make_theme);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The name field has no known id, so the first EditText under the dialog's decor view is
		// used.
		find(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	// ---- jobs ----

	@Test
	public void job1_newThemeCancelStaysOkOpensEditorWithStoredDefaults() {
		main.findViewById(R.id.button1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.new_theme_message), shadowOf(dialog).getMessage());
		// After the negative button no intent is recorded, so the editor has not started.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(main).getNextStartedActivity());

		openNewTheme();
		// A new theme puts its defaults into ThemeInfo, the preview and the preferences at once.
		assertEquals(3, (int) ThemeInfo.shadow_Radius);
		assertEquals("3", ((TextView) editor.findViewById(R.id.preview_shadow_radius)).getText().toString());
		// Colours are stored as the decimal text of the ARGB int.
		assertEquals("" + 0xFF1C23A2, prefs.getString("color_shadow", null));
		// A new keyboard background is a shape (type 1) with zero padding and zero shape padding.
		assertTrue(prefs.getString("keyboard_background", "").startsWith("1,0.0,0.0,"));
	}

	@Test
	public void job2_loadRecentThemeBringsBackStoredSettings() throws Exception {
		File icon = new File(skins(), "image/icon.png");
		writeImage(icon, "png", 16, 16);
		// The stored shape has padding 4.0 and shape padding 4.0. Its gradient runs from -1
		// (0xFFFFFFFF) to -16777216 (0xFF000000), its stroke is 2.0 wide in -65536 (0xFFFF0000),
		// and its corners are 6.0.
		prefs.edit().putString("normal_key_normal", "1,4.0,4.0,-1,-16777216,2.0,-65536,6.0")
				.putString("color_mod_key_label", "" + 0xFF00FF00)
				.putString("icon_mic", icon.getPath()).commit();

		// Recent theme starts the editor from what the preferences hold.
		main.findViewById(R.id.button2).performClick();
		openEditor(main);

		assertEquals(4.0, ThemeInfo.normalKey_Normal.getPadding(), 0);
		assertEquals(6.0, ThemeInfo.normalKey_Normal.getCornersRadius(), 0);
		assertEquals(0xFF00FF00, colourOf(editor.findViewById(R.id.preview_color_mod_key_label)));
		assertEquals(icon.getPath(), ThemeInfo.icon_Mic.getSrc());
		// An icon stored as a path is loaded into its preview.
		assertNotNull(((android.widget.ImageView) editor.findViewById(R.id.preview_icon_mic)).getDrawable());
	}

	@Test
	public void job3_editorPreviewsShowTheThemeAndRefreshOnReturn() {
		openNewTheme();
		assertNotNull(editor.findViewById(R.id.preview_normal_key_normal).getBackground());
		assertEquals(0xFFFFFFFF, colourOf(editor.findViewById(R.id.preview_color_normal_key_label)));

		// Only the static changes here; the preview catches up on resume.
		ThemeInfo.shadow_Radius = 9; // as another screen changes it
		returnToEditor();
		assertEquals("9", ((TextView) editor.findViewById(R.id.preview_shadow_radius)).getText().toString());
	}

	@Test
	public void job4_makeKeyboardBackgroundOkStoresCancelDrops() {
		openNewTheme();
		// Item 0 of the keyboard background dialog opens the shape maker.
		MakeKeyboardBackgroundActivity maker = choose(R.id.button_keyboard_background, 0, MakeKeyboardBackgroundActivity.class);
		maker.findViewById(R.id.textView_key_gradient_start_color).performClick();
		pickColour("#FF102030");
		maker.findViewById(R.id.textView_key_gradient_end_color).performClick();
		pickColour("#FF405060");
		// A picked colour shows at once on its label and in the preview's gradient, before OK.
		assertEquals(0xFF102030, colourOf(maker.findViewById(R.id.textView_key_gradient_start_color)));
		assertArrayEquals(new int[] { 0xFF102030, 0xFF405060 }, gradientOf(maker.findViewById(R.id.preview1)));
		maker.findViewById(R.id.ok).performClick();
		// OK both stores the shape and finishes the maker; the editor shows the result once it
		// resumes.
		assertTrue(maker.isFinishing());
		returnToEditor();

		assertEquals(0xFF102030, ThemeInfo.keyboardBackground.getGradientStartColor());
		assertEquals(0xFF405060, ThemeInfo.keyboardBackground.getGradientEndColor());
		// In the stored string, the end colour sits between commas as a decimal int.
		assertTrue(prefs.getString("keyboard_background", "").contains("," + 0xFF405060 + ","));
		assertArrayEquals(new int[] { 0xFF102030, 0xFF405060 },
				gradientOf(editor.findViewById(R.id.preview_keyboard_background)));

		maker = choose(R.id.button_keyboard_background, 0, MakeKeyboardBackgroundActivity.class);
		maker.findViewById(R.id.textView_key_gradient_start_color).performClick();
		pickColour("#FFFFFFFF");
		maker.findViewById(R.id.cancel).performClick();
		// Cancel after a pick leaves ThemeInfo as OK last stored it.
		assertEquals(0xFF102030, ThemeInfo.keyboardBackground.getGradientStartColor());
	}

	@Test
	public void job5_galleryImageIsScaledToDisplayWidthAndStoredAsPath() throws Exception {
		openNewTheme();
		click(R.id.button_keyboard_background);
		// Item 1 asks for an image through ACTION_GET_CONTENT for a result. An empty result intent
		// is enough, since the image is read from temp.jpg.
		chooseItem(1);
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		// A picker that ignores the crop extras leaves the temp file empty: an error, nothing stored.
		org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertEquals("에러", ShadowToast.getTextOfLatestToast());
		// The shape background is still in place after the failed read.
		assertTrue(ThemeInfo.keyboardBackground.isXmlDrawable());
		writeImage(temp, "jpg", 160, 60); // what the picker leaves there

		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent());

		// The image's path is stored as type 2.
		assertEquals(temp.getAbsolutePath(), ThemeInfo.keyboardBackground.getSrc());
		assertEquals("2," + temp.getAbsolutePath(), prefs.getString("keyboard_background", ""));
		android.graphics.Bitmap scaled = android.graphics.BitmapFactory.decodeFile(temp.getPath());
		assertEquals(CreatorListActivity.sDisplayWidth, scaled.getWidth());
		// The saved file is scaled to the display width, with the height kept in proportion and
		// rounded down: on a 480-pixel display, 160 x 60 becomes 480 x 180.
		assertEquals(60 * CreatorListActivity.sDisplayWidth / 160, scaled.getHeight());
	}

	@Test
	public void job6_makeKeyBackgroundStoresTheShapeForItsSlot() {
		openNewTheme();
		// Item 0 for the pressed modifier key opens the shape maker for that slot only. Each bar
		// counts half units: padding 10 gives 5.0, radius 12 gives 6.0 and stroke 4 gives 2.0.
		MakeShapeDrawableActivity maker = choose(R.id.button_mod_key_pressed, 0, MakeShapeDrawableActivity.class);
		((SeekBar) maker.findViewById(R.id.seekBar_padding)).setProgress(10);
		((SeekBar) maker.findViewById(R.id.seekBar_coners_radius)).setProgress(12);
		((SeekBar) maker.findViewById(R.id.seekBar_stroke_width)).setProgress(4);
		maker.findViewById(R.id.textView_key_storke_color).performClick();
		pickColour("#FFAA0000");
		android.graphics.Rect padding = new android.graphics.Rect();
		maker.findViewById(R.id.preview1).getBackground().getPadding(padding);
		// The one padding bar sets both padding and shape padding, so the preview reports 5 as its
		// inner padding.
		assertEquals(5, padding.left);
		assertEquals(0xFFAA0000, colourOf(maker.findViewById(R.id.textView_key_storke_color)));
		maker.findViewById(R.id.ok).performClick();

		DrawableInfo stored = ThemeInfo.modKey_Pressed;
		assertEquals(5.0, stored.getPadding(), 0);
		assertEquals(6.0, stored.getCornersRadius(), 0);
		assertEquals(2.0, stored.getStrokeWidth(), 0);
		assertEquals(0xFFAA0000, stored.getStrokeColor());
		// The fields follow the shape order: type, padding, shape padding, the two gradient
		// colours, stroke width, stroke colour and radius.
		assertEquals("1,5.0,5.0," + stored.getGradientStartColor() + "," + stored.getGradientEndColor()
				+ ",2.0," + 0xFFAA0000 + ",6.0", prefs.getString("mod_key_pressed", null));
		assertEquals(2.0, ThemeInfo.modKey_Normal.getPadding(), 0); // the other slots stay

		// An odd position keeps its half step, and the bar shows it again on the next edit.
		maker = choose(R.id.button_mod_key_pressed, 0, MakeShapeDrawableActivity.class);
		SeekBar radius = (SeekBar) maker.findViewById(R.id.seekBar_coners_radius);
		// Progress 13 is 6.5 units. The bar shows 13 again on reopening, so the value is progress
		// divided by two, and the bar is set to value times two.
		radius.setProgress(13);
		assertEquals(13, radius.getProgress());
		maker.findViewById(R.id.ok).performClick();
		assertEquals(6.5, ThemeInfo.modKey_Pressed.getCornersRadius(), 0);
		maker = choose(R.id.button_mod_key_pressed, 0, MakeShapeDrawableActivity.class);
		assertEquals(13, ((SeekBar) maker.findViewById(R.id.seekBar_coners_radius)).getProgress());
	}

	@Test
	public void job7_loadKeyBackgroundFromFileOffersNinePatchAndXml() throws Exception {
		openNewTheme();
		new File(skins(), "image").mkdirs();
		// With the image folder empty, the chooser still opens, and it shows this toast.
		choose(R.id.button_normal_key_pressed, 1, NinePatchChooserActivity.class);
		assertEquals("이미지 파일이 없습니다.", ShadowToast.getTextOfLatestToast());

		File dir = imageFolder();
		NinePatchChooserActivity chooser = choose(R.id.button_normal_key_pressed, 1, NinePatchChooserActivity.class);
		GridView grid = loadedGrid(chooser);
		// Only the raw nine-patch and the shape file are offered.
		assertEquals(2, grid.getAdapter().getCount());
		String[] stored = new String[2];
		for (int i = 0; i < 2; i++) {
			tap(grid, i);
			// A tap stores the choice and finishes the chooser; the second tap on the same chooser
			// overwrites the first.
			assertTrue(chooser.isFinishing());
			stored[i] = prefs.getString("normal_key_pressed", "");
		}
		// The nine-patch is stored as its path, the shape file as its shape.
		String ninePatch = "2," + dir + "/key.9.png", shape = "1,4.0,3.0,";
		// The grid follows the folder listing, whose order is not fixed, so both orders are
		// accepted.
		assertTrue(stored[0].equals(ninePatch) ? stored[1].startsWith(shape)
				: stored[0].startsWith(shape) && stored[1].equals(ninePatch));
	}

	@Test
	public void job8_loadKeyBackgroundFromThemeZip() throws Exception {
		openNewTheme();
		File zip = new File(skins(), "theme.zip");
		// Entries are named relative to the image folder, so key.9.png sits at the zip's root.
		ZipUtils.zip(imageFolder().getPath(), zip.getPath());
		click(R.id.button_shift_key_lock);
		// Item 2 lists the zips in skins, and theme.zip is the only one.
		chooseItem(2);
		assertEquals("theme.zip", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
		chooseItem(0);
		NinePatchChooserActivity chooser = started(editor, NinePatchChooserActivity.class);
		tap(loadedGrid(chooser), 0);
		String stored = prefs.getString("shift_key_lock", "");
		// An entry from a zip is stored as the zip path, '|' and the entry name. Whichever entry
		// comes first in the grid is the one tapped.
		assertTrue(stored, stored.equals("2," + zip + "|key.9.png") || stored.startsWith("1,4.0,3.0,"));
	}

	@Test
	public void job9_labelColoursShowAndAreStored() {
		openNewTheme();
		int[][] rows = { { R.id.button_color_normal_key_label, R.id.preview_color_normal_key_label },
				{ R.id.button_color_mod_key_label, R.id.preview_color_mod_key_label },
				{ R.id.button_color_shadow, R.id.preview_color_shadow },
				{ R.id.button_color_hint_label, R.id.preview_color_hint_label } };
		String[] keys = { "color_normal_key_label", "color_mod_key_label", "color_shadow", "color_hint_label" };
		for (int i = 0; i < rows.length; i++) {
			// Each row gets its own colour, written as "#AARRGGBB" so the dialog reads it exactly;
			// row 2, for example, gets 0xFF000012.
			int colour = 0xFF000010 + i;
			click(rows[i][0]);
			pickColour(DrawableTool.convertToARGB(colour));
			assertEquals(colour, colourOf(editor.findViewById(rows[i][1])));
			assertEquals("" + colour, prefs.getString(keys[i], null));
		}
	}

	@Test
	public void job9_hintAndShadowColoursBothComeBackWithTheRecentTheme() {
		openNewTheme();
		click(R.id.button_color_hint_label);
		pickColour("#FF00AA00");
		click(R.id.button_color_shadow);
		pickColour("#FF0000AA");
		// Back leaves the editor, and Recent theme then reloads both colours, each from its own
		// key.
		editor.onBackPressed();

		main.findViewById(R.id.button2).performClick();
		openEditor(main);
		assertEquals(0xFF00AA00, ThemeInfo.color_Hint_Label.getColor());
		assertEquals(0xFF0000AA, ThemeInfo.color_shadow.getColor());
		assertEquals(0xFF00AA00, colourOf(editor.findViewById(R.id.preview_color_hint_label)));
	}

	@Test
	public void job10_shadowRadiusOkStoresCancelKeeps() {
		openNewTheme();
		click(R.id.button_shadow_radius);
		SeekBarActivity bar = started(editor, SeekBarActivity.class);
		// The bar starts at the current radius, which is 3 for a new theme.
		assertEquals(3, ((SeekBar) bar.findViewById(R.id.seekBar_shadowradius)).getProgress());
		((SeekBar) bar.findViewById(R.id.seekBar_shadowradius)).setProgress(7);
		// The preview text follows the bar as it moves, before OK.
		assertEquals("7", ((TextView) bar.findViewById(R.id.preview2)).getText().toString());
		bar.findViewById(R.id.ok).performClick();
		returnToEditor();
		assertEquals("7", ((TextView) editor.findViewById(R.id.preview_shadow_radius)).getText().toString());

		click(R.id.button_shadow_radius);
		bar = started(editor, SeekBarActivity.class);
		((SeekBar) bar.findViewById(R.id.seekBar_shadowradius)).setProgress(1);
		// Cancel drops the moved value.
		bar.findViewById(R.id.cancel).performClick();
		assertEquals(7, (int) ThemeInfo.shadow_Radius);

		// Recent theme brings back 7, so OK also wrote it to the preferences.
		main.findViewById(R.id.button2).performClick();
		openEditor(main);
		assertEquals("7", ((TextView) editor.findViewById(R.id.preview_shadow_radius)).getText().toString());
	}

	@Test
	public void job11_iconsFromFolderAndThemeOfferOnlyPlainPng() throws Exception {
		openNewTheme();
		File dir = imageFolder();
		IconChooserActivity chooser = choose(R.id.button_icon_enter, 0, IconChooserActivity.class);
		GridView grid = loadedGrid(chooser);
		// Of the four files, only icon.png is a plain PNG; the nine-patch, the shape file and the
		// text file are left out.
		assertEquals(1, grid.getAdapter().getCount());
		tap(grid, 0);
		// An icon from a folder is stored as its full path.
		assertEquals(dir + "/icon.png", prefs.getString("icon_enter", null));

		File zip = new File(skins(), "icons.zip");
		ZipUtils.zip(dir.getPath(), zip.getPath());
		click(R.id.button_icon_search);
		// Item 1 lists the zips in skins, and icons.zip is the only one.
		chooseItem(1);
		chooseItem(0);
		chooser = started(editor, IconChooserActivity.class);
		grid = loadedGrid(chooser);
		assertEquals(1, grid.getAdapter().getCount());
		tap(grid, 0);
		// From a zip, the source is the zip path and the entry name joined by '|'.
		assertEquals(zip + "|icon.png", ThemeInfo.icon_Search.getSrc());
		returnToEditor();
		assertNotNull(((android.widget.ImageView) editor.findViewById(R.id.preview_icon_search)).getDrawable());
	}

	@Test
	public void job12_previewKeyboardShiftCyclesAndBackClosesPopupFirst() {
		openNewTheme();
		click(R.id.button_preview);
		assertTrue(editor.mPopupWindow_Preview.isShowing());
		Keyboard keyboard = (Keyboard) editor.mPopupWindow_Preview.getContentView();
		Key q = (Key) keyboard.findViewById(R.id.key1);
		for (int id = R.id.key1; id <= R.id.key26; id++)
			if (id != R.id.key_shift)
				assertNotNull(((Key) keyboard.findViewById(id)).getLabel());
		assertNotNull(q.getBackground());
		assertEquals("q", q.getLabel());
		assertTrue(q.getHeight() > 0);
		// Drawing onto a display-wide bitmap runs the keys' drawing code with the theme's
		// drawables.
		keyboard.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
				CreatorListActivity.sDisplayWidth, 300, android.graphics.Bitmap.Config.ARGB_8888)));
		View shift = keyboard.findViewById(R.id.key_shift);
		// Shift cycles through three states: the first press shows capitals, the second locks them
		// and the third returns to lower case.
		shift.performClick();
		assertEquals("Q", q.getLabel());
		shift.performClick(); // locked
		assertEquals("Q", q.getLabel());
		shift.performClick();
		assertEquals("q", q.getLabel());

		// The first back only closes the preview popup; the second finishes the editor.
		editor.onBackPressed();
		assertFalse(editor.mPopupWindow_Preview.isShowing());
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void job13_makeThemeWritesTheZipOrSaysWhyNot() throws Exception {
		openNewTheme();
		File dir = imageFolder();
		// A nine-patch key and a PNG icon make the zip carry both image kinds besides the shape
		// files.
		ThemeInfo.normalKey_Pressed = new DrawableInfo(dir + "/key.9.png");
		ThemeInfo.icon_Mic = new IconInfo(dir + "/icon.png");
		// An existing taken.zip makes that name refused.
		writeFile(new File(skins(), "taken.zip"), new byte[0]);

		makeTheme("");
		assertEquals(editor.getString(R.string.input_theme_name), ShadowToast.getTextOfLatestToast());
		makeTheme("taken");
		assertEquals(editor.getString(R.string.exists_theme_name), ShadowToast.getTextOfLatestToast());
		// Only image/ and taken.zip are there, so the refused names wrote nothing.
		assertEquals(2, skins().list().length); // image/ and taken.zip: nothing written

		makeTheme("mine");
		assertEquals("Theme written: mine.zip", ShadowToast.getTextOfLatestToast());
		File zip = new File(skins(), "mine.zip");
		ZipFile zipFile = new ZipFile(zip);
		// skin.xml names each drawable as element text. Each file is named after its slot and
		// kind: shapes as .xml, the nine-patch as .9.png and icons as .png, all under drawable/.
		String skin = new String(zipFile.getInputStream(zipFile.getEntry("skin.xml")).readAllBytes(), "UTF-8");
		for (String name : new String[] { "keyboard_background.xml", "normal_key_normal.xml",
				"normal_key_pressed.9.png", "icon_mic.png" }) {
			assertTrue(name, skin.contains(">" + name + "<"));
			assertNotNull(name, zipFile.getEntry("drawable/" + name));
		}
		// The shape's padding, gradient, stroke and corners are children of its shape element.
		org.w3c.dom.Document shape = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(zipFile.getInputStream(zipFile.getEntry("drawable/normal_key_normal.xml")));
		for (String tag : new String[] { "padding", "gradient", "stroke", "corners" })
			assertEquals(tag, "shape", shape.getElementsByTagName(tag).item(0).getParentNode().getNodeName());
		zipFile.close();

		// Read back from the zip through a "zip|entry" source, the written shape must give the
		// same values as the shape it was written from.
		DrawableInfo back = new DrawableInfo(zip + "|drawable/normal_key_normal.xml");
		DrawableInfo made = ThemeInfo.normalKey_Normal;
		assertEquals(made.getPadding(), back.getPadding(), 0);
		assertEquals(made.getShapePadding(), back.getShapePadding(), 0);
		assertEquals(made.getGradientStartColor(), back.getGradientStartColor());
		assertEquals(made.getGradientEndColor(), back.getGradientEndColor());
		assertEquals(made.getStrokeWidth(), back.getStrokeWidth(), 0);
		assertEquals(made.getStrokeColor(), back.getStrokeColor());
		assertEquals(made.getCornersRadius(), back.getCornersRadius(), 0);
	}

	@Test
	public void job14_menuShowsHelpAndDeveloperInfo() {
		openNewTheme();
		// Menu item 1 shows the help text, and item 2 shows the developer info ending in "V" and
		// the version name.
		assertTrue(shadowOf(editor).clickMenuItem(1));
		assertEquals(editor.getString(R.string.help_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(shadowOf(editor).clickMenuItem(2));
		String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(info.contains(editor.getString(R.string.Developer)));
		assertTrue(info.contains(editor.getString(R.string.EMail)));
		assertTrue(info.endsWith("V" + editor.getString(R.string.version_name)));
	}

	@Test
	public void job15_bannerHandsEachAdapterItsTurnWhileTheEditorWorks() {
		openNewTheme();
		List<String> tried = new ArrayList<String>();
		// The banner logs one line per adapter it tried, under this tag and in order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdMixer"))
			tried.add(item.msg);
		assertEquals(Arrays.asList("adcube failed: 1 No ad", "cauly failed: 1 No ad", "tad failed: 0 NO_AD"), tried);
		// All three adapters failed, so no ad view is attached, and the colour pick below shows
		// the editor still works.
		assertEquals(0, ((ViewGroup) editor.findViewById(R.id.ad_view)).getChildCount());
		click(R.id.button_color_shadow);
		pickColour("#FF123456");
		assertEquals(0xFF123456, colourOf(editor.findViewById(R.id.preview_color_shadow)));
	}
}
