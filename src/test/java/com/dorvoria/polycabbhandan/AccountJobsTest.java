/*
 * Robolectric tests that walk the account screens with the Backend helpers: launch or drive a
 * screen, type into fields, click, then take the next started screen. Outcomes are checked through
 * toasts, the loginStatus preferences and fresh logins, since menu() logs in with a mobile and
 * password and the tests expect null from it when that login fails. A changed password is proven
 * by the new one opening a menu and the old one not.
 */
package com.dorvoria.polycabbhandan;

import static com.dorvoria.polycabbhandan.Backend.click;
import static com.dorvoria.polycabbhandan.Backend.launch;
import static com.dorvoria.polycabbhandan.Backend.menu;
import static com.dorvoria.polycabbhandan.Backend.next;
import static com.dorvoria.polycabbhandan.Backend.screen;
import static com.dorvoria.polycabbhandan.Backend.toast;
import static com.dorvoria.polycabbhandan.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvoria.polycabbhandan.salesperson.SalesHomeActivity;
import com.dorvoria.polycabbhandan.utility.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J4 first-time password, J5 forgot password, J6 log in, J7 log out, J18 change password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public class AccountJobsTest extends WithBackend {

	/**
	 * Reads the preference file the app writes its login flags and location into.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
	}

	/** Asks for an OTP on the given mobile screen and sets the password with it. */
	private Activity setPassword(Activity mobileScreen, String mobile, String password) {
		type(mobileScreen, R.id.editmobile_no, mobile);
		click(mobileScreen.findViewById(R.id.loginBtn));
		// Shared by the first-time and forgotten-password entry screens, which both lead to the
		// same OTP screen.
		ForgotPasswordActivity otpScreen = next(mobileScreen, ForgotPasswordActivity.class);
		// The OTP comes by SMS alone; the next screen is handed the user it is for.
		assertNull(Helper.forpwdUserOTP);
		assertEquals(Helper.forpwdUser, otpScreen.getIntent().getStringExtra("forpwdUser"));
		// Backend.otp() supplies the code the backend issued, since the screen never receives it.
		type(otpScreen, R.id.edit_otp, Backend.otp());
		type(otpScreen, R.id.forgot_new_pass, password);
		type(otpScreen, R.id.forgot_conf_pass, password);
		click(otpScreen.findViewById(R.id.loginBtn));
		// A password set successfully returns the user to the login screen.
		return next(otpScreen, LoginActivity.class);
	}

	@Test
	public void firstTimeLoginSetsThePasswordWithTheIssuedOtp() {
		HomeActivity home = launch(HomeActivity.class, null);
		click(home.findViewById(R.id.loginBtn));
		Activity login = setPassword(next(home, FirstTimeLoginActivity.class), "9000000004", "sunil-new");
		assertNotNull(login);
		// Default false, so passing proves the screen stored the flag as true.
		assertTrue(prefs().getBoolean("loginfirtsTime", false));
		assertNotNull(menu("9000000004", "sunil-new"));
	}

	@Test
	public void forgotPasswordFromTheLoginScreenSetsANewOne() {
		LoginActivity login = launch(LoginActivity.class, null);
		click(login.findViewById(R.id.forgotPass));
		assertNotNull(setPassword(next(login, RetrievePassByNumActivity.class), "9000000003", "ravi-new"));
		// The old password must stop working, not just the new one start.
		assertNull(menu("9000000003", "ravi123"));
		assertNotNull(menu("9000000003", "ravi-new"));
	}

	@Test
	public void anUnknownMobileGetsNoOtp() {
		RetrievePassByNumActivity retrieve = launch(RetrievePassByNumActivity.class, null);
		type(retrieve, R.id.editmobile_no, "9111111111");
		click(retrieve.findViewById(R.id.loginBtn));
		// The toast is also the failure message, so a mismatch shows what was displayed.
		assertTrue(toast(), toast().contains("9111111111 is not registered"));
		assertNull(next(retrieve, ForgotPasswordActivity.class));
	}

	@Test
	public void aWrongOtpOrMismatchedPasswordsSetNothing() {
		FirstTimeLoginActivity first = launch(FirstTimeLoginActivity.class, null);
		type(first, R.id.editmobile_no, "9000000004");
		click(first.findViewById(R.id.loginBtn));
		ForgotPasswordActivity otpScreen = next(first, ForgotPasswordActivity.class);
		type(otpScreen, R.id.edit_otp, Backend.otp());
		type(otpScreen, R.id.forgot_new_pass, "one");
		type(otpScreen, R.id.forgot_conf_pass, "two");
		click(otpScreen.findViewById(R.id.loginBtn));
		assertEquals("Password Mismatch!", toast());

		// Picks a code that differs from the issued one: if the issued OTP is 000000 the test
		// types 111111, otherwise 000000.
		String wrong = Backend.otp().equals("000000") ? "111111" : "000000";
		type(otpScreen, R.id.edit_otp, wrong);
		// The new password field still holds one, so matching the confirmation leaves only the OTP
		// wrong.
		type(otpScreen, R.id.forgot_conf_pass, "one");
		click(otpScreen.findViewById(R.id.loginBtn));
		assertEquals("Wrong OTP", toast());
		assertNull(next(otpScreen, LoginActivity.class));
		assertNull(menu("9000000004", "one"));
	}

	@Test
	public void loginLandsOnTheMenuOfTheRole() {
		LoginActivity login = launch(LoginActivity.class, null);
		assertTrue(screen(login).contains("v_1.0"));
		// Sets the place the login should record, checked against the City and State preferences
		// below.
		Backend.locate("Nashik", "Maharashtra");

		SalesHomeActivity manager = menu("9000000001", "asha123");
		assertTrue(screen(manager).contains("Welcome Asha,"));
		assertNotNull(manager.findViewById(R.id.tagetvsachivement));
		assertTrue(prefs().getBoolean("LocationFirstTime", false));
		assertEquals("Nashik Maharashtra", prefs().getString("City", "") + " " + prefs().getString("State", ""));
		// No stored preference may hold the password in plain text.
		assertFalse(prefs().getAll().containsValue("asha123"));

		SalesHomeActivity member = menu("9000000003", "ravi123");
		assertTrue(screen(member).contains("Welcome Ravi,"));
		assertNotNull(member.findViewById(R.id.point_summary));
		// A member's menu has the point summary but not the manager's dashboard.
		assertNull(member.findViewById(R.id.dash_board));
	}

	@Test
	public void aWifiOnlyTabletLogsInAndTheFinishedLoginStopsListeningForTheLocation() {
		Context app = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// No mobile network exists and Wi-Fi is the active one, as on a tablet without a SIM.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		network.setActiveNetworkInfo(wifi);

		ActivityController<LoginActivity> login = Backend.controller(LoginActivity.class, null);
		type(login.get(), R.id.edituser_name, "9000000003");
		type(login.get(), R.id.editpassw_name, "ravi123");
		click(login.get().findViewById(R.id.loginBtn));
		assertNotNull(next(login.get(), SalesHomeActivity.class));
		// Driving the login screen to the end of its lifecycle must unregister every location
		// listener it added.
		login.pause().stop().destroy();
		assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void aWrongPasswordShowsTheServersReason() {
		assertNull(menu("9000000001", "wrong"));
		// The toast carries the server's reason text unchanged.
		assertEquals("Invalid user name or password", toast());
	}

	@Test
	public void logoutReturnsHomeWithTheNameCleared() {
		SalesHomeActivity menu = menu("9000000005", "meera123");
		menu.findViewById(R.id.logoutuser).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		// Masks both flags out of the started intent so any other flags it carries do not affect
		// the check.
		int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(clearTask, shadowOf(menu).peekNextStartedActivity().getFlags() & clearTask);
		assertNotNull(next(menu, HomeActivity.class));
		// The key is the literal text shown; default null, so an empty string proves the name was
		// overwritten rather than left absent.
		assertEquals("", prefs().getString("Helper.sp_userFirstName", null));
		// Default true, so passing proves logout stored false.
		assertFalse(prefs().getBoolean("loginStatus", true));
	}

	/** The electrician's change password screen, filled to change ravi123 to the new password. */
	private SalesHomeActivity changePasswordForm(String newPassword) {
		// Logs in with the member's current password so the form can give it as the old one.
		SalesHomeActivity menu = menu("9000000003", "ravi123");
		click(menu.findViewById(R.id.change_password));
		type(menu, R.id.editold_pass, "ravi123");
		type(menu, R.id.editnew_pass, newPassword);
		type(menu, R.id.editconf_pass, newPassword);
		return menu;
	}

	@Test
	public void changedPasswordReplacesTheOldOne() {
		SalesHomeActivity menu = changePasswordForm("ravi-2");
		click(menu.findViewById(R.id.loginBtn));
		assertEquals("Your password has been successfully changed", toast());
		assertNotNull(next(menu, LoginActivity.class));
		assertNull(menu("9000000003", "ravi123"));
		assertNotNull(menu("9000000003", "ravi-2"));
	}

	@Test
	public void leavingChangePasswordBeforeTheReplyStillChangesIt() {
		SalesHomeActivity menu = changePasswordForm("ravi-3");
		// The screen is clicked, its latest dialog cancelled and the screen left before
		// Backend.settle runs; the test expects the change to reach the backend even so.
		menu.findViewById(R.id.loginBtn).performClick();
		ShadowDialog.getLatestDialog().cancel();
		menu.onBackPressed();
		Backend.settle();
		// The new password must open the menu after the screen is gone.
		assertNotNull(menu("9000000003", "ravi-3"));
	}
}
