package com.dorvoria.polycabbhandan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorvoria.polycabbhandan.utility.Helper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Test support: the app's session and its background tasks, with or without the backend stand-in. */
public class Backend {

	public static PausedExecutorService background;

	/** Holds the app's background tasks until settle() and points it at no server. */
	public static void none() {
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Helper.connUrlServerApi = "http://127.0.0.1:1/webservices/serverApi.php";
		Helper.connUrlProductListing = "http://127.0.0.1:1";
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
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		T activity = controller.get();
		ReflectionHelpers.setField(activity.getResources(), "mClassLoader", activity.getClassLoader());
		ReflectionHelpers.setField(activity.getResources(), "mDrawableInflater", null);
		return controller.setup().get();
	}

	/** Runs the background tasks and the main looper until both are idle. */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
