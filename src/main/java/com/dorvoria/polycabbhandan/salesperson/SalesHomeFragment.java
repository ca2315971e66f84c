/*
 * Serves as the sales-side home menu. onCreateView inflates the menu layout and binds every button
 * and the login preferences. onActivityCreated runs after that, so it can use those bindings to
 * set role-based visibility and attach the click handlers. Most handlers check connectivity, play
 * the shared fade animations and then replace the activity's fragment container with a new screen
 * pushed on the back stack. Logout clears the stored login flag and restarts at the home activity
 * in a fresh task. While the fragment is resumed, the root view keeps focus and swallows the back
 * key.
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
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.ChangePasswordFrgament;
import com.dorvoria.polycabbhandan.DashBoardFragment;
import com.dorvoria.polycabbhandan.HomeActivity;
import com.dorvoria.polycabbhandan.PointSummaryFragment;
import com.dorvoria.polycabbhandan.ProgramSummaryFragment;
import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.RegisterCodeFragment;
import com.dorvoria.polycabbhandan.TargetAchievementListFragment;
import com.dorvoria.polycabbhandan.TrackOrderFragment;
import com.dorvoria.polycabbhandan.TrackOrderListFragment;
import com.dorvoria.polycabbhandan.WriteToUsFrgament;
import com.dorvoria.polycabbhandan.rewardcorner.ProductListingActivity;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;

public class SalesHomeFragment extends Fragment {

	public static FragmentManager fragmentManager = null;
	private TextView logoutuser;
	private TextView userFirstName;
	private Button pointSummary;
	private Button programSummary;
	private Button dashBoard;
	private Button registerCode;
	private Button memberProfile;
	private Button rewardCorner;
	private Button target;
	private Button trackOrder;
	private Button writeToUs;
	private Button myProfile;
	private Button changePassword;
	/**
	 * Every button shares these two animations, and each click resets their duration and fill
	 * before starting them, so a change made in one handler shows up in all of them.
	 */
	private AlphaAnimation alphaDown;
	private AlphaAnimation alphaUp;
	/**
	 * The field is reused, so each offline click replaces the reference with a newly built toast.
	 */
	private Toast toast = null;
	DrawerLayout drawerLayout = null;
	private Intent intent;
	SharedPreferences parentpref;
	Context context;
	View rootView;
	SharedPreferences.Editor edit;

	/**
	 * The dialog is kept in a field because its Yes and No listeners are built before it exists.
	 * It is assigned just before show(), so it is set by the time either button can be pressed.
	 */
	private Dialog alert = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.activity_menu, container, false);
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1.0f);
		context = getActivity();
		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
		programSummary = (Button) rootView.findViewById(R.id.program_summary);
		pointSummary = (Button) rootView.findViewById(R.id.point_summary);
		dashBoard = (Button) rootView.findViewById(R.id.dash_board);
		registerCode = (Button) rootView.findViewById(R.id.register_code);
		rewardCorner = (Button) rootView.findViewById(R.id.reward_corner);
		memberProfile = (Button) rootView.findViewById(R.id.member_profile);
		myProfile = (Button) rootView.findViewById(R.id.mera_profile);
		target = (Button) rootView.findViewById(R.id.target);
		trackOrder = (Button) rootView.findViewById(R.id.track_order);
		changePassword = (Button) rootView.findViewById(R.id.change_password);
		writeToUs = (Button) rootView.findViewById(R.id.write_to_us);
		logoutuser = (TextView) rootView.findViewById(R.id.logoutuser);
		// The drawer is looked up in the hosting activity's view tree rather than in rootView,
		// because it belongs to the activity layout and not to this fragment's layout.
		drawerLayout = (DrawerLayout) getActivity().findViewById(
				R.id.drawer_layout);
		// The preferences file is named by Helper.loginStatus. The single editor created below is
		// kept and later used by the logout handler.
		parentpref = context.getSharedPreferences(Helper.loginStatus,
				context.MODE_PRIVATE);
		edit = parentpref.edit();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The role match ignores case, and a null role_name simply fails the match. For "State
		// Level Manager" only program summary is forced visible and the other buttons keep their
		// layout defaults. Any other role loses dashboard and member profile and gets point
		// summary.
		if("State Level Manager".equalsIgnoreCase(Helper.role_name)){
			programSummary.setVisibility(View.VISIBLE);
		} 
		else {
			dashBoard.setVisibility(View.GONE);
			memberProfile.setVisibility(View.GONE);
			pointSummary.setVisibility(View.VISIBLE);
		}
		logoutuser.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {
				AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(
						getActivity());
				dialogbuilder.setTitle("Logout");
				dialogbuilder.setMessage("Do You Really Want to Logout?");
				dialogbuilder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// commit() writes synchronously, so the false login flag is on
								// disk before the home activity starts and reads it.
								edit.putBoolean("loginStatus", false);
								edit.commit();
								alert.cancel();
								Intent intent = new Intent(getActivity(),
										HomeActivity.class);
								// NEW_TASK together with CLEAR_TASK removes every existing
								// activity in the task. Pressing back from the home activity
								// therefore cannot return to this menu.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// The static role code is cleared so it does not carry over into
								// the next login.
								Helper.role_code = null;
								startActivity(intent);
								getActivity().finish();

							}
						});
				dialogbuilder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								System.out.println("9");
								alert.dismiss();

							}
						});
				// The dialog is built and stored in the field before it is shown, which the button
				// listeners above depend on.
				alert = dialogbuilder.create();
				alert.show();
			}

		});
		// The greeting is set only when a connection exists. Offline, the welcome view keeps
		// whatever text the layout gave it.
		if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
			// A null Helper.userFirstName is treated as an expired session, and the user is asked
			// to log in again.
			if (Helper.userFirstName != null) {
				userFirstName.setText("Welcome " + Helper.sp_userFirstName
						+ ".");
			} else {
				userFirstName.setText("Session Expired,Please Re-login!");
			}
		}
		pointSummary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
					// The button fades to 30% opacity over 1000 ms and back to full over 500 ms.
					// Fill-after keeps each animation's end alpha once it finishes. The same
					// settings repeat in every animated handler.
					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					pointSummary.startAnimation(alphaDown);
					pointSummary.startAnimation(alphaUp);
					PointSummaryFragment f = new PointSummaryFragment();
					// The target's static fragmentManager is set to the activity's manager first,
					// and the transaction is then begun from that same static field.
					PointSummaryFragment.fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = PointSummaryFragment.fragmentManager
							.beginTransaction();
					// replace removes whatever the container holds, here this menu.
					// addToBackStack("f") lets a back-stack pop bring the menu back. Every handler
					// in this class uses the same entry name "f".
					fragmentTransaction.replace(
							R.id.polycab_fragment_container, f);
					fragmentTransaction.addToBackStack("f");
					// commit() schedules the transaction to run on the main thread rather than
					// running it immediately.
					fragmentTransaction.commit();

				} else {
					// Offline clicks show a long toast centred on screen and do not navigate.
					toast = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		programSummary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View paramView) {

						if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
							alphaDown.setDuration(1000);
							alphaUp.setDuration(500);
							alphaDown.setFillAfter(true);
							alphaUp.setFillAfter(true);
							programSummary.startAnimation(alphaDown);
							programSummary.startAnimation(alphaUp);
							// This repeats the role check, so for any other role the click only
							// plays the animation and navigates nowhere.
							if("State Level Manager".equalsIgnoreCase(Helper.role_name)){
								ProgramSummaryFragment f = new ProgramSummaryFragment();
								ProgramSummaryFragment.fragmentManager = getActivity()
										.getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = ProgramSummaryFragment.fragmentManager
										.beginTransaction();
								fragmentTransaction.replace(
										R.id.polycab_fragment_container, f);
								fragmentTransaction.addToBackStack("f");
								fragmentTransaction.commit();
							}

						} else {
							toast = Toast.makeText(getActivity(),
									"No Internet Connection,Try Again",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

					}
				});
		dashBoard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					dashBoard.startAnimation(alphaDown);
					dashBoard.startAnimation(alphaUp);
					DashBoardFragment f = new DashBoardFragment();
					DashBoardFragment.fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = DashBoardFragment.fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(
							R.id.polycab_fragment_container, f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();

				} else {
					toast = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		registerCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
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
					fragmentTransaction.replace(
							R.id.polycab_fragment_container, f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();

				} else {
					toast = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		myProfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					myProfile.startAnimation(alphaDown);
					myProfile.startAnimation(alphaUp);
					// The shared flag is raised before the profile fragment is created, and
					// nothing in this class resets it.
					Helper.myProfileTrue = true;
					MyProfileFragment f = new MyProfileFragment();
					MyProfileFragment.fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = MyProfileFragment.fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(
							R.id.polycab_fragment_container, f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();

				} else {
					toast = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		memberProfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					memberProfile.startAnimation(alphaDown);
					memberProfile.startAnimation(alphaUp);
					// Member profile opens a separate activity by its fully qualified class-name
					// string. It therefore goes on the activity stack, not the fragment back
					// stack.
					intent = new Intent();
					intent.setClassName(getActivity(),
							"com.dorvoria.polycabbhandan.MemberLoginActivity");
					startActivity(intent);

				} else {
					toast = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		rewardCorner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				// This button has no connectivity check. The reward corner is a fragment, shown in
				// this activity's container.
				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				rewardCorner.startAnimation(alphaDown);
				rewardCorner.startAnimation(alphaUp);
				ProductListingActivity f=new ProductListingActivity();
				ProductListingActivity.fragmentManager=getActivity().getSupportFragmentManager();
				FragmentTransaction ft=ProductListingActivity.fragmentManager.beginTransaction();
				ft.replace(R.id.polycab_fragment_container,f);
				ft.addToBackStack("f");
				ft.commit();

			}
		});
		target.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				// Target skips both the connectivity check and the animation, and opens the list
				// at once.
				TargetAchievementListFragment f = new TargetAchievementListFragment();
				TargetAchievementListFragment.fragmentManager = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = TargetAchievementListFragment.fragmentManager
						.beginTransaction();
				fragmentTransaction
						.replace(R.id.polycab_fragment_container, f);
				fragmentTransaction.addToBackStack("f");
				fragmentTransaction.commit();

			}
		});
		trackOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					trackOrder.startAnimation(alphaDown);
					trackOrder.startAnimation(alphaUp);
					// State Level Managers get TrackOrderFragment and every other role gets
					// TrackOrderListFragment. Both use the same container and the same back-stack
					// name.
					if("State Level Manager".equalsIgnoreCase(Helper.role_name)){
						TrackOrderFragment f = new TrackOrderFragment();
						TrackOrderFragment.fragmentManager = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = TrackOrderFragment.fragmentManager
								.beginTransaction();
						fragmentTransaction
								.replace(R.id.polycab_fragment_container, f);
						fragmentTransaction.addToBackStack("f");
						fragmentTransaction.commit();
					} else {
						TrackOrderListFragment f = new TrackOrderListFragment();
						TrackOrderListFragment.fragmentManager = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = TrackOrderListFragment.fragmentManager
								.beginTransaction();
						fragmentTransaction
								.replace(R.id.polycab_fragment_container, f);
						fragmentTransaction.addToBackStack("f");
						fragmentTransaction.commit();
					}
				}
				else {
					toast = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		changePassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					changePassword.startAnimation(alphaDown);
					changePassword.startAnimation(alphaUp);
					// Change password follows the same online-check, animate and replace steps as
					// the other menu buttons.
					ChangePasswordFrgament f = new ChangePasswordFrgament();
					ChangePasswordFrgament.fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = ChangePasswordFrgament.fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(
							R.id.polycab_fragment_container, f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();

				} else {
					toast = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		writeToUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					writeToUs.startAnimation(alphaDown);
					writeToUs.startAnimation(alphaUp);
					// Write-to-us follows the same online-check, animate and replace steps as the
					// other menu buttons.
					WriteToUsFrgament f = new WriteToUsFrgament();
					WriteToUsFrgament.fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = WriteToUsFrgament.fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(
							R.id.polycab_fragment_container, f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();

				} else {
					toast = Toast.makeText(getActivity(),
							"No Internet Connection,Try Again",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});

	}
	@Override
	public void onResume() {
		super.onResume();

	    // A key listener only receives key events while its view has focus.
	    // Focusable-in-touch-mode lets the root view take focus during touch use, and focus is
	    // requested again on every resume.
	    rootView.setFocusableInTouchMode(true);
	    rootView.requestFocus();
	    rootView.setOnKeyListener(new OnKeyListener() {
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
	        	     	    
	        	    // onKey is called for both key down and key up. Each press is therefore logged
	        	    // twice, and back is consumed on both events.
	        	    Log.e("****************","keyCode: "+keyCode);
	        	    // consume the back key so it does nothing on this screen
	        	    if(keyCode == android.view.KeyEvent.KEYCODE_BACK) {
	        	        Log.i("========***", "onKey Back listener is working!!!");
	        	        return true;
	        	    } else {
	        	        // Returning false for other keys lets them continue to normal dispatch.
	        	        return  false;
	        	    }	
	        	    
	        }
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}
}
