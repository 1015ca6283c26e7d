/*
 * Holds the current keyboard theme as shared static state: drawable descriptions for the
 * background and each key state, label and shadow colours, the shadow radius and seven icon slots.
 * Other classes in the package read and write these fields directly, as SeekBarActivity does for
 * shadow_Radius. loadPreference overwrites them from the default SharedPreferences and
 * savePreference writes them back, using one fixed key per field. The same key string must appear
 * in both methods, or a saved value would never be read back. reset replaces every field with a
 * fresh object holding the built-in defaults.
 */
package com.zallalin.ThemeMaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ThemeInfo {
	/**
	 * These are the startup values, used until reset or loadPreference runs. Several differ from
	 * what reset installs; for example, shadow_Radius starts at 5 but reset sets 3.
	 */
	static DrawableInfo keyboardBackground=new DrawableInfo(0.0, 0.0, "#FFB432", "#FFB432", 0.0, "",0.0);
	static DrawableInfo normalKey_Normal=new DrawableInfo(2.0, 2.0, "#40333333", "#40666666", 1.0, "#50333333",3.0);
	static DrawableInfo normalKey_Pressed=new DrawableInfo(2.0, 2.0, "#806984C5", "#803B5692",  1.0, "#903B5692",  3.0);
	static DrawableInfo modKey_Normal=new DrawableInfo(2.0, 2.0, "#80353535", "#80000000",1.0, "#000000",3.0);
	static DrawableInfo modKey_Pressed=new DrawableInfo(2.0, 2.0, "#c86984C5", "#c83B5692", 1.0, "#d83B5692",3.0);
	static DrawableInfo shiftKey_On=new DrawableInfo(2.0, 2.0, "#c8353535", "#c8000000",1.0, "#d8000000",3.0);
	static DrawableInfo shiftKey_Lock=new DrawableInfo(2.0, 2.0, "#6984C5", "#3B5692",1.0,"#3B5692",3.0);
	
	static ColorInfo color_NormalKey_Label=new ColorInfo("#ffffffff");
	static ColorInfo color_ModKey_Label=new ColorInfo("#ffffffff");
	static ColorInfo color_shadow=new ColorInfo("#ffff0000");
	static ColorInfo color_Hint_Label=new ColorInfo("#F9CE4E");

	/**
	 * This is a boxed Integer that loadPreference and savePreference unbox, so it must not be
	 * null.
	 */
	static Integer	shadow_Radius=5;
	
	static IconInfo icon_Shift=new IconInfo(null);
	static IconInfo icon_Shift_Lock=new IconInfo(null);
	static IconInfo icon_Delete=new IconInfo(null);
	static IconInfo icon_Mic=new IconInfo(null);
	static IconInfo icon_Space=new IconInfo(null);
	static IconInfo icon_Enter=new IconInfo(null);
	static IconInfo icon_Search=new IconInfo(null);

	// Replaces every theme value with the default theme
	public static void reset(){
		// New objects are assigned rather than edited in place, so any reference taken from these
		// fields before reset keeps the old values.
		keyboardBackground = new DrawableInfo(0.0, 0.0, "#FF32bcff", "#0097ff",  0.0, "", 0.0);
		normalKey_Normal=new DrawableInfo(2.0, 2.0, "#50333333", "#50666666",  1.0, "#333333", 3.0);
		normalKey_Pressed=new DrawableInfo(2.0, 2.0, "#806984C5", "#803B5692", 1.0, "#3B5692",  3.0);
		modKey_Normal=new DrawableInfo(2.0, 2.0, "#60353535", "#60000000",  1.0, "#000000", 3.0);
		modKey_Pressed=new DrawableInfo(2.0, 2.0, "#c86984C5", "#c83B5692",  1.0, "#c83B5692", 3.0);
		shiftKey_On=new DrawableInfo(2.0, 2.0, "#c8353535", "#c8000000",  1.0, "#c8000000", 3.0);
		shiftKey_Lock=new DrawableInfo(2.0, 2.0, "#6984C5", "#3B5692",  1.0, "#3B5692", 3.0);
		
		color_NormalKey_Label=new ColorInfo("#ffffffff");
		color_ModKey_Label=new ColorInfo("#ffffffff");
		color_shadow=new ColorInfo("#ff1c23a2");
		color_Hint_Label=new ColorInfo("#F9CE4E");
		
		shadow_Radius=3;
		
		icon_Shift=new IconInfo(null);
		icon_Shift_Lock=new IconInfo(null);
		icon_Delete=new IconInfo(null);
		icon_Mic=new IconInfo(null);
		icon_Space=new IconInfo(null);
		icon_Enter=new IconInfo(null);
		icon_Search=new IconInfo(null);
	}


	/**
	 * For shadow_Radius the current value is the fallback, so with no stored "shadow_radius" it
	 * stays 5 from startup, or 3 after reset.
	 */
	public static void loadPreference(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		keyboardBackground.loadPreference(prefs, "keyboard_background");

		normalKey_Normal.loadPreference(prefs, "normal_key_normal");
		normalKey_Pressed.loadPreference(prefs, "normal_key_pressed");

		modKey_Normal.loadPreference(prefs, "mod_key_normal");
		modKey_Pressed.loadPreference(prefs, "mod_key_pressed");

		shiftKey_On.loadPreference(prefs, "shift_key_on");
		shiftKey_Lock.loadPreference(prefs, "shift_key_lock");
	
		color_NormalKey_Label.loadPreference(prefs, "color_normal_key_label");
		color_ModKey_Label.loadPreference(prefs, "color_mod_key_label");
		color_shadow.loadPreference(prefs, "color_shadow");
		color_Hint_Label.loadPreference(prefs, "color_hint_label");
		shadow_Radius = prefs.getInt("shadow_radius", shadow_Radius);

		icon_Shift.loadPreference(prefs, "icon_shift");
		icon_Shift_Lock.loadPreference(prefs, "icon_shift_lock");
		icon_Delete.loadPreference(prefs, "icon_delete");
		icon_Mic.loadPreference(prefs, "icon_mic");
		icon_Space.loadPreference(prefs, "icon_space");
		icon_Enter.loadPreference(prefs, "icon_enter");
		icon_Search.loadPreference(prefs, "icon_search");
	}
	
	/**
	 * Writes every field under the same keys that loadPreference reads. The shadow radius is
	 * committed by its own separate edit.
	 */
	public static void savePreference(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		keyboardBackground.savePreference(prefs, "keyboard_background");

		normalKey_Normal.savePreference(prefs, "normal_key_normal");
		normalKey_Pressed.savePreference(prefs, "normal_key_pressed");

		modKey_Normal.savePreference(prefs, "mod_key_normal");
		modKey_Pressed.savePreference(prefs, "mod_key_pressed");

		shiftKey_On.savePreference(prefs, "shift_key_on");
		shiftKey_Lock.savePreference(prefs, "shift_key_lock");
	
		color_NormalKey_Label.savePreference(prefs, "color_normal_key_label");
		color_ModKey_Label.savePreference(prefs, "color_mod_key_label");
		color_shadow.savePreference(prefs, "color_shadow");
		color_Hint_Label.savePreference(prefs, "color_hint_label");
		prefs.edit().putInt("shadow_radius", shadow_Radius).commit();

		icon_Shift.savePreference(prefs, "icon_shift");
		icon_Shift_Lock.savePreference(prefs, "icon_shift_lock");
		icon_Delete.savePreference(prefs, "icon_delete");
		icon_Mic.savePreference(prefs, "icon_mic");
		icon_Space.savePreference(prefs, "icon_space");
		icon_Enter.savePreference(prefs, "icon_enter");
		icon_Search.savePreference(prefs, "icon_search");
	}
}
