/*
 * Builds the salesperson member menu screen and routes each menu button to its own screen inside
 * the activity's fragment container. onCreateView inflates the layout, opens the login-status
 * preferences file and finds the views. onActivityCreated then uses those views and preferences to
 * wire every listener and set the welcome line, so it depends on onCreateView having run first.
 * Each button shows the same pair of shared alpha animations, then replaces the container with a
 * new fragment and pushes the change onto the back stack. Most buttons first check for an internet
 * connection and show a centered toast when there is none. The logout link clears the saved login
 * state and restarts the app at HomeActivity in a fresh task.
 */
package com.dorvoria.polycabbhandan.salesperson;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.ChangePasswordFrgament;
import com.dorvoria.polycabbhandan.HomeActivity;
import com.dorvoria.polycabbhandan.PointSummaryFragment;
import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.RegisterCodeFragment;
import com.dorvoria.polycabbhandan.TrackOrderFragment;
import com.dorvoria.polycabbhandan.TrackOrderListFragment;
import com.dorvoria.polycabbhandan.WriteToUsFrgament;
import com.dorvoria.polycabbhandan.rewardcorner.ProductListingActivity;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;

public class MemberHomeFragment extends Fragment {
	public static FragmentManager fragmentManager = null;
	private Button pointSummary;
	private Button registerCode;
	private Button rewardCorner;
	private Button myProfile;
	private Button trackOrder;
	private Button changePassword;
	private Button writeToUs;
	private AlphaAnimation alphaDown;
	private AlphaAnimation alphaUp;
	/**
	 * Holds the most recent "no connection" toast; each offline click overwrites it with a new
	 * toast.
	 */
	private Toast t = null;
	DrawerLayout dl = null;
	/**
	 * Holds the logout dialog so that its own Yes and No handlers can close it; it is assigned
	 * just before the dialog is shown.
	 */
	private Dialog alert = null;
	private Intent intent;

	private TextView userFirstName, logoutuser;

