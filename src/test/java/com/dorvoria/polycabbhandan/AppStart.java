package com.dorvoria.polycabbhandan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.SearchView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: launches the manifest's launcher activity under Robolectric and prints what
 * each screen shows. -Dbackend=http://127.0.0.1:PORT points the app at the backend stand-in.
 * Then it plays a user's steps, one a line from standard input (or -Dsteps="...;..."), printing
 * the screen after each: type:ID=TEXT, click:ID, row:LIST-ID=N (the Nth row), back, dialog:ok
 * or dialog:cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private Activity activity;

	@Test
	public void start() throws Exception {
		Backend.none();
		if (System.getProperty("backend") != null) {
			Backend.point(System.getProperty("backend"));
		}
		Context app = RuntimeEnvironment.getApplication();
		// What a phone has: telephony.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		show(launch);
		BufferedReader steps = new BufferedReader(System.getProperty("steps") != null
				? new StringReader(System.getProperty("steps").replace(';', '\n'))
				: new InputStreamReader(System.in));
		for (String step; (step = steps.readLine()) != null; ) {
			if (step.trim().isEmpty()) {
				continue;
			}
			String[] kind = step.trim().split(":", 2);
			System.out.println("> " + step.trim());
			try {
				play(kind);
			} catch (RuntimeException e) {
				System.out.println("!! could not do that: " + e);
			}
			Backend.settle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				show(next);
			} else {
				print();
			}
		}
	}

	private void play(String[] kind) {
		if (kind[0].equals("type")) {
			String[] field = kind[1].split("=", 2);
			if (view(field[0]) instanceof SearchView) {
				((SearchView) view(field[0])).setQuery(field[1], true);
			} else {
				((EditText) view(field[0])).setText(field[1]);
			}
		} else if (kind[0].equals("click")) {
			view(kind[1]).performClick();
		} else if (kind[0].equals("row")) {
			String[] row = kind[1].split("=", 2);
			AbsListView list = (AbsListView) view(row[0]);
			int position = Integer.parseInt(row[1]) - 1;
			View item = list.getChildAt(position - list.getFirstVisiblePosition());
			if (!item.performClick()) {
				list.performItemClick(item, position, list.getItemIdAtPosition(position));
			}
		} else if (kind[0].equals("back")) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (kind[0].equals("dialog")) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(
					kind[1].equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		}
	}

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private View view(String idName) {
		return Backend.find(activity, activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	private void show(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		activity = Backend.launch(type, intent);
		Backend.settle();
		print();
	}

	private void print() {
		System.out.println("== " + activity.getClass().getSimpleName());
		System.out.print(Screens.text(activity.getWindow().getDecorView()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog");
			System.out.print(Screens.text(dialog.getWindow().getDecorView()));
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
	}
}
