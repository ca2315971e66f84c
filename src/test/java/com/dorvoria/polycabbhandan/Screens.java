package com.dorvoria.polycabbhandan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/** Reads what a screen shows, for the tests and the start command. */
public class Screens {

	/**
	 * What the shown views under the view say, one a line: texts, [buttons] and {fields}, fields
	 * and what takes a tap with their #id; every row of a list; a spinner's <choice> with its #id
	 * and entries.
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
		if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
			// Every row, as a user scrolling the list sees them, not only those laid out.
			AbsListView list = (AbsListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				out.append("- row ").append(i + 1).append('\n');
				collect(list.getAdapter().getView(i, null, list), out);
			}
		} else if (view instanceof Spinner && view.getId() > 0) {
			Spinner spinner = (Spinner) view;
			out.append("<").append(spinner.getSelectedItem()).append("> #")
					.append(view.getResources().getResourceEntryName(view.getId())).append(" of:");
			for (int i = 0; i < spinner.getCount(); i++) {
				out.append(i == 0 ? " " : " | ").append(spinner.getItemAtPosition(i));
			}
			out.append('\n');
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
