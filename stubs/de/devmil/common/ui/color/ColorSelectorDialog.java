/*
 * Stand-in for the outside colour-picker library's ColorSelectorDialog, which no registry serves:
 * a small working replacement. It opens on the initial colour as "#AARRGGBB"; OK hands a valid
 * entry to the listener and closes, an invalid one shows a message and hands on nothing.
 */
package de.devmil.common.ui.color;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ColorSelectorDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final OnColorChangedListener mListener;
	private final EditText mEdit;
	private final TextView mError;

	public ColorSelectorDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		setTitle("Colour (#AARRGGBB)");

		mEdit = new EditText(context);
		mEdit.setId(android.R.id.edit);
		mEdit.setSingleLine(true);
		mEdit.setText(String.format("#%08X", initialColor));

		mError = new TextView(context);
		mError.setId(android.R.id.message);
		mError.setTextColor(Color.RED);
		mError.setVisibility(View.GONE);

		Button ok = new Button(context);
		ok.setId(android.R.id.button1);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onOk();
			}
		});

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mEdit);
		layout.addView(mError);
		layout.addView(ok);
		setContentView(layout);
	}

	private void onOk() {
		int color;
		try {
			color = Color.parseColor(mEdit.getText().toString().trim());
		} catch (IllegalArgumentException e) {
			mError.setText("Not a colour: enter #AARRGGBB or #RRGGBB");
			mError.setVisibility(View.VISIBLE);
			return;
		}
		mListener.colorChanged(color);
		dismiss();
	}
}
