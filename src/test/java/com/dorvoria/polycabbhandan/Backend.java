package com.dorvoria.polycabbhandan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvoria.polycabbhandan.salesperson.SalesHomeActivity;
import com.dorvoria.polycabbhandan.utility.Helper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.BackendStub;

/** Test support: the app's session and its background tasks, with or without the backend stand-in. */
public class Backend {

	public static PausedExecutorService background;
	private static BackendStub stub;

	/** Holds the app's background tasks until settle() and points it at no server. */
	public static void none() {
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		point("http://127.0.0.1:1");
		Helper.myProfile = null;
		Helper.forpwdUser = null;
		Helper.forpwdUserOTP = null;
		// What a phone has: network location.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	/** Starts the stand-in on a free port with its data file as shipped, and points the app at it. */
	public static void start() throws Exception {
		none();
		stub = new BackendStub("stubs/data.json");
		point("http://127.0.0.1:" + stub.start(0));
	}

	/** Stops the stand-in, as when the server is out of reach. */
	public static void stop() {
		if (stub != null) {
			stub.stop();
			stub = null;
		}
	}

	/** The OTP the stand-in texted to the user the app last asked one for. */
	public static String otp() {
		return stub.sms(Helper.forpwdUser);
	}

	/** Points the app's server addresses at the server given by its base address. */
	public static void point(String server) {
		Helper.connUrlServerApi = server + "/webservices/serverApi.php";
		Helper.connUrlProductListing = server;
	}

	/** Stores the session LoginActivity stores for a user of this role. */
	public static void logIn(String roleId, String roleName) {
		none();
		RuntimeEnvironment.getApplication().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE).edit()
				.putBoolean("loginStatus", true)
				.putString("Helper.role_fk_id", roleId)
				.putString("Helper.role_name", roleName)
				.putString("Helper.sp_userFirstName", "Asha")
				.putString("Helper.userId", "1")
				.commit();
	}

	/**
	 * Starts an activity as the system would. Its resources get the app's class loader, which
	 * the host otherwise leaves at the JVM's, where framework drawables such as a progress
	 * dialog's spinner do not load.
	 */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return controller(type, intent).get();
	}

	/** Starts the activity as launch() does; returns its controller, which goes on with its life cycle. */
	public static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		T activity = controller.get();
		ReflectionHelpers.setField(activity.getResources(), "mClassLoader", activity.getClassLoader());
		ReflectionHelpers.setField(activity.getResources(), "mDrawableInflater", null);
		return controller.setup();
	}

	/**
	 * What a phone's network provider and Geocoder do: gives a location fix, which the Geocoder
	 * answers with this city and state, to the app's location listeners. The test or start
	 * command takes the phone's Geocoder with @Config(shadows = PhoneGeocoder.class).
	 */
	public static void locate(String city, String state) {
		Context app = RuntimeEnvironment.getApplication();
		Address address = new Address(Locale.getDefault());
		address.setLocality(city);
		address.setAdminArea(state);
		PhoneGeocoder.here = Collections.singletonList(address);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		settle();
	}

	/** Starts the activity that the given one started last, or returns null. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			return null;
		}
		return launch(expected, intent);
	}

	/** Logs in through the login screen; returns the role's menu, or null when the login failed. */
	public static SalesHomeActivity menu(String mobile, String password) {
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.edituser_name, mobile);
		type(login, R.id.editpassw_name, password);
		click(login.findViewById(R.id.loginBtn));
		return next(login, SalesHomeActivity.class);
	}

	/** What the activity and the dialog shown over it say. */
	public static String screen(Activity activity) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return Screens.text(activity.getWindow().getDecorView())
				+ (dialog != null && dialog.isShowing() ? Screens.text(dialog.getWindow().getDecorView()) : "");
	}

	/** The view with this id on the dialog shown over the activity, or else on the activity. */
	public static View find(Activity activity, int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		return view != null ? view : activity.findViewById(id);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) find(activity, id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) find(activity, id)).setText(text);
	}

	/** What each row of the list shows, as its adapter draws it. */
	public static List<String> rows(Activity activity, int listId) {
		AbsListView list = (AbsListView) find(activity, listId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(Screens.text(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim());
		}
		return rows;
	}

	/** Picks the entry with this label in a spinner and lets what that starts run. */
	public static void choose(Activity activity, int spinnerId, String label) {
		Spinner spinner = (Spinner) find(activity, spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
				spinner.setSelection(i);
			}
		}
		settle();
	}

	/** Taps the date field and sets the picker it shows to this date (month from 0), then presses OK. */
	public static void pickDate(Activity activity, int field, int year, int month, int day) {
		click(activity.findViewById(field));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
	}

	/** Clicks the view and lets what it starts run to the end. */
	public static void click(View view) {
		view.performClick();
		settle();
	}

	public static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Runs the background tasks and the main looper until both are idle. */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
