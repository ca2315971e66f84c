package com.dorvoria.polycabbhandan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/** Reads what a screen shows, for the tests and the start command. */
public class Screens {

	/**
	 * What the shown views under the view say, one a line: texts, [buttons] and {fields}, fields
	 * and what takes a tap with their #id.
	 */
	public static String text(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 && (view instanceof EditText || view.hasOnClickListeners())
				? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof EditText) {
			TextView field = (TextView) view;
			out.append("{").append(field.getText().length() > 0 ? field.getText() : field.getHint()).append("}")
					.append(id).append('\n');
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			CharSequence text = ((TextView) view).getText();
			out.append(view instanceof Button ? "[" + text + "]" : text).append(id).append('\n');
		} else if (view.getContentDescription() != null && id.length() > 0) {
			out.append("[").append(view.getContentDescription()).append("]").append(id).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
