/*
 * Drives the points and profile screens of SalesHomeActivity and MemberLoginActivity through their
 * views, against the Backend that WithBackend starts before each test and stops after it. Tests
 * reach a screen with open, read what it shows with the Backend helpers, and often assert a value,
 * change it through the app, then assert it again, so the steps inside one test depend on their
 * order. Some tests stop the Backend partway to check how a screen behaves with no reply, and some
 * start it again to check that the screen recovers.
 */
package com.dorvoria.polycabbhandan;

import static com.dorvoria.polycabbhandan.Backend.click;
import static com.dorvoria.polycabbhandan.Backend.menu;
import static com.dorvoria.polycabbhandan.Backend.next;
import static com.dorvoria.polycabbhandan.Backend.screen;
import static com.dorvoria.polycabbhandan.Backend.text;
import static com.dorvoria.polycabbhandan.Backend.toast;
import static com.dorvoria.polycabbhandan.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.dorvoria.polycabbhandan.salesperson.SalesHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J8 program summary, J9 point summary, J12 register code, J13 my profile, J14 member profile. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndProfileJobsTest extends WithBackend {

	/** Opens a menu entry, starting from the menu. */
	private void open(SalesHomeActivity menu, int button) {
		// Unwinds the fragment back stack down to one entry, so a button can be reached whatever
		// screen an earlier step left open.
		while (menu.getSupportFragmentManager().getBackStackEntryCount() > 1) {
			menu.getSupportFragmentManager().popBackStackImmediate();
		}
		// If the button is still not in the view tree, one more entry is popped; otherwise the
		// click below would get null.
		if (menu.findViewById(button) == null) {
			menu.getSupportFragmentManager().popBackStackImmediate();
		}
		click(menu.findViewById(button));
	}

	/** Registers a code on the register code screen; returns what the reply dialog says. */
	private String register(SalesHomeActivity menu, String mobile, String code) {
		open(menu, R.id.register_code);
		if (mobile != null) {
			type(menu, R.id.register_code_mobile, mobile);
		}
		type(menu, R.id.register_code, code);
		click(menu.findViewById(R.id.registerSubBtn));
		// The reply dialog is read through the activity and then dismissed, so it does not stay
		// open over the next step of the test.
		Dialog reply = ShadowDialog.getLatestDialog();
		String said = text(menu, R.id.response);
		reply.dismiss();
		return said;
	}

	@Test
	public void programSummaryTotalsTheManagersStateAndFollowsRegisteredCodes() {
		SalesHomeActivity menu = menu("9000000001", "asha123");
		open(menu, R.id.program_summary);
		// The expected totals come from the manager's area in the data the Backend serves; they
		// are fixed numbers, not sums worked out here.
		assertEquals("5", text(menu, R.id.total_Members));
		assertEquals("4", text(menu, R.id.total_Enrolled_Members));
		assertEquals("4450", text(menu, R.id.total_Points));
		assertEquals("700", text(menu, R.id.total_Redemptions));
		// 700 redeemed out of 4450 earned is 15.73 percent, which shows with one decimal as 15.7.
		assertEquals("15.7", text(menu, R.id.redemption_Percentage));
		assertEquals("2 2 1", text(menu, R.id.tier1_Members) + " " + text(menu, R.id.tier2_Members) + " " + text(menu, R.id.tier3_Members));

		// Registering a 150 point code for a member raises the programme total from 4450 to 4600,
		// which the reopened summary must show.
		assertTrue(register(menu, "9000000003", "ABC123456").contains("150 points credited to Ravi Patil"));
		open(menu, R.id.program_summary);
		assertEquals("4600", text(menu, R.id.total_Points));
	}

	@Test
	public void pointSummaryShowsEarnedRedeemedAndBalanceAfterARegisteredCode() {
		SalesHomeActivity menu = menu("9000000003", "ravi123");
		open(menu, R.id.point_summary);
		// A balance of 1200 is 1500 earned minus 300 redeemed.
		assertEquals("1500 300 1200", text(menu, R.id.total_earned) + " " + text(menu, R.id.total_redeemed) + " " + text(menu, R.id.balance));
		assertEquals("Contacted", text(menu, R.id.status));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, menu.getRequestedOrientation());

		// The member registers for himself, so no mobile is typed; only a manager has to give one.
		assertTrue(register(menu, null, "XYZ987654").contains("Message: 250 points credited to Ravi Patil"));
		open(menu, R.id.point_summary);
		// The 250 point code adds to earned, 1500 + 250 = 1750, and leaves redeemed unchanged, so
		// the balance becomes 1750 - 300 = 1450.
		assertEquals("1750 300 1450", text(menu, R.id.total_earned) + " " + text(menu, R.id.total_redeemed) + " " + text(menu, R.id.balance));
	}

	@Test
	public void aCodeCountsOnceAndAnUnknownOneIsRefused() {
		SalesHomeActivity menu = menu("9000000005", "meera123");
		assertTrue(register(menu, null, "LMN246810").contains("500 points credited to Meera Shah"));
		// The same code a second time is refused, and an unknown code is refused with its own
		// message.
		assertTrue(register(menu, null, "LMN246810").contains("Code LMN246810 is already registered"));
		assertTrue(register(menu, null, "NOP000000").contains("Code NOP000000 is not valid"));

		// Typing a code shorter than the nine characters used above shows the warning without any
		// submit.
		type(menu, R.id.register_code, "ABC12");
		assertEquals(View.VISIBLE, menu.findViewById(R.id.registerCodeWarning).getVisibility());
	}

	@Test
	public void aManagerRegistersForAMembersMobileOnly() {
		SalesHomeActivity menu = menu("9000000001", "asha123");
		open(menu, R.id.register_code);
		type(menu, R.id.register_code, "PQR135790");
		click(menu.findViewById(R.id.registerSubBtn));
		// A manager who submits a code with no mobile number gets a toast, and no request is made.
		assertEquals("Plz Enter mobile number", toast());
		type(menu, R.id.register_code_mobile, "98765");
		// Clears the earlier toast, so toast() below reads the one from this click and not the old
		// one.
		ShadowToast.reset();
		click(menu.findViewById(R.id.registerSubBtn));
		assertEquals("Plz Enter mobile number", toast());

		// A mobile that belongs to no member is refused; the next line then shows that this failed
		// try did not use up the code.
		assertTrue(register(menu, "9000000002", "PQR135790").contains("No member has mobile number 9000000002"));
		assertTrue(register(menu, "9000000007", "PQR135790").contains("100 points credited to Farah Khan"));
	}

	/** Fills and submits the address dialog of the profile screen shown. */
	private void updateAddress(Activity screen, String address, String pincode, String city, String state) {
		// Opens the address dialog; its fields are typed through the activity and its spinner and
		// button are read from the dialog.
		click(screen.findViewById(R.id.ele_pincode_update));
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(screen, R.id.altadd1, address);
		type(screen, R.id.pincode1, pincode);
		type(screen, R.id.cityalt, city);
		Spinner states = (Spinner) dialog.findViewById(R.id.update_state);
		// Selects the state whose entry text equals the given name; if none matches, the spinner
		// keeps its current choice.
		for (int i = 0; i < states.getCount(); i++) {
			if (state.equals(states.getItemAtPosition(i))) {
				states.setSelection(i);
			}
		}
		click(dialog.findViewById(R.id.submitBtn));
	}

	@Test
	public void myProfileShowsTheUserAndSavesANewAddress() {
		SalesHomeActivity menu = menu("9000000003", "ravi123");
		open(menu, R.id.mera_profile);
		String profile = screen(menu);
		// The balance of 1200 is the same figure the point summary test starts from for this user.
		assertTrue(profile, profile.contains("Ravi Patil") && profile.contains("9000000003") && profile.contains("7 Dadar Road")
				&& profile.contains("Mumbai") && profile.contains("Maharashtra") && profile.contains("1200"));

		updateAddress(menu, "15 Kasba Peth", "411011", "Pune", "Maharashtra");
		assertEquals("15 Kasba Peth", text(menu, R.id.ele_myprofile_add));
		assertEquals("411011", text(menu, R.id.ele_myprofile_pincode));
		assertEquals("Pune", text(menu, R.id.ele_myprofile_addcity));
	}

	@Test
	public void memberProfileOpensByMobileAndUpdatesThatMemberOnly() {
		SalesHomeActivity menu = menu("9000000001", "asha123");
		click(menu.findViewById(R.id.member_profile));
		MemberLoginActivity lookup = next(menu, MemberLoginActivity.class);
		type(lookup, R.id.editmobile_no, "9111111111");
		click(lookup.findViewById(R.id.loginBtn));
		// An unknown mobile gives a toast and the lookup screen stays open for the next try.
		assertEquals("No member has mobile number 9111111111", toast());

		type(lookup, R.id.editmobile_no, "9000000005");
		click(lookup.findViewById(R.id.loginBtn));
		assertTrue(screen(lookup).contains("Meera Shah"));
		assertEquals("3 Crawford Market", text(lookup, R.id.ele_myprofile_add));

		updateAddress(lookup, "21 Linking Road", "400050", "Mumbai", "Maharashtra");
		assertEquals("21 Linking Road", text(lookup, R.id.ele_myprofile_add));

		// The manager's own address stays the same, which shows that the update reached only the
		// member looked up.
		open(menu, R.id.mera_profile);
		assertEquals("12 Marine Lines", text(menu, R.id.ele_myprofile_add));
	}

	@Test
	public void aMemberFoundAfterTheManagerLeftTheScreenShowsOnReturn() {
		menu("9000000001", "asha123");
		// A controller is used here so the test can step the lookup screen through its lifecycle
		// by hand.
		ActivityController<MemberLoginActivity> lookup = Backend.controller(MemberLoginActivity.class, null);
		type(lookup.get(), R.id.editmobile_no, "9000000005");
		lookup.get().findViewById(R.id.loginBtn).performClick();
		// The screen is paused, its state saved and stopped before Backend.settle, so the reply
		// arrives while the screen is stopped; after restart and resume the member must be shown.
		lookup.pause().saveInstanceState(new Bundle()).stop();
		Backend.settle();
		lookup.restart().resume();
		assertTrue(screen(lookup.get()).contains("Meera Shah"));
	}

	@Test
	public void memberProfileWaitsForItsDataAndItsStateList() {
		SalesHomeActivity menu = menu("9000000001", "asha123");
		click(menu.findViewById(R.id.member_profile));
		ActivityController<MemberLoginActivity> lookup = Backend.controller(MemberLoginActivity.class, null);
		type(lookup.get(), R.id.editmobile_no, "9000000005");
		lookup.get().findViewById(R.id.loginBtn).performClick();
		// Runs the queued background work and then the main looper, so the profile reply is
		// applied before the address button is tapped.
		Backend.background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		click(lookup.get().findViewById(R.id.ele_pincode_update));
		assertTrue(screen(lookup.get()).contains("Meera Shah"));

		// With the Backend stopped, the address dialog is opened again; submitting it with no
		// state chosen is refused with a toast.
		Backend.stop();
		click(lookup.get().findViewById(R.id.ele_pincode_update));
		click(Backend.find(lookup.get(), R.id.submitBtn));
		assertEquals("Please enter the State", toast());
	}

	@Test
	public void myProfileAddressOpensAgainOnceTheServerIsBack() throws Exception {
		SalesHomeActivity menu = menu("9000000003", "ravi123");
		// The first open is made with no server, so it gets the no response toast; after
		// Backend.start the profile is opened again, and its address dialog must then open.
		Backend.stop();
		open(menu, R.id.mera_profile);
		assertEquals("No server response,Try Again!", toast());
		Backend.start();
		open(menu, R.id.mera_profile);
		open(menu, R.id.mera_profile);
		click(menu.findViewById(R.id.ele_pincode_update));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
