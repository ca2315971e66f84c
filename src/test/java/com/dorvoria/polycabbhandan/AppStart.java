package com.dorvoria.polycabbhandan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dorvoria.polycabbhandan.utility.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: launches the manifest's launcher activity under Robolectric and prints what
 * each screen shows. -Dbackend=http://127.0.0.1:PORT points the app at the backend stand-in;
 * -Dsteps="type:id=text;click:id;dialog:ok;..." plays a user's taps, printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private final PausedExecutorService background = new PausedExecutorService();
	private Activity activity;

	@Test
	public void start() throws Exception {
		String backend = System.getProperty("backend");
		if (backend != null) {
			Helper.connUrlServerApi = backend + "/webservices/serverApi.php";
			Helper.connUrlProductListing = backend;
		}
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// What a phone has: network location and telephony.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		ShadowPausedAsyncTask.overrideExecutor(background);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		show(launch);
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			if (step.trim().isEmpty()) {
				continue;
			}
			String[] kind = step.trim().split(":", 2);
			System.out.println("> " + step.trim());
			if (kind[0].equals("type")) {
				String[] field = kind[1].split("=", 2);
				((EditText) view(field[0])).setText(field[1]);
			} else if (kind[0].equals("click")) {
				view(kind[1]).performClick();
			} else if (kind[0].equals("dialog")) {
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(
						kind[1].equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			}
			settle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				show(next);
			} else {
				print();
			}
		}
	}

	private View view(String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View found = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		return found != null ? found : activity.findViewById(id);
	}

	private void settle() {
		for (int i = 0; i < 5; i++) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	private void show(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		activity = Backend.launch(type, intent);
		settle();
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
