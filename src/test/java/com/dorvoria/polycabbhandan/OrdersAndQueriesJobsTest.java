/*
 * Tests the reward corner catalogue, order tracking, written queries and the call-us dialog,
 * logging in as members and managers. Each test drives SalesHomeActivity through Backend helpers
 * that click, type or pick and then settle the background tasks and main looper. Results are read
 * from adapter rows, text fields, toasts and the latest dialog. Some tests change conditions
 * between steps: the active network, the backend being stopped, or the telephony feature.
 */
package com.dorvoria.polycabbhandan;

import static com.dorvoria.polycabbhandan.Backend.choose;
import static com.dorvoria.polycabbhandan.Backend.click;
import static com.dorvoria.polycabbhandan.Backend.find;
import static com.dorvoria.polycabbhandan.Backend.menu;
import static com.dorvoria.polycabbhandan.Backend.next;
import static com.dorvoria.polycabbhandan.Backend.rows;
import static com.dorvoria.polycabbhandan.Backend.screen;
import static com.dorvoria.polycabbhandan.Backend.text;
import static com.dorvoria.polycabbhandan.Backend.toast;
import static com.dorvoria.polycabbhandan.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SearchView;

import com.dorvoria.polycabbhandan.rewardcorner.TrackOrderProductDetailFragment;
import com.dorvoria.polycabbhandan.salesperson.SalesHomeActivity;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

