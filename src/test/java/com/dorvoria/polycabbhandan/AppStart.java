/*
 * Runs the app's launcher screen under Robolectric as a JUnit test, drives it with a script of
 * steps, and prints what is on screen after each step. start() resets the session and sets up the
 * phone's features, shows the first screen, then loops over the steps. For each step, play() acts
 * on the current activity and Backend.settle() runs the queued work. Every intent started during
 * the step is then opened on top of the screens stack, and closeFinished() removes finished
 * screens. The field activity follows the top of screens, because show() and closeFinished() reset
 * it, and play(), view(), id() and print() all act on it. main() runs the test outside a build
 * tool and exits with 0 on success or 1 on failure.
 */
package com.dorvoria.polycabbhandan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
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
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: launches the manifest's launcher activity under Robolectric and prints what
 * each screen shows. -Dbackend=http://127.0.0.1:PORT points the app at the backend stand-in.
 * Then it plays a user's steps, one a line from standard input (or -Dsteps="...;..."), printing
 * the screen after each: type:ID=TEXT, click:ID, pick:SPINNER-ID=LABEL, date:ID=YYYY-MM-DD,
 * row:LIST-ID=N (the Nth row), item:N (of the shown dialog's list), back, dialog:ok or
 * dialog:cancel. -Dlocation=CITY,STATE is where the phone is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public class AppStart {

	/** The started screens, the shown one first, as the phone keeps them. */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/**
	 * The top screen's activity. It must be updated whenever screens changes, or steps would act
	 * on a covered or destroyed screen.
	 */
	private Activity activity;
	/**
	 * The phone's city and state. show() reads place[1], so -Dlocation must contain a comma.
	 */
	private String[] place;

	@Test
	public void start() throws Exception {
		// Resets the session, holds background tasks until settled and points the app at an
		// unreachable address. Only -Dbackend then redirects the server addresses.
		Backend.none();
		if (System.getProperty("backend") != null) {
			Backend.point(System.getProperty("backend"));
		}
		Application app = RuntimeEnvironment.getApplication();
		// What a phone has: telephony, and a place that its network provider locates.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		// The limit of 2 splits at the first comma only, so "Pune,Maharashtra" gives {"Pune",
		// "Maharashtra"}.
		place = System.getProperty("location", "Pune,Maharashtra").split(",", 2);

		show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		print();
		// Semicolons in -Dsteps become line breaks, so "click:a;back" reads as two steps. Without
		// -Dsteps, steps are read from standard input until it closes.
		BufferedReader steps = new BufferedReader(System.getProperty("steps") != null
				? new StringReader(System.getProperty("steps").replace(';', '\n'))
				: new InputStreamReader(System.in));
		for (String step; (step = steps.readLine()) != null; ) {
			if (step.trim().isEmpty()) {
				continue;
			}
			// Splits only at the first colon, so "type:note=a:b" keeps "note=a:b" whole. "back"
			// has no colon and gives a one-element array.
			String[] kind = step.trim().split(":", 2);
			System.out.println("> " + step.trim());
			try {
				// A RuntimeException, such as a missing view or a bad number, is printed and the
				// run goes on with the next step.
				play(kind);
			} catch (RuntimeException e) {
				System.out.println("!! could not do that: " + e);
			}
			// Lets the step's background tasks and posted messages finish before started intents
			// and the screen are read.
			Backend.settle();
			// Drains every intent started during the step, in start order. Ones naming a component
			// become new screens; implicit ones, such as a call, are only printed by action and
			// data.
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null) {
					show(next);
				} else {
					System.out.println("-- started: " + next.getAction() + " " + next.getDataString());
				}
			}
			// When the last screen has finished, for example after back on the launcher screen,
			// the run ends without printing.
			if (!closeFinished()) {
				System.out.println("== the app is closed");
				return;
			}
			print();
		}
	}

	/** Starts the intent's screen over the shown one. */
	@SuppressWarnings("unchecked")
	private void show(Intent intent) throws Exception {
		// The covered screen is paused and stopped, as Android does when another activity starts
		// over it.
		if (!screens.isEmpty()) {
			screens.peek().pause().stop();
		}
		// The class is loaded by the component's name, and Backend.controller takes the new
		// activity through setup() to resumed.
		screens.push(Backend.controller((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent));
		activity = screens.peek().get();
		// Every new screen gets a location report for place, so a screen listening for location
		// sees one right after it starts.
		Backend.locate(place[0], place[1]);
	}

	/** Destroys the finished screens and shows again the one under them; false when none is left. */
	private boolean closeFinished() {
		// Only the shown screen is still resumed, so only it needs pause() and stop() before
		// destroy(). Screens under it are already stopped.
		ActivityController<? extends Activity> shown = screens.peek();
		for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
			ActivityController<? extends Activity> screen = it.next();
			if (screen.get().isFinishing()) {
				(screen == shown ? screen.pause().stop() : screen).destroy();
				it.remove();
			}
		}
		if (screens.isEmpty()) {
			return false;
		}
		// When the top screen finished, the one now exposed is restarted and resumed like a return
		// to it, and its work is settled.
		if (screens.peek() != shown) {
			screens.peek().restart().resume();
			Backend.settle();
		}
		activity = screens.peek().get();
		return true;
	}

	private void play(String[] kind) {
		// Splits the argument at the first "=". A step without an argument gets kind itself.
		String[] value = kind.length > 1 ? kind[1].split("=", 2) : kind;
		if (kind[0].equals("type")) {
			// setQuery with submit set to true runs the query listener, as pressing search would.
			if (view(value[0]) instanceof SearchView) {
				((SearchView) view(value[0])).setQuery(value[1], true);
			} else {
				((EditText) view(value[0])).setText(value[1]);
			}
		} else if (kind[0].equals("click")) {
			view(kind[1]).performClick();
		} else if (kind[0].equals("pick")) {
			Backend.choose(activity, id(value[0]), value[1]);
		} else if (kind[0].equals("date")) {
			LocalDate date = LocalDate.parse(value[1]);
			// LocalDate months run 1 to 12 and the picker's run 0 to 11, so "2026-02-01" passes
			// month 1.
			Backend.pickDate(activity, id(value[0]), date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		} else if (kind[0].equals("item")) {
			// Step numbers count from 1 and clickOnItem counts from 0, so item:2 clicks index 1.
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(Integer.parseInt(kind[1]) - 1);
		} else if (kind[0].equals("row")) {
			AbsListView list = (AbsListView) view(value[0]);
			int position = Integer.parseInt(value[1]) - 1;
			// getChildAt counts only visible children, so the first visible position is
			// subtracted. For example, row:5 with first visible position 2 gives child 2.
			View item = list.getChildAt(position - list.getFirstVisiblePosition());
			if (item == null) {
				// A row scrolled out of sight: the adapter draws it as scrolling would.
				item = list.getAdapter().getView(position, null, list);
			}
			// performClick returns false when the row has no click listener of its own. The list's
			// item click listener then gets the position and id instead.
			if (!item.performClick()) {
				list.performItemClick(item, position, list.getItemIdAtPosition(position));
			}
		} else if (kind[0].equals("back")) {
			// Both down and up are sent because an activity handles back when the key is released.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (kind[0].equals("dialog")) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(
					kind[1].equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		}
	}

	public static void main(String[] args) {
		// Set before JUnit starts the Robolectric runner, which reads it.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private View view(String idName) {
		return Backend.find(activity, id(idName));
	}

	private int id(String idName) {
		// getIdentifier returns 0 when no id of that name exists, and then view() finds nothing.
		return activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
	}

	private void print() {
		System.out.println("== " + activity.getClass().getSimpleName());
		System.out.print(Screens.text(activity.getWindow().getDecorView()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so only one still showing is printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog");
			System.out.print(Screens.text(dialog.getWindow().getDecorView()));
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
			// Clears toasts so the same toast is not printed again after the next step.
			ShadowToast.reset();
		}
	}
}
