/*
 * Prints the window's view tree depth-first from the decor view, one line per shown view with its
 * class, id and any text, indented two spaces per level.
 */
package com.zallalin.ThemeMaker;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: Robolectric, the host here, launches the launcher activity as Android does
 * (created, started, resumed) and this prints each visible view of its screen. Not part of the
 * test run; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		// setup() also makes the activity visible, which attaches the decor view; a detached view
		// is never shown, so nothing would print.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A view that is not shown also hides its whole subtree, so its children are never
		// visited.
		if (!view.isShown())
			return;
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			try {
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (Resources.NotFoundException e) {
				// Ids set in code have no resource entry name, so the raw number is printed
				// instead.
				line += " #" + view.getId();
			}
		}
		if (view instanceof TextView)
			line += " \"" + ((TextView) view).getText() + "\"";
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent + "  ");
		}
	}
}
