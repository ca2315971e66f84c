/*
 * Picks a starting screen for the logged-in user and handles the back key for it. onCreate reads
 * the login preferences and fills a welcome line when online. Then, only when the fragment back
 * stack is empty, it puts one home fragment into polycab_fragment_container according to the
 * stored role id. onKeyDown later uses the stored role name to show a fresh home fragment or pop
 * one entry. Both methods hand the activity's fragment manager to STLHomeFragment or
 * NLMHomeFragment through their static fragmentManager fields, so those fragments can run later
 * transactions.
 */
package com.dorvoria.polycabbhandan.salesperson;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;

public class SalesHomeActivity extends ActionBarActivity {

	private Context appContext;

	SharedPreferences.Editor edit;
	SharedPreferences parentpref;

	View header;
	private TextView userFirstName;
	ActionBar action = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		action = getSupportActionBar();
		// This call sits outside the try block, so a theme that gives no action bar makes onCreate
		// fail here rather than show the toast.
		action.hide();

		setContentView(R.layout.activity_sales_home);
		appContext = getApplicationContext();


		// Every preference key read below is the quoted literal text, such as "Helper.role_fk_id",
		// so anything writing these values must use the same strings.
		parentpref = getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit = parentpref.edit();

		header = getLayoutInflater().inflate(R.layout.header, null);
		userFirstName = (TextView) header.findViewById(R.id.welcomeuser);

		try {

			// The welcome text is set only when a connection is found; offline, the view keeps the
			// layout's text. A stored first name "Sam" gives "Welcome Sam,".
			if (InternetConnectionManager
					.CheckInternetConnection(getApplicationContext())) {

				if (!parentpref.getString("Helper.sp_userFirstName", "").equals("")
						&& parentpref.getString("Helper.sp_userFirstName", "") != null) {
					userFirstName.setText("Welcome "+parentpref.getString("Helper.sp_userFirstName", "") +",");
				} else {
					userFirstName.setText("");
				}
			}

			parentpref = appContext.getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
			edit = parentpref.edit();

			// show the home screen that belongs to the logged-in role
			if (getSupportFragmentManager().getBackStackEntryCount() == 0
					&& "27".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))) {

				// Only this role's home is added to the back stack, under "fragment", leaving one
				// entry; onKeyDown's count <= 1 test treats that single entry as the manager home.
				Fragment fragment = new STLHomeFragment();
				STLHomeFragment.fragmentManager = getSupportFragmentManager();
				STLHomeFragment.fragmentManager
						.beginTransaction()
						.replace(R.id.polycab_fragment_container,
								fragment).addToBackStack("fragment")
						.commit();
			} else if (getSupportFragmentManager().getBackStackEntryCount() == 0
					&& "25".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))) {
				System.out.println("onKeyDown=====");

				// The NLM home is committed without addToBackStack, so the stack count stays at 0
				// afterwards.
				NLMHomeFragment fragment = new NLMHomeFragment();

				NLMHomeFragment.fragmentManager = getSupportFragmentManager();

				NLMHomeFragment.fragmentManager.beginTransaction()
						.replace(R.id.polycab_fragment_container,
								fragment).commit();
			}
			else if (getSupportFragmentManager().getBackStackEntryCount() == 0
					&& ("28".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))
					|| "29".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", "") )))

			{
				// Roles "28" and "29", with an empty back stack.
				System.out.println("onKeyDown=====");

				MemberHomeFragment fragment = new MemberHomeFragment();

				// The member home is handed STLHomeFragment's static manager field, not a field of
				// its own.
				STLHomeFragment.fragmentManager = getSupportFragmentManager();
				STLHomeFragment.fragmentManager
						.beginTransaction()
						.replace(R.id.polycab_fragment_container,
								fragment).commit();
			}
			else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				// Any other role id falls through to the member home. A back stack restored
				// after a re-creation keeps its screens.
				System.out.println("onKeyDown=====");

				MemberHomeFragment fragment = new MemberHomeFragment();

				STLHomeFragment.fragmentManager = getSupportFragmentManager();
				STLHomeFragment.fragmentManager
						.beginTransaction()
						.replace(R.id.polycab_fragment_container,
								fragment).commit();
			}

		} catch (Exception e) {

			// An exception from the preference reads or the transactions ends here with a logged
			// stack trace and a short "Oops!!" toast.
			e.printStackTrace();

			Toast.makeText(getApplicationContext(), "Oops!!", Toast.LENGTH_SHORT)
					.show();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, result stays false in every branch; only other keys reach the
		// superclass handler.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back handling matches roles by role_name, while onCreate matches them by role_fk_id.
			// The manager's home is itself the first back-stack entry, so it is shown again, not popped.
			if (getSupportFragmentManager().getBackStackEntryCount() <= 1
					&& "State Level Manager".equalsIgnoreCase(parentpref.getString("Helper.role_name", ""))) {
				System.out.println("onKeyDown=====");

				STLHomeFragment fragment = new STLHomeFragment();

				STLHomeFragment.fragmentManager = getSupportFragmentManager();
				STLHomeFragment.fragmentManager
						.beginTransaction()
						.replace(R.id.polycab_fragment_container,
								fragment).commit();
			}
			else if (getSupportFragmentManager().getBackStackEntryCount() == 0
					&& ("Retailer".equalsIgnoreCase(parentpref.getString("Helper.role_name", ""))
					||"Electrician".equalsIgnoreCase(parentpref.getString("Helper.role_name", ""))))

			{
				System.out.println("onKeyDown=====");

				MemberHomeFragment fragment = new MemberHomeFragment();

				STLHomeFragment.fragmentManager = getSupportFragmentManager();
				STLHomeFragment.fragmentManager
						.beginTransaction()
						.replace(R.id.polycab_fragment_container,
								fragment).commit();
			}

			else {
				// Any other role, or a deeper stack, pops the top entry; a State Level Manager
				// with two entries returns to the one under it.
				System.out.println("inside else of CN1HA on back press");
				getSupportFragmentManager().popBackStack();
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	static class ViewHolder {
		public TextView txtTitle;
		public ImageView imgIcon;
	}
}
