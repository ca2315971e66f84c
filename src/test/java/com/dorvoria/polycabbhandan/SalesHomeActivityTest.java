/*
 * Checks, for a state manager, a national manager and a retailer, that each menu button on
 * SalesHomeActivity shows the expected screen. It also checks that back on a manager's home keeps
 * the home fragment. The class does not extend WithBackend, so no Backend is started; each test
 * only logs in with Backend.logIn under a role id and name and then launches the activity.
 */
package com.dorvoria.polycabbhandan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dorvoria.polycabbhandan.rewardcorner.ProductListingActivity;
import com.dorvoria.polycabbhandan.salesperson.MyProfileFragment;
import com.dorvoria.polycabbhandan.salesperson.STLHomeFragment;
import com.dorvoria.polycabbhandan.salesperson.SalesHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each role's menu and every screen its buttons open, with no backend answering. */
@RunWith(RobolectricTestRunner.class)
public class SalesHomeActivityTest {

	private AppCompatActivity open(String roleId, String roleName) {
		// The role id chosen here decides which buttons the menu shows, as the three tests below
		// use different sets.
		Backend.logIn(roleId, roleName);
		return Backend.launch(SalesHomeActivity.class, null);
	}

	private Fragment shown(AppCompatActivity activity) {
		// Runs pending main looper work, so a fragment transaction started by a click is committed
		// before the container is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.polycab_fragment_container);
	}

	private void opens(AppCompatActivity activity, int button, Class<?> screen) {
		activity.findViewById(button).performClick();
		Fragment fragment = shown(activity);
		assertEquals(screen, fragment.getClass());
		// isShown also needs every parent to be visible; the class name labels the failure.
		assertTrue(screen.getSimpleName(), fragment.getView().isShown());
		// Pops the screen just opened, so the next button is on the home again.
		activity.getSupportFragmentManager().popBackStackImmediate();
	}

	private void opensMemberLogin(AppCompatActivity activity, int button) {
		activity.findViewById(button).performClick();
		// This button starts MemberLoginActivity instead of putting a fragment in the container,
		// so the test checks the next activity for its mobile field.
		assertNotNull(Backend.next(activity, MemberLoginActivity.class).findViewById(R.id.editmobile_no));
	}

	@Test
	public void stateLevelManagerMenuOpensEachScreen() {
		AppCompatActivity home = open("27", "State Level Manager");
		// Screens.text collects the visible texts of the whole window, so the greeting is found
		// wherever it sits in the layout.
		assertTrue(Screens.text(home.getWindow().getDecorView()).contains("Welcome Asha,"));
		opens(home, R.id.program_summary, ProgramSummaryFragment.class);
		opens(home, R.id.dash_board, DashBoardFragment.class);
		opens(home, R.id.register_code, RegisterCodeFragment.class);
		opens(home, R.id.mera_profile, MyProfileFragment.class);
		opens(home, R.id.reward_corner, ProductListingActivity.class);
		opens(home, R.id.tagetvsachivement, TargetAchievementListFragment.class);
		opens(home, R.id.track_order, TrackOrderFragment.class);
		opens(home, R.id.change_password, ChangePasswordFrgament.class);
		opens(home, R.id.write_to_us, WriteToUsFrgament.class);
		opensMemberLogin(home, R.id.member_profile);
	}

	@Test
	public void nationalManagerMenuOpensEachScreen() {
		AppCompatActivity home = open("25", "National Level Manager");
		opens(home, R.id.dash_board, DashBoardFragment.class);
		opens(home, R.id.register_code, RegisterCodeFragment.class);
		opens(home, R.id.track_order, TrackOrderFragment.class);
		opens(home, R.id.change_password, ChangePasswordFrgament.class);
		opens(home, R.id.write_to_us, WriteToUsFrgament.class);
		opensMemberLogin(home, R.id.member_profile);
	}

	@Test
	public void memberMenuOpensEachScreen() {
		AppCompatActivity home = open("28", "Retailer");
		opens(home, R.id.point_summary, PointSummaryFragment.class);
		opens(home, R.id.register_code, RegisterCodeFragment.class);
		opens(home, R.id.mera_profile, MyProfileFragment.class);
		opens(home, R.id.reward_corner, ProductListingActivity.class);
		// For a member, track order opens TrackOrderListFragment, while the managers' menus open
		// TrackOrderFragment.
		opens(home, R.id.track_order, TrackOrderListFragment.class);
		opens(home, R.id.change_password, ChangePasswordFrgament.class);
		opens(home, R.id.write_to_us, WriteToUsFrgament.class);
	}

	@Test
	public void backOnTheManagersHomeKeepsTheHome() {
		AppCompatActivity home = open("27", "State Level Manager");
		// Commits the first fragment before back is pressed, so the key acts on the home and not
		// on a pending transaction.
		shown(home);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shown(home) instanceof STLHomeFragment);
	}
}
