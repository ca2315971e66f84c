/*
 * Tests the menu's dashboards: top-ten rankings, counts of members above 1000 points, and targets
 * against achievement. Each test logs in through the login screen, then opens a dashboard by
 * clicking menu buttons; every helper click settles background work. It sets filters by spinner
 * label or date picker, presses Go and reads the list rows as their adapter draws them. The
 * expected names, counts and totals are those the backend returns for these logins and filters.
 */
package com.dorvoria.polycabbhandan;

import static com.dorvoria.polycabbhandan.Backend.choose;
import static com.dorvoria.polycabbhandan.Backend.click;
import static com.dorvoria.polycabbhandan.Backend.menu;
import static com.dorvoria.polycabbhandan.Backend.pickDate;
import static com.dorvoria.polycabbhandan.Backend.rows;
import static com.dorvoria.polycabbhandan.Backend.text;
import static com.dorvoria.polycabbhandan.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;

import android.content.pm.ActivityInfo;
import android.support.v4.app.DialogFragment;

import com.dorvoria.polycabbhandan.salesperson.SalesHomeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J10 top 10 dashboards, J11 members above 1000 points, J16 target vs achievement. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest extends WithBackend {

	/** Opens a dashboard of the national manager's menu. */
	private SalesHomeActivity dashboard(int button) {
		// Logs in as the national manager. dash_board opens the dashboards and button picks one of
		// them.
		SalesHomeActivity menu = menu("9000000002", "neel123");
		click(menu.findViewById(R.id.dash_board));
		click(menu.findViewById(button));
		return menu;
	}

	/** The names in the ranked list, in their order. */
	private String ranking(SalesHomeActivity screen) {
		StringBuilder names = new StringBuilder();
		for (String row : rows(screen, R.id.salesRep_top10_list)) {
			// Keeps the two words after "Name", so a row reading "... Name Ravi Patil State
			// Maharashtra ..." yields "Ravi Patil". Every name, including the last, is followed by
			// ", ".
			names.append(row.replaceAll(".*Name (\\w+ \\w+).*", "$1")).append(", ");
		}
		return names.toString();
	}

	private void go(SalesHomeActivity screen) {
		click(screen.findViewById(R.id.goBtnbsm));
	}

	@Test
	public void topTenRanksByPointsAndNarrowsByStateCityAndTier() {
		SalesHomeActivity screen = dashboard(R.id.top10eleinstate);
		choose(screen, R.id.dashb_filter_state, "Maharashtra");
		go(screen);
		List<String> rows = rows(screen, R.id.salesRep_top10_list);
		// The first row carries the top member's name, state and points.
		assertTrue(rows.get(0), rows.get(0).contains("Ravi Patil") && rows.get(0).contains("Maharashtra") && rows.get(0).contains("1500"));
		assertEquals("Ravi Patil, Anil Pawar, Sunil Jadhav, ", ranking(screen));

		// filterBtn is tapped before each change of filter. The state stays Maharashtra here, so
		// the city narrows within it.
		click(screen.findViewById(R.id.filterBtn));
		choose(screen, R.id.dashb_filter_city, "Pune");
		go(screen);
		assertEquals("Sunil Jadhav, ", ranking(screen));

		click(screen.findViewById(R.id.filterBtn));
		// Setting the state back to All lets the tier alone decide, across states.
		choose(screen, R.id.dashb_filter_state, "All");
		choose(screen, R.id.dashb_filter_tier, "Tier 1");
		go(screen);
		assertEquals("Joseph Mathew, Ravi Patil, ", ranking(screen));
	}

	@Test
	public void topTenRetailersListsRetailers() {
		SalesHomeActivity screen = dashboard(R.id.top10retinstate);
		go(screen);
		assertEquals("Meera Shah, Farah Khan, Deepa Nair, ", ranking(screen));
	}

	@Test
	public void topTenTakesAnEnrolmentDateRangeAndRefusesFromAfterTo() {
		SalesHomeActivity screen = dashboard(R.id.top10eleinstate);
		// Months count from 0, so To is 30 June and From is 1 July, which is later. The screen
		// refuses with a toast and leaves From empty.
		pickDate(screen, R.id.dashb_filter_todate, 2026, 5, 30);
		pickDate(screen, R.id.dashb_filter_fromdate, 2026, 6, 1);
		assertTrue(toast(), toast().startsWith("From Date cannot be more than To Date"));
		assertEquals("", text(screen, R.id.dashb_filter_fromdate));

		// Month 1 is February, so the field shows 2026-02-01.
		pickDate(screen, R.id.dashb_filter_fromdate, 2026, 1, 1);
		assertEquals("2026-02-01", text(screen, R.id.dashb_filter_fromdate));
		go(screen);
		assertEquals("Joseph Mathew, Kiran Desai, Sunil Jadhav, ", ranking(screen));
	}

	@Test
	public void aDatePickerLeftOpenWhileTheScreenTurnsSetsAnOctoberDate() {
		menu("9000000002", "neel123");
		// A separate menu screen whose controller can recreate it, as turning the phone does.
		ActivityController<SalesHomeActivity> turning = Backend.controller(SalesHomeActivity.class, null);
		click(turning.get().findViewById(R.id.dash_board));
		click(turning.get().findViewById(R.id.top10eleinstate));
		click(turning.get().findViewById(R.id.dashb_filter_fromdate));
		// recreate() destroys and rebuilds the activity. The picker, a DialogFragment tagged
		// "DatePicker", comes back through the fragment manager and must set the field of the new
		// activity.
		turning.recreate();
		Backend.settle();
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) turning.get().getSupportFragmentManager()
				.findFragmentByTag("DatePicker")).getDialog();
		// Month 9 is October, hence 2026-10-05.
		picker.updateDate(2026, 9, 5);
		click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
		assertEquals("2026-10-05", text(turning.get(), R.id.dashb_filter_fromdate));
	}

	/** Taps the count and confirms; returns the ranking of the list it brings. */
	private String listCounted(SalesHomeActivity screen) {
		// Tapping the count shows a confirmation dialog, and its OK button loads the list of the
		// counted members.
		click(screen.findViewById(R.id.pointcount));
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		return ranking(screen);
	}

	@Test
	public void aboveThousandCountsThenListsTheMembers() {
		SalesHomeActivity screen = dashboard(R.id.eleabov1000points);
		go(screen);
		// The count and the confirmed list below agree: 4 and four names.
		assertEquals("4", text(screen, R.id.pointcount));
		assertEquals("Joseph Mathew, Ravi Patil, Kiran Desai, Anil Pawar, ", listCounted(screen));

		click(screen.findViewById(R.id.filterBtn));
		choose(screen, R.id.dashb_filter_tier, "Tier 2");
		go(screen);
		assertEquals("1", text(screen, R.id.pointcount));
		assertEquals("Anil Pawar, ", listCounted(screen));
	}

	@Test
	public void aboveThousandRetailersFollowTheStateFilter() {
		SalesHomeActivity screen = dashboard(R.id.retabov1000points);
		choose(screen, R.id.dashb_filter_state, "Gujarat");
		go(screen);
		// No Gujarat retailer is above 1000 points, so the count reads "0".
		assertEquals("0", text(screen, R.id.pointcount));
		click(screen.findViewById(R.id.filterBtn));
		choose(screen, R.id.dashb_filter_state, "Maharashtra");
		go(screen);
		assertEquals("1", text(screen, R.id.pointcount));
		assertEquals("Meera Shah, ", listCounted(screen));
	}

	@Test
	public void targetAchievementShowsEachStatesTargetsAndEnrolledCounts() {
		SalesHomeActivity menu = menu("9000000001", "asha123");
		click(menu.findViewById(R.id.tagetvsachivement));
		List<String> rows = rows(menu, R.id.listView);
		assertEquals(4, rows.size());
		// The target screen leaves the requested orientation unspecified.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, menu.getRequestedOrientation());
		String maharashtra = rows.get(3);
		// Rows are in list order: index 3 is Maharashtra and index 1 is Gujarat, each giving
		// targets and then achievements.
		assertTrue(maharashtra, maharashtra.matches(".*State Maharashtra Target Retailers 10 Electricians 20 Achievement Retailers 1 Electricians 3.*"));
		assertTrue(rows.get(1), rows.get(1).matches(".*Gujarat .*Retailers 5 Electricians 8 .*Retailers 1 Electricians 1.*"));
	}
}