/** J15 reward corner, J17 track order, J19 write to us, J20 past queries. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndQueriesJobsTest extends WithBackend {

	/**
	 * Drops a trailing " N points", so "LED Torch 150 points" becomes "LED Torch". Every name is
	 * followed by ", ".
	 */
	private static String names(List<String> rows) {
		StringBuilder names = new StringBuilder();
		for (String row : rows) {
			names.append(row.replaceAll(" \\d+ points$", "")).append(", ");
		}
		return names.toString();
	}

	private String catalogue(SalesHomeActivity menu) {
		return names(rows(menu, R.id.gridView));
	}

	@Test
	public void rewardCornerPagesSearchesFiltersAndOpensAProduct() {
		SalesHomeActivity menu = menu("9000000003", "ravi123");
		click(menu.findViewById(R.id.reward_corner));
		List<String> firstPage = rows(menu, R.id.gridView);
		// The first page holds ten products.
		assertEquals(10, firstPage.size());
		assertEquals("LED Torch 150 points", firstPage.get(0));

		click(menu.findViewById(R.id.next_imgBtn));
		// The next page shows two products, and previous brings back exactly the first page.
		assertEquals("Smart Phone, LED Television, ", catalogue(menu));
		click(menu.findViewById(R.id.prevoius_imgBtn));
		assertEquals(firstPage, rows(menu, R.id.gridView));

		((SearchView) menu.findViewById(R.id.search_product)).setQuery("fan", true);
		Backend.settle();
		assertEquals("Table Fan, ", catalogue(menu));

		click(menu.findViewById(R.id.pointFilter));
		AlertDialog ranges = (AlertDialog) ShadowDialog.getLatestDialog();
		// clickOnItem counts from 0, so this picks the second points range before OK applies it.
		shadowOf(ranges).clickOnItem(1);
		click(ranges.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("Digital Multimeter, Table Fan, ", catalogue(menu));

		click(menu.findViewById(R.id.listbutton));
		AbsListView list = (AbsListView) menu.findViewById(R.id.listView);
		// The adapter draws the second row, and clicking it starts the product detail. next()
		// builds that screen only if it is TrackOrderProductDetailFragment.
		list.getAdapter().getView(1, null, list).performClick();
		TrackOrderProductDetailFragment detail = next(menu, TrackOrderProductDetailFragment.class);
		assertTrue(screen(detail), screen(detail).contains("Table Fan") && screen(detail).contains("Product id: P07"));
	}

	@Test
	public void rewardCornerPagingKeepsItsPlaceOfflineAtTheEndAndUnderAFilter() {
		SalesHomeActivity menu = menu("9000000003", "ravi123");
		click(menu.findViewById(R.id.reward_corner));
		List<String> firstPage = rows(menu, R.id.gridView);
		View next = menu.findViewById(R.id.next_imgBtn);
		View previous = menu.findViewById(R.id.prevoius_imgBtn);
		click(next);
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Keeps the connected network info so it can be restored. Setting null makes the app see
		// no connection.
		NetworkInfo online = ((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		network.setActiveNetworkInfo(null);
		// Offline, previous only shows a toast and keeps the page, since the next previous while
		// online returns to the first page.
		click(previous);
		assertEquals("No Internet Connection!,Try Again", toast());
		network.setActiveNetworkInfo(online);
		click(previous);
		assertEquals(firstPage, rows(menu, R.id.gridView));

		click(next);
		click(next);
		click(next);
		// After three more taps of next the button is gone. Previous then returns to the Smart
		// Phone page and shows next again.
		assertEquals(View.GONE, next.getVisibility());
		click(previous);
		assertEquals("Smart Phone, LED Television, ", catalogue(menu));
		assertEquals(View.VISIBLE, next.getVisibility());

		click(menu.findViewById(R.id.pointFilter));
		AlertDialog ranges = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(ranges).clickOnItem(1);
		click(ranges.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("Digital Multimeter, Table Fan, ", catalogue(menu));
	}

	@Test
	public void rewardCornerWithTheServerDownSaysSo() {
		SalesHomeActivity menu = menu("9000000005", "meera123");
		click(menu.findViewById(R.id.reward_corner));
		// Stopping the backend after the catalogue loaded makes the next page request fail with
		// the app's general error toast.
		Backend.stop();
		click(menu.findViewById(R.id.next_imgBtn));
		assertEquals("Sorry!!! Something went wrong", toast());
	}

	@Test
	public void aManagerTracksAMembersOrdersAndSeesTheOrderDetail() {
		SalesHomeActivity menu = menu("9000000001", "asha123");
		click(menu.findViewById(R.id.track_order));
		// A manager enters the member's mobile number to see that member's orders.
		type(menu, R.id.mobile_no_to_track_order, "9000000003");
		click(menu.findViewById(R.id.trackSubmit));
		List<String> orders = rows(menu, R.id.listView);
		assertEquals(1, orders.size());
		assertTrue(orders.get(0), orders.get(0).contains("Electric Kettle") && orders.get(0).contains("Dispatched"));

		AbsListView list = (AbsListView) menu.findViewById(R.id.listView);
		// Clicking the order row fills the detail fields on the same screen. A plain performClick
		// does not settle, hence the call after it.
		list.getAdapter().getView(0, null, list).performClick();
		Backend.settle();
		assertEquals("9000000003", text(menu, R.id.text1data));
		assertEquals("Ravi Patil", text(menu, R.id.text2data));
		assertEquals("ORD1001", text(menu, R.id.text10data));
	}

	@Test
	public void aMemberTracksTheirOwnOrders() {
		SalesHomeActivity menu = menu("9000000005", "meera123");
		// A member's own orders load as soon as the screen opens, with no number typed.
		click(menu.findViewById(R.id.track_order));
		List<String> orders = rows(menu, R.id.listView);
		assertEquals(1, orders.size());
		assertTrue(orders.get(0), orders.get(0).contains("Wall Clock") && orders.get(0).contains("Delivered"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, menu.getRequestedOrientation());
	}

	@Test
	public void aSentQueryGetsATrackingIdAndIsListedWithThePastOnes() {
		SalesHomeActivity menu = menu("9000000003", "ravi123");
		click(menu.findViewById(R.id.write_to_us));
		choose(menu, R.id.edittypeofquery, "Redemption");
		type(menu, R.id.editWriteUrQuery, "My kettle has not arrived");
		click(menu.findViewById(R.id.writeUsSubmitbtn));
		// The backend answers with the new query's tracking id, Q1003.
		assertEquals("Your query is registered with tracking id Q1003", toast());

		click(menu.findViewById(R.id.viewQueryBtn));
		List<String> queries = rows(menu, R.id.view_past_query_list);
		// The list holds the earlier resolved query Q1001 and the new Q1003, dated today and not
		// yet resolved.
		assertEquals(2, queries.size());
		assertTrue(queries.get(0), queries.get(0).contains("Q1001") && queries.get(0).contains("Resolved"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, menu.getRequestedOrientation());
		assertTrue(queries.get(1), queries.get(1).contains("Q1003") && queries.get(1).contains(LocalDate.now().toString())
				&& queries.get(1).contains("My kettle has not arrived") && !queries.get(1).contains("Resolved"));
	}

	@Test
	public void aQueryNeedsATypeAndText() {
		SalesHomeActivity menu = menu("9000000003", "ravi123");
		click(menu.findViewById(R.id.write_to_us));
		// With no query type chosen, submitting shows a message dialog. It is dismissed so the
		// next check reads only the second message.
		type(menu, R.id.editWriteUrQuery, "Hello");
		click(menu.findViewById(R.id.writeUsSubmitbtn));
		assertTrue(screen(menu).contains("Please select a query type.!!"));
		ShadowDialog.getLatestDialog().dismiss();

		choose(menu, R.id.edittypeofquery, "Points");
		// Text of spaces only counts as no query.
		type(menu, R.id.editWriteUrQuery, "  ");
		click(menu.findViewById(R.id.writeUsSubmitbtn));
		assertTrue(screen(menu).contains("Please enter your query.!!"));
	}

	@Test
	public void callUsDialsWhereTheDeviceHasTelephony() {
		SalesHomeActivity menu = menu("9000000003", "ravi123");
		click(menu.findViewById(R.id.write_to_us));
		click(menu.findViewById(R.id.callUsBtn));
		// chargible sits in the call-us dialog, which find() searches before the activity. Without
		// the telephony feature the tap shows a toast instead of dialling.
		click(find(menu, R.id.chargible));
		assertTrue(toast(), toast().contains("has not telephony features"));

		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		click(find(menu, R.id.chargible));
		// Once the package manager reports telephony, the same tap starts an ACTION_CALL intent,
		// which Robolectric records without running.
		Intent call = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:08000000000", call.getDataString());
	}
}
