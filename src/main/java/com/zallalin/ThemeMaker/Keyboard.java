/*
 * Builds a themed preview keyboard from the keyboard layout and styles every key from the static
 * ThemeInfo settings. The constructor inflates the layout and then calls init, which looks up the
 * keys by id. The 26 letter keys get the normal-key colours, backgrounds and height, and the
 * delete, language, symbols, mic, space, period and enter keys get the modifier ones. The shift
 * key is styled on its own and is the only key with a click listener. Each shift click moves the
 * state forward, swaps the shift key's icon and unpressed background, and switches the letter
 * labels between upper and lower case. ThemeInfo must hold its drawables, and MainActivity must
 * have set sDefault_Measure, before a Keyboard is built.
 */
package com.zallalin.ThemeMaker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Keyboard extends LinearLayout implements View.OnClickListener{
	/**
	 * Shift state: 0 is off, 1 is on, 2 is locked. Only onClick changes it, and it is always kept
	 * in the range 0..2.
	 */
	private int mShift_State = 0;
	/**
	 * Letter keys key1..key26 in id order, used for styling in init and for relabelling on every
	 * shift click.
	 */
	ArrayList<Key> NormalKeyList = new ArrayList<Key>();
	/**
	 * Modifier keys apart from shift; only init uses this list, to give them the shared modifier
	 * styling.
	 */
	ArrayList<Key> ModKeyList = new ArrayList<Key>();
	/**
	 * Kept as a field because onClick replaces this key's icon and background after construction.
	 */
	private Key mKey_shift;
	
	public Keyboard(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a null parent, so it gets its layout params from the
		// explicit fill-parent params passed to addView.
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.keyboard, null);
		
		addView(ll, new LinearLayout.LayoutParams(
		LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		Drawable background = ThemeInfo.keyboardBackground.getDrawable();
		// The background is only replaced when the theme produces a drawable; otherwise the view
		// keeps the background it already has.
		if (background != null) {
			background.setBounds(0, 0, 500, 500);
			setBackgroundDrawable(background);
		}
		NormalKeyList.clear();
		ModKeyList.clear();
		
		// Must run after addView, because findViewById searches the children that were just added.
		init();
	}
	
	private void init(){
		// The layout must contain a Key for every id used here; a missing one returns null, and
		// the styling loops below would then fail on it.
		Key key1 = (Key)findViewById(R.id.key1);
		Key key2 = (Key)findViewById(R.id.key2);
		Key key3 = (Key)findViewById(R.id.key3);
		Key key4 = (Key)findViewById(R.id.key4);
		Key key5 = (Key)findViewById(R.id.key5);
		Key key6 = (Key)findViewById(R.id.key6);
		Key key7 = (Key)findViewById(R.id.key7);
		Key key8 = (Key)findViewById(R.id.key8);
		Key key9 = (Key)findViewById(R.id.key9);
		Key key10 = (Key)findViewById(R.id.key10);
		Key key11 = (Key)findViewById(R.id.key11);
		Key key12 = (Key)findViewById(R.id.key12);
		Key key13 = (Key)findViewById(R.id.key13);
		Key key14 = (Key)findViewById(R.id.key14);
		Key key15 = (Key)findViewById(R.id.key15);
		Key key16 = (Key)findViewById(R.id.key16);
		Key key17 = (Key)findViewById(R.id.key17);
		Key key18 = (Key)findViewById(R.id.key18);
		Key key19 = (Key)findViewById(R.id.key19);
		Key key20 = (Key)findViewById(R.id.key20);
		Key key21 = (Key)findViewById(R.id.key21);
		Key key22 = (Key)findViewById(R.id.key22);
		Key key23 = (Key)findViewById(R.id.key23);
		Key key24 = (Key)findViewById(R.id.key24);
		Key key25 = (Key)findViewById(R.id.key25);
		Key key26 = (Key)findViewById(R.id.key26);
		
		NormalKeyList.add(key1);
		NormalKeyList.add(key2);
		NormalKeyList.add(key3);
		NormalKeyList.add(key4);
		NormalKeyList.add(key5);
		NormalKeyList.add(key6);
		NormalKeyList.add(key7);
		NormalKeyList.add(key8);
		NormalKeyList.add(key9);
		NormalKeyList.add(key10);
		NormalKeyList.add(key11);
		NormalKeyList.add(key12);
		NormalKeyList.add(key13);
		NormalKeyList.add(key14);
		NormalKeyList.add(key15);
		NormalKeyList.add(key16);
		NormalKeyList.add(key17);
		NormalKeyList.add(key18);
		NormalKeyList.add(key19);
		NormalKeyList.add(key20);
		NormalKeyList.add(key21);
		NormalKeyList.add(key22);
		NormalKeyList.add(key23);
		NormalKeyList.add(key24);
		NormalKeyList.add(key25);
		NormalKeyList.add(key26);

		// The pressed state is added before the empty state set because StateListDrawable uses the
		// first entry that matches, and an empty set matches everything. The height is 50 times
		// the density-scaled measure and is truncated to an int: a measure of 1.5 gives 75 px, and
		// a measure still at 0.0 gives height 0.
		for (int i = 0; i < NormalKeyList.size(); ++i) {
			NormalKeyList.get(i).setLabelColor(ThemeInfo.color_NormalKey_Label.getColor());
			NormalKeyList.get(i).setHintLabelColor(ThemeInfo.color_Hint_Label.getColor());
			StateListDrawable d = new StateListDrawable();
			d.addState(new int[] { android.R.attr.state_pressed },
					ThemeInfo.normalKey_Pressed.getDrawable());
			d.addState(new int[] {}, ThemeInfo.normalKey_Normal.getDrawable());
			NormalKeyList.get(i).setBackgroundDrawable(d);
			NormalKeyList.get(i).setHeight((int)(MainActivity.sDefault_Measure * 50));
		}
		
		mKey_shift = (Key)findViewById(R.id.key_shift);
		Key key_delete = (Key)findViewById(R.id.key_delete);
		Key key_language_switcher = (Key)findViewById(R.id.key_language_switcher);
		Key key_symbols = (Key)findViewById(R.id.key_symbols);
		Key key_space = (Key)findViewById(R.id.key_space);
		Key key_mic = (Key)findViewById(R.id.key_mic);
		Key key_period = (Key)findViewById(R.id.key_period);
		Key key_enter = (Key)findViewById(R.id.key_enter);
		
		ModKeyList.add(key_delete);
		// A themed icon is used when one exists; otherwise recolouring is switched on and the key
		// keeps the icon it already has.
		if(ThemeInfo.icon_Delete != null && ThemeInfo.icon_Delete.getDrawable() != null)
			key_delete.setIcon(ThemeInfo.icon_Delete.getDrawable());
		else
			key_delete.setRecolor(true);
		
		// The language switcher, symbols and period keys get only the shared modifier styling
		// below, with no icon handling.
		ModKeyList.add(key_language_switcher);
		
		ModKeyList.add(key_symbols);
		
		ModKeyList.add(key_mic);
		if(ThemeInfo.icon_Mic != null && ThemeInfo.icon_Mic.getDrawable() != null)
			key_mic.setIcon(ThemeInfo.icon_Mic.getDrawable());
		else
			key_mic.setRecolor(true);
		
		ModKeyList.add(key_space);
		if(ThemeInfo.icon_Space != null && ThemeInfo.icon_Space.getDrawable() != null)
			key_space.setIcon(ThemeInfo.icon_Space.getDrawable());
		else
			key_space.setRecolor(true);
		
		ModKeyList.add(key_period);
		
		ModKeyList.add(key_enter);
		if(ThemeInfo.icon_Enter != null && ThemeInfo.icon_Enter.getDrawable() != null)
			key_enter.setIcon(ThemeInfo.icon_Enter.getDrawable());
		else
			key_enter.setRecolor(true);
		
		for(int i=0 ; i<ModKeyList.size() ;++i){
			ModKeyList.get(i).setLabelColor(ThemeInfo.color_ModKey_Label.getColor());
			ModKeyList.get(i).setHintLabelColor(ThemeInfo.color_Hint_Label.getColor());
			StateListDrawable d = new StateListDrawable();
			d.addState(new int[] { android.R.attr.state_pressed },
					ThemeInfo.modKey_Pressed.getDrawable());
			d.addState(new int[] {}, ThemeInfo.modKey_Normal.getDrawable());
			ModKeyList.get(i).setBackgroundDrawable(d);
			ModKeyList.get(i).setHeight((int)(MainActivity.sDefault_Measure * 50));
		}
		
		// Shift gets the same icon fallback as the other modifier keys. Because it is not in
		// ModKeyList, its colours and background are applied separately.
		if(ThemeInfo.icon_Shift != null && ThemeInfo.icon_Shift.getDrawable() != null)
			mKey_shift.setIcon(ThemeInfo.icon_Shift.getDrawable());
		else
			mKey_shift.setRecolor(true);
		
		mKey_shift.setLabelColor(ThemeInfo.color_ModKey_Label.getColor());
		mKey_shift.setHintLabelColor(ThemeInfo.color_Hint_Label.getColor());
		StateListDrawable shiftKeyDrawable = new StateListDrawable();
		shiftKeyDrawable.addState(new int[] { android.R.attr.state_pressed },
				ThemeInfo.modKey_Pressed.getDrawable());
		shiftKeyDrawable.addState(new int[] {}, ThemeInfo.modKey_Normal.getDrawable());
		mKey_shift.setBackgroundDrawable(shiftKeyDrawable);
		// This is the only listener this class registers, so onClick only ever handles the shift
		// key.
		mKey_shift.setOnClickListener(this);
		mKey_shift.setHeight((int)(MainActivity.sDefault_Measure * 50));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.key_shift:
			// cycles off -> on -> locked -> off
			mShift_State++;
			// Wraps locked back to off: from state 2, the increment gives 3, which is reset to 0.
			if (mShift_State > 2) {
				mShift_State = 0;
			}
			
			switch (mShift_State) {
			// In the fallback case the built-in shift icon is set explicitly, because state 2 may
			// have replaced it with the locked icon. The recolour flag is also set explicitly
			// either way.
			case 0:
				if (ThemeInfo.icon_Shift != null
						&& ThemeInfo.icon_Shift.getDrawable() != null) {
					mKey_shift.setIcon(ThemeInfo.icon_Shift
							.getDrawable());

					mKey_shift.setRecolor(false);
				} else {
					mKey_shift.setIcon(getResources().getDrawable(
							R.drawable.sym_keyboard_shift));
					mKey_shift.setRecolor(true);
				}

				StateListDrawable shiftKeyDrawable = new StateListDrawable();
				shiftKeyDrawable.addState(new int[] { android.R.attr.state_pressed },
						ThemeInfo.modKey_Pressed.getDrawable());
				shiftKeyDrawable.addState(new int[] {},
						ThemeInfo.modKey_Normal.getDrawable());
				mKey_shift.setBackgroundDrawable(shiftKeyDrawable);
				break;

			// Coming from state 0, the icon on the key is already the unlocked one, so the
			// fallback only sets recolouring. The unpressed background switches to the shift-on
			// drawable.
			case 1:
				if (ThemeInfo.icon_Shift != null
						&& ThemeInfo.icon_Shift.getDrawable() != null) {
					mKey_shift.setIcon(ThemeInfo.icon_Shift
							.getDrawable());

					mKey_shift.setRecolor(false);
				} else {
					mKey_shift.setRecolor(true);
				}

				StateListDrawable shiftKeyDrawable2 = new StateListDrawable();
				shiftKeyDrawable2.addState(new int[] { android.R.attr.state_pressed },
						ThemeInfo.modKey_Pressed.getDrawable());
				shiftKeyDrawable2.addState(new int[] {},
						ThemeInfo.shiftKey_On.getDrawable());
				mKey_shift.setBackgroundDrawable(shiftKeyDrawable2);

				break;

			// Uses the theme's lock icon or the built-in locked icon, and the shift-lock drawable
			// as the unpressed background.
			case 2:
				if (ThemeInfo.icon_Shift_Lock != null
						&& ThemeInfo.icon_Shift_Lock.getDrawable() != null) {
					mKey_shift.setIcon(ThemeInfo.icon_Shift_Lock
							.getDrawable());
					mKey_shift.setRecolor(false);
				} else {
					mKey_shift.setIcon(getResources().getDrawable(
							R.drawable.sym_keyboard_shift_locked));
					mKey_shift.setRecolor(true);
				}

				StateListDrawable shiftKeyDrawable3 = new StateListDrawable();
				shiftKeyDrawable3.addState(new int[] { android.R.attr.state_pressed },
						ThemeInfo.modKey_Pressed.getDrawable());
				shiftKeyDrawable3.addState(new int[] {},
						ThemeInfo.shiftKey_Lock.getDrawable());
				mKey_shift.setBackgroundDrawable(shiftKeyDrawable3);

				break;
			}
			// Both shift-on and locked show capitals; only the return to state 0 lowercases the
			// letters again. The conversion uses the default locale.
			if (mShift_State > 0) {
				for (int i = 0; i < NormalKeyList.size(); ++i) {
					NormalKeyList.get(i).setLabel(
							NormalKeyList.get(i).getLabel().toUpperCase());
				}
			} else {
				for (int i = 0; i < NormalKeyList.size(); ++i) {
					NormalKeyList.get(i).setLabel(
							NormalKeyList.get(i).getLabel().toLowerCase());
				}
			}
			break;
		}
	}
}