	View rootView;
	/**
	 * Preferences file named by Helper.loginStatus; the welcome line, the track-order role check
	 * and the logout handler all read or write this same file.
	 */
	SharedPreferences parentpref;
	SharedPreferences.Editor edit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_menu_member, container,
				false);

		// Opened before onActivityCreated runs, because the welcome text and the track-order
		// listener read parentpref from there.
		parentpref = getActivity().getSharedPreferences(Helper.loginStatus,
				Context.MODE_PRIVATE);
		edit = parentpref.edit();

		// alphaDown fades from full opacity to 30 percent and alphaUp fades back. Every button
		// shares these two objects, and each click sets their duration and fill again.
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1.0f);

		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
		pointSummary = (Button) rootView.findViewById(R.id.point_summary);
		registerCode = (Button) rootView.findViewById(R.id.register_code);
		rewardCorner = (Button) rootView.findViewById(R.id.reward_corner);
		myProfile = (Button) rootView.findViewById(R.id.mera_profile);
		trackOrder = (Button) rootView.findViewById(R.id.track_order);
		changePassword = (Button) rootView.findViewById(R.id.change_password);
		writeToUs = (Button) rootView.findViewById(R.id.write_to_us);
		logoutuser = (TextView) rootView.findViewById(R.id.logoutuser);
		// The drawer is looked up in the host activity's layout, not in this fragment's view, so
		// it is null if the activity has no view with that id.
		dl = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sets the app-wide Helper.sharedpreferences to the MyPREFERENCES file. This is a
		// different file from parentpref, and nothing in this fragment reads it afterwards.
		Helper.sharedpreferences = getActivity().getSharedPreferences(
				Helper.MyPREFERENCES, Context.MODE_PRIVATE);

		/*
		 * Logout Section Start
		 */
		logoutuser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Showing Alert Message
				AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(
						getActivity());
				dialogbuilder.setTitle("Logout");
				dialogbuilder.setMessage("Do You Really Want to Logout?");
				dialogbuilder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								// alert is already set at this point, because the button can only
								// be pressed after create() has assigned it and the dialog has
								// been shown.
								alert.cancel();
								//** Clear last saved user information start ***************
	                    		   
	                    		   SharedPreferences parentpref= getActivity().getSharedPreferences(Helper.loginStatus,
	                        				Context.MODE_PRIVATE);
	                   	     	   SharedPreferences.Editor edit = parentpref.edit();
	                   	     	   // These keys are literal strings. The name key is the same
	                   	     	   // "Helper.sp_userFirstName" text that the welcome section
	                   	     	   // reads, so clearing it makes the next welcome check fall into
	                   	     	   // the session-expired branch.
	                   	     	   edit.putBoolean("loginStatus", false);
	                       	 	   edit.putString("Helper.sp_userFirstName", "");
	                   	     	   // commit writes synchronously, so the logged-out state is saved
	                   	     	   // before HomeActivity is started on the next lines.
	                   	     	   edit.commit();
	                   	     	  
	                    	   //** Clear last saved user information end ***************
								Intent i = new Intent(getActivity(),
										HomeActivity.class);
								// NEW_TASK together with CLEAR_TASK removes every activity in the
								// current task, so HomeActivity becomes the root and Back cannot
								// return to the member menu.
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// Clears the app-wide role code so that no role from the old
								// session stays in Helper after logout.
								Helper.role_code = null;
								startActivity(i);
								// Finishes the current activity as well, so it does not linger
								// once the new task has started.
								getActivity().finish();
							}
						});
				/* Setting Negative Button info */
				dialogbuilder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								System.out.println("9");
								// Closes the dialog and leaves every saved preference unchanged.
								alert.dismiss();
							}
						});
				alert = dialogbuilder.create();
				alert.show();
			}
		});

		/*
		 * Logout Section End
		 */

		/*
		 * Welcome User Section start... shows the last saved user name when an
		 * internet connection is available
		 */
		if (InternetConnectionManager
				.CheckInternetConnection(getActivity()) == true) {
			// Will ensure user name is available or not
			if (!parentpref.getString("Helper.sp_userFirstName", "").equals("")
					&& parentpref.getString("Helper.sp_userFirstName", "") != null) {
				// Runs only when the device is online and the stored name is non-empty. For
				// example, a stored "ABC" shows "Welcome ABC,". When offline, neither branch runs,
				// and the text view keeps the text it has from the layout.
				userFirstName.setText("Welcome "
						+ parentpref.getString("Helper.sp_userFirstName", "")
						+ ",");
			}
			// When name will be blank or empty
			else {
				// Reached when the name key is missing or holds an empty string, which is also the
				// state the logout handler leaves behind.
				userFirstName.setText("Session Expired,Please Relogin!");
			}

		}

		/*
		 * Welcome User Section end
		 */

		pointSummary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (InternetConnectionManager
						.CheckInternetConnection(getActivity()) == true) {

					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					// The fade-down is started and then the fade-up is started right after it on
					// the same view. Both animations keep their final state because fillAfter is
					// true.
					pointSummary.startAnimation(alphaDown);
					pointSummary.startAnimation(alphaUp);
					PointSummaryFragment f = new PointSummaryFragment();
					// The transaction is begun from this static field on the target class, so the
					// field has to be assigned before the next statement runs.
					PointSummaryFragment.fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = PointSummaryFragment.fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container,
							f);
					// Every button uses the same back-stack name "f". Popping the back stack
					// therefore undoes the latest replace and brings this menu back.
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				} else {
					// Offline clicks only show this toast; no animation plays and no fragment
					// change happens.
					t = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});
		registerCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (InternetConnectionManager
						.CheckInternetConnection(getActivity()) == true) {

					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					registerCode.startAnimation(alphaDown);
					registerCode.startAnimation(alphaUp);
					RegisterCodeFragment f = new RegisterCodeFragment();
					RegisterCodeFragment.fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = RegisterCodeFragment.fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container,
							f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				} else {
					t = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}

			}
		});

		myProfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (InternetConnectionManager
						.CheckInternetConnection(getActivity()) == true) {

					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					myProfile.startAnimation(alphaDown);
					myProfile.startAnimation(alphaUp);
					// Sets the app-wide profile flag to true before the profile screen is created,
					// so the flag is already set when that fragment starts.
					Helper.myProfileTrue = true;
					MyProfileFragment f = new MyProfileFragment();
					MyProfileFragment.fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = MyProfileFragment.fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container,
							f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				} else {
					t = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}

			}
		});
		rewardCorner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other buttons, this one does not check for an internet connection, so
				// the product listing opens even when the device is offline.
				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				rewardCorner.startAnimation(alphaDown);
				rewardCorner.startAnimation(alphaUp);
				// The instance is passed to replace() on a fragment transaction, so this class is
				// used here as a fragment, whatever its name suggests.
				ProductListingActivity f = new ProductListingActivity();
				ProductListingActivity.fragmentManager = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction ft = ProductListingActivity.fragmentManager
						.beginTransaction();
				ft.replace(R.id.polycab_fragment_container, f);
				ft.addToBackStack("f");
				ft.commit();
			}
		});
		trackOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (InternetConnectionManager
						.CheckInternetConnection(getActivity()) == true) {

					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					trackOrder.startAnimation(alphaDown);
					trackOrder.startAnimation(alphaUp);

					// Used for Accessing user role or designation
					if (!parentpref.getString("Helper.role_name", "").equals(
							"")
							&& "State Level Manager"
									.equalsIgnoreCase(parentpref.getString(
											"Helper.role_name", ""))) {
						TrackOrderFragment f = new TrackOrderFragment();
						TrackOrderFragment.fragmentManager = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = TrackOrderFragment.fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(
								R.id.polycab_fragment_container, f);
						fragmentTransaction.addToBackStack("f");
						fragmentTransaction.commit();
					} else {
						// This is the fallback for every role other than State Level Manager.
						TrackOrderListFragment f = new TrackOrderListFragment();
						TrackOrderListFragment.fragmentManager = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = TrackOrderListFragment.fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(
								R.id.polycab_fragment_container, f);
						fragmentTransaction.addToBackStack("f");
						fragmentTransaction.commit();
					}

				} else {
					t = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});
		changePassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (InternetConnectionManager
						.CheckInternetConnection(getActivity()) == true) {

					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					changePassword.startAnimation(alphaDown);
					changePassword.startAnimation(alphaUp);
					ChangePasswordFrgament f = new ChangePasswordFrgament();
					ChangePasswordFrgament.fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = ChangePasswordFrgament.fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container,
							f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();

				} else {
					t = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}

			}
		});
		writeToUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (InternetConnectionManager
						.CheckInternetConnection(getActivity()) == true) {

					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					writeToUs.startAnimation(alphaDown);
					writeToUs.startAnimation(alphaUp);
					WriteToUsFrgament f = new WriteToUsFrgament();
					WriteToUsFrgament.fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = WriteToUsFrgament.fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container,
							f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				} else {
					t = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

		// The root view has to be focusable in touch mode and hold focus, or key events would not
		// reach the listener that is set below.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		// The listener is set again on every resume. Each call replaces the previous listener, so
		// only one listener is ever attached to the view.
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.e("****************", "keyCode: " + keyCode);
				// A key listener gets both the down and the up event. Returning true for both
				// reports the back key as consumed by this view while it has focus.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Log.i("========***", "onKey Back listener is working!!!");

					return true;
				} else {
					// Every other key returns false, so it continues through normal key dispatch.
					return false;
				}
			}
		});

	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

}
