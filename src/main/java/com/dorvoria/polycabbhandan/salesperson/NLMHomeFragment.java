/*
 * Builds the home menu for this user role. Six buttons each check connectivity, play a short fade,
 * and then act: five swap a new fragment into polycab_fragment_container on the back stack, and
 * the member-profile button starts a separate activity by class name. Views are looked up in
 * onCreateView and wired in onActivityCreated, so the listeners rely on the fields set in that
 * earlier step. The login preferences file supplies the greeting, and the logout dialog clears it
 * and restarts HomeActivity in a fresh task. While the fragment is resumed, its root view holds
 * focus and swallows the back key.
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
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.ChangePasswordFrgament;
import com.dorvoria.polycabbhandan.DashBoardFragment;
import com.dorvoria.polycabbhandan.HomeActivity;
import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.RegisterCodeFragment;
import com.dorvoria.polycabbhandan.TrackOrderFragment;
import com.dorvoria.polycabbhandan.WriteToUsFrgament;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;

public class NLMHomeFragment extends Fragment {

	private Button dashBoard,registerCode,memberProfile,trackOrder,changePassword,writeToUs;
	private TextView logoutuser,userFirstName;
	SharedPreferences parentpref;
	private Intent intent;
	View rootView;
	SharedPreferences.Editor edit;
	private Toast t = null;
	DrawerLayout dl = null;
	public static FragmentManager fragmentManager = null;
	/**
	 * These two animations are shared by all six buttons; each click sets their duration and
	 * fillAfter before starting them.
	 */
	private AlphaAnimation alphaDown, alphaUp;
	/**
	 * Kept as a field so the Yes and No callbacks, which are built before create(), can close the
	 * dialog that create() later returns.
	 */
	private Dialog alert=null;

	public NLMHomeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_menu_nlm, container, false);

		// This file holds the login flag and the first name, and it is the
		// same file the logout handler clears.
		parentpref = getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit = parentpref.edit();

		// One fades to 30% opacity and the other back to full; durations are set at click time,
		// not here.
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1.0f);

		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
		dashBoard = (Button) rootView.findViewById(R.id.dash_board);
		registerCode = (Button) rootView.findViewById(R.id.register_code);
		memberProfile = (Button) rootView.findViewById(R.id.member_profile);
		trackOrder = (Button) rootView.findViewById(R.id.track_order);
		changePassword = (Button) rootView.findViewById(R.id.change_password);
		writeToUs = (Button) rootView.findViewById(R.id.write_to_us);
		logoutuser = (TextView) rootView.findViewById(R.id.logoutuser);
		dl = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);

		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Points the static Helper field at the MyPREFERENCES file, a different file from the
		// login file read below; any code reading Helper.sharedpreferences afterwards gets this
		// file.
		Helper.sharedpreferences = getActivity().getSharedPreferences(Helper.MyPREFERENCES, Context.MODE_PRIVATE);

		// Log out button setup Start
		logoutuser.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(getActivity());
				dialogbuilder.setTitle("Logout");
				dialogbuilder.setMessage("Do You Really Want to Logout?");

				dialogbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alert.cancel();
						SharedPreferences parentpref = getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = parentpref.edit();
						// Setting the flag to false and the name to "" makes the greeting code in
						// these fragments show the session-expired text; commit() writes
						// synchronously, so the values are stored before the new task starts.
						edit.putBoolean("loginStatus", false);
						edit.putString("Helper.sp_userFirstName", "");
						edit.commit();
						Intent i = new Intent(getActivity(), HomeActivity.class);
						// CLEAR_TASK together with NEW_TASK removes every activity in the current
						// task, so HomeActivity becomes the only one and Back cannot return to the
						// logged-in menu.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The in-memory role is cleared along with the stored flag and name.
						Helper.role_code=null;
						startActivity(i);
						getActivity().finish();

					}
				});

				dialogbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("9");
						alert.dismiss();
					}
				});
				// create() runs on each tap of the logout text, so every tap builds a new dialog
				// and overwrites the field the callbacks use.
				alert = dialogbuilder.create();
				alert.show();
			}
		});
		// Log out button setup End

		if (InternetConnectionManager.CheckInternetConnection(getActivity())) {

			// Runs only when online; offline, the greeting keeps whatever text the layout gives
			// it. A missing key returns the "" default, so both a missing name and a cleared name
			// give the session-expired message; a stored name N yields "Welcome N,".
			if (parentpref.getString("Helper.sp_userFirstName", "").equals("") || parentpref.getString("Helper.sp_userFirstName", "") == null) {
				userFirstName.setText("Session Expired,Please Relogin!");
			} else {
				userFirstName.setText("Welcome " + parentpref.getString("Helper.sp_userFirstName", "") + ",");
			}
		}

		dashBoard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Connectivity is checked again at click time, so a connection lost after the
				// screen opened shows the toast instead of navigating.
				if (InternetConnectionManager.CheckInternetConnection(getActivity()) == true) {

					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					// fillAfter keeps the final alpha once an animation ends; starting alphaUp
					// right after alphaDown on the same view replaces the first animation, so the
					// button settles at full opacity.
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					dashBoard.startAnimation(alphaDown);
					dashBoard.startAnimation(alphaUp);
					
					DashBoardFragment fragment = new DashBoardFragment();
					// The transaction is begun through the target's static manager field, so that
					// field must be assigned first; the same pattern repeats for the other
					// fragment buttons.
					DashBoardFragment.fragmentManager = getActivity().getSupportFragmentManager();
					android.support.v4.app.FragmentTransaction fragmentTransaction = DashBoardFragment.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, fragment);
					// The back-stack entry lets Back pop the new screen and restore this menu;
					// every fragment button uses the same entry name "f".
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				} else {
					// Centered with zero offsets; the field keeps only the latest toast.
					t = Toast.makeText(getActivity(), "No Internet Connection,Try Again", Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});

		registerCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (InternetConnectionManager.CheckInternetConnection(getActivity()) == true) {

					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					registerCode.startAnimation(alphaDown);
					registerCode.startAnimation(alphaUp);
					
					RegisterCodeFragment fragment = new RegisterCodeFragment();
					RegisterCodeFragment.fragmentManager = getActivity().getSupportFragmentManager();
					android.support.v4.app.FragmentTransaction fragmentTransaction = RegisterCodeFragment.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, fragment);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				} else {
					t = Toast.makeText(getActivity(), "No Internet Connection,Try Again", Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});

		memberProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (InternetConnectionManager.CheckInternetConnection(getActivity()) == true) {

					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					memberProfile.startAnimation(alphaDown);
					memberProfile.startAnimation(alphaUp);
					
					// This button leaves the fragment stack alone and opens an activity named by a
					// string, so a renamed class would only be caught at run time as a missing
					// activity.
					intent = new Intent();
					intent.setClassName(getActivity(), "com.dorvoria.polycabbhandan.MemberLoginActivity");
					startActivity(intent);
				} else {
					t = Toast.makeText(getActivity(), "No Internet Connection,Try Again", Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}

			}
		});

		trackOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (InternetConnectionManager.CheckInternetConnection(getActivity()) == true) {

					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					trackOrder.startAnimation(alphaDown);
					trackOrder.startAnimation(alphaUp);
					
					TrackOrderFragment fragment = new TrackOrderFragment();
					TrackOrderFragment.fragmentManager = getActivity().getSupportFragmentManager();
					android.support.v4.app.FragmentTransaction fragmentTransaction = TrackOrderFragment.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, fragment);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				} else {
					t = Toast.makeText(getActivity(), "No Internet Connection,Try Again", Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});

		changePassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (InternetConnectionManager.CheckInternetConnection(getActivity()) == true) {

					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					changePassword.startAnimation(alphaDown);
					changePassword.startAnimation(alphaUp);
					
					ChangePasswordFrgament fragment = new ChangePasswordFrgament();
					ChangePasswordFrgament.fragmentManager = getActivity().getSupportFragmentManager();
					android.support.v4.app.FragmentTransaction fragmentTransaction = ChangePasswordFrgament.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, fragment);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				} else {
					t = Toast.makeText(getActivity(), "No Internet Connection,Try Again", Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}

			}
		});

		writeToUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (InternetConnectionManager.CheckInternetConnection(getActivity()) == true) {

					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					writeToUs.startAnimation(alphaDown);
					writeToUs.startAnimation(alphaUp);
					
					WriteToUsFrgament fragment = new WriteToUsFrgament();
					WriteToUsFrgament.fragmentManager = getActivity().getSupportFragmentManager();
					android.support.v4.app.FragmentTransaction fragmentTransaction = WriteToUsFrgament.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, fragment);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				} else {
					t = Toast.makeText(getActivity(), "No Internet Connection,Try Again", Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
        // A view receives key events through setOnKeyListener only while it has focus, so focus is
        // requested on every resume before the listener is attached.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Consume the back key while this fragment is shown
        rootView.setOnKeyListener(new View.OnKeyListener() 
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) 
            {
                    boolean callFinishOnBackKey = false;
                    Log.e("****************", "keyCode: " + keyCode); 

                    // True is returned for both the down and up events of the back key, so neither
                    // reaches the activity; every other key returns false and passes on after
                    // being logged.
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {                        
                        Log.i("========***", "onKey Back listener is working!!!");
                        callFinishOnBackKey = true;
                    }                      

                    return callFinishOnBackKey;
            }
        });
    }
	@Override
	public void onDetach() {
		super.onDetach();
		
	}
}
