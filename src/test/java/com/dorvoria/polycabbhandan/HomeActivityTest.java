/*
 * Tests the start screen on its own: its buttons, the About Us and FAQ screens they open, and
 * which login screen the Login button chooses. A helper clicks a view and returns the intent the
 * click started. Each test checks that intent's class and, where it matters, builds the activity
 * from it to read its text.
 */
package com.dorvoria.polycabbhandan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Robolectric records started intents instead of opening them. getNextStartedActivity hands
	 * back the one the click recorded, or null when none.
	 */
	private Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homeShowsItsButtonsAndOpensAboutUsAndFaqWithTheirText() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		String screen = Screens.text(home.getWindow().getDecorView());
		assertTrue(screen, screen.contains("[Login]") && screen.contains("[About Us]") && screen.contains("[FAQ]"));

		Intent about = click(home, R.id.aboutus);
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		Activity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		assertTrue(Screens.text(aboutUs.getWindow().getDecorView()).contains("loyalty program"));

		Intent faq = click(home, R.id.faq);
		assertEquals(FrequentlyAskedQueActivity.class.getName(), faq.getComponent().getClassName());
		Activity faqScreen = Robolectric.buildActivity(FrequentlyAskedQueActivity.class, faq).setup().get();
		assertTrue(Screens.text(faqScreen.getWindow().getDecorView()).contains("Forgot password?"));
	}

	@Test
	public void loginOpensFirstTimeLoginUntilAPasswordIsSetThenLogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(FirstTimeLoginActivity.class.getName(), click(home, R.id.loginBtn).getComponent().getClassName());
		// Once the flag loginfirtsTime in the "loginStatus" preferences is true, Login opens
		// LoginActivity instead.
		home.getSharedPreferences("loginStatus", 0).edit().putBoolean("loginfirtsTime", true).commit();
		assertEquals(LoginActivity.class.getName(), click(home, R.id.loginBtn).getComponent().getClassName());
	}

	@Test
	public void mainActivityOpensWithItsLayout() {
		Activity main = Backend.launch(MainActivity.class, null);
		// Reads only the content view, so text outside the layout is left out. The single line
		// ends with a newline.
		assertEquals("Rewards Club\n", Screens.text(main.findViewById(android.R.id.content)));
	}
}
