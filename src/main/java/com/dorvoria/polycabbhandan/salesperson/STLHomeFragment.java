/*
 * Builds the salesperson menu screen: a set of buttons and a logout label, each wired in
 * onActivityCreated to swap another screen into the activity's polycab_fragment_container or to
 * start an activity. Views are looked up in onCreateView, so listeners can only be attached after
 * it has run, and the login-status preferences opened there also supply the welcome name. Most
 * buttons first check connectivity through InternetConnectionManager and show a centered toast
 * instead of navigating when offline. Each fragment opened gets the activity's support
 * FragmentManager through its static field before a back-stacked replace transaction, and onResume
 * makes the root view swallow the back key.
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
import com.dorvoria.polycabbhandan.ProgramSummaryFragment;
import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.RegisterCodeFragment;
import com.dorvoria.polycabbhandan.TargetAchievementListFragment;
import com.dorvoria.polycabbhandan.TrackOrderFragment;
import com.dorvoria.polycabbhandan.WriteToUsFrgament;
import com.dorvoria.polycabbhandan.rewardcorner.ProductListingActivity;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;

/**
 * Hosted by an activity whose layout holds both drawer_layout and polycab_fragment_container;
 * every fragment opened here replaces whatever that container shows.
 */
public class STLHomeFragment extends Fragment{
	/**
	 * Menu buttons bound in onCreateView; each one gets its click listener in onActivityCreated.
	 */
	private Button programSummary,dashBoard,registerCode,myProfile,trackOrder,
	changePassword,writeToUs,memberProfile,rewardCorner,target;
	private TextView logoutuser;
	SharedPreferences.Editor edit;
	public static FragmentManager fragmentManager = null;
	View rootView;

	private Intent intent;
	private TextView userFirstName;

	/**
	 * The same two animation objects are shared by every button. Their durations and fill-after
	 * are set again on each click rather than here.
	 */
	private AlphaAnimation alphaDown ;
	private AlphaAnimation alphaUp;

	/**
	 * Holds the most recent no-connection toast; each offline click replaces it with a new one.
	 */
	private Toast t = null;

	/**
	 * Opened on the login-status preference file in onCreateView and read again in
	 * onActivityCreated for the welcome name.
	 */
	SharedPreferences parentpref;
	DrawerLayout dl = null;

	/**
	 * The logout confirmation is kept in a field because its Yes and No handlers are created
	 * before the dialog exists. They read this field only when clicked, by which time it has been
	 * assigned.
	 */
	private Dialog alert = null;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.activity_menu_stl, container,
				false);

		parentpref =  getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit = parentpref.edit();

		// alphaDown fades from full opacity to 30%, and alphaUp fades from 30% back to full.
		alphaDown = new AlphaAnimation(1, 0.3f); 
		alphaUp = new AlphaAnimation(0.3f, 1); 



		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);

		programSummary = (Button) rootView.findViewById(R.id.program_summary);
		dashBoard = (Button) rootView.findViewById(R.id.dash_board);
		registerCode = (Button) rootView.findViewById(R.id.register_code);
		rewardCorner = (Button) rootView.findViewById(R.id.reward_corner);
		memberProfile = (Button) rootView.findViewById(R.id.member_profile);
		myProfile = (Button) rootView.findViewById(R.id.mera_profile);

		target = (Button) rootView.findViewById(R.id.tagetvsachivement);

		trackOrder = (Button) rootView.findViewById(R.id.track_order);
		changePassword = (Button) rootView.findViewById(R.id.change_password);
		writeToUs = (Button) rootView.findViewById(R.id.write_to_us);
		logoutuser  = (TextView) rootView.findViewById(R.id.logoutuser);

		// Looked up on the activity, not on rootView, because the drawer belongs to the hosting
		// activity's layout. The result is null if that layout has no such id.
		dl = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Points Helper's shared static preferences at the MyPREFERENCES file each time the
		// activity is created.
		Helper.sharedpreferences = getActivity().getSharedPreferences(Helper.MyPREFERENCES,Context.MODE_PRIVATE);

		logoutuser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				final AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(getActivity());
				dialogbuilder.setTitle("Logout");
				dialogbuilder.setMessage("Do You Really Want to Logout?");

				dialogbuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,final int which) {

						// Closes the dialog before the activity is finished below, so the dialog
						// window is not left on a finishing activity.
						alert.cancel();
						SharedPreferences parentpref =  getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = parentpref.edit();
						// Clears the flag and the name under the same keys the welcome text reads.
						// commit writes synchronously, so the values are on disk before
						// HomeActivity starts.
						edit.putBoolean("loginStatus", false);
						edit.putString("Helper.sp_userFirstName", "");
						edit.commit();
						Intent logoutIntent =new Intent(getActivity(),HomeActivity.class);
						// The logged-in screens go with the old task.
						logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						// CLEAR_TOP is added on top of the flags already set; setFlags above
						// replaced any earlier flags.
						logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Resets Helper's static role code so no role survives into the logged-out
						// task.
						Helper.role_code = null;
						startActivity(logoutIntent);
						// Finishes the menu's activity as well, so it is not left behind once
						// HomeActivity starts.
						getActivity().finish();
					}
				});

				dialogbuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,final int which) {
						System.out.println("9");
						// No only closes the dialog; the login state is left unchanged.
						alert.dismiss();

					}
				});

				// Assigned before show so that the button handlers above find a dialog to close.
				alert = dialogbuilder.create();
				alert.show();
			}        	
		});



		// The greeting is only set when online; offline, the text from the layout stays as it is.
		if(InternetConnectionManager.CheckInternetConnection(getActivity()))
		{
			// An empty stored name, which is also the default when the key is missing, shows the
			// session-expired message. For example, a stored name of "A" gives "Welcome A,".
			if (!parentpref.getString("Helper.sp_userFirstName","").equals("")
					&& parentpref.getString("Helper.sp_userFirstName","")!=null){
				userFirstName.setText("Welcome "+parentpref.getString("Helper.sp_userFirstName","")+",");
			}
			else{
				userFirstName.setText("Session Expired,Please Relogin!");
			}
		}



		programSummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(InternetConnectionManager.CheckInternetConnection(getActivity()))
				{

					// fillAfter keeps the view at the animation's end alpha once it stops, instead
					// of snapping back.
					alphaDown.setDuration(1000); 
					alphaUp.setDuration(500); 
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					programSummary.startAnimation(alphaDown);
					programSummary.startAnimation(alphaUp);


					Fragment f = new ProgramSummaryFragment();

					// The target fragment's static manager field is set first, and the transaction
					// is then built from that same field.
					ProgramSummaryFragment.fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = ProgramSummaryFragment.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, f);
					// Adding to the back stack lets a back press pop the new screen and restore
					// the container's previous content.
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				}
				else{
					// A long toast shown at the screen center; no navigation happens while
					// offline.
					t = android.widget.Toast.makeText(getActivity(), "No Internet Connection,Try Again", android.widget.Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});


		dashBoard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(InternetConnectionManager.CheckInternetConnection(getActivity()))
				{


					alphaDown.setDuration(1000); 
					alphaUp.setDuration(500); 
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					dashBoard.startAnimation(alphaDown);
					dashBoard.startAnimation(alphaUp);


					Fragment f = new DashBoardFragment();

					// Same pattern as the program summary button: a static manager is handed over,
					// then the fragment replaces the container content with a back-stack entry.
					DashBoardFragment.fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = DashBoardFragment.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				}
				else{
					t = android.widget.Toast.makeText(getActivity(), "No Internet Connection,Try Again", android.widget.Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});


		registerCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(InternetConnectionManager.CheckInternetConnection(getActivity()))
				{

					alphaDown.setDuration(1000); 
					alphaUp.setDuration(500); 
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					registerCode.startAnimation(alphaDown);
					registerCode.startAnimation(alphaUp);


					Fragment f = new RegisterCodeFragment();

					RegisterCodeFragment.fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = RegisterCodeFragment.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				}
				else{
					t = android.widget.Toast.makeText(getActivity(), "No Internet Connection,Try Again", android.widget.Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});


		myProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(InternetConnectionManager.CheckInternetConnection(getActivity()))
				{


					alphaDown.setDuration(1000); 
					alphaUp.setDuration(500); 
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					myProfile.startAnimation(alphaDown);
					myProfile.startAnimation(alphaUp);


					// Sets Helper's static myProfileTrue flag before the profile fragment is
					// created. MyProfileFragment lives in this package, so it needs no import.
					Helper.myProfileTrue = true;

					Fragment f = new MyProfileFragment();

					MyProfileFragment.fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = MyProfileFragment.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();

				}
				else{
					t = android.widget.Toast.makeText(getActivity(), "No Internet Connection,Try Again", android.widget.Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});



		memberProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(InternetConnectionManager.CheckInternetConnection(getActivity()))
				{

					alphaDown.setDuration(1000); 
					alphaUp.setDuration(500); 
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					memberProfile.startAnimation(alphaDown);
					memberProfile.startAnimation(alphaUp);

					intent = new Intent();
					// The target activity is named by a string, so the class is resolved only when
					// the intent is started.
					intent.setClassName(getActivity(), "com.dorvoria.polycabbhandan.MemberLoginActivity");
					startActivity(intent);
				}
				else{
					t = android.widget.Toast.makeText(getActivity(), "No Internet Connection,Try Again", android.widget.Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});

		rewardCorner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button has no connectivity check, so the reward listing opens offline as
				// well.
				alphaDown.setDuration(1000); 
				alphaUp.setDuration(500); 
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				rewardCorner.startAnimation(alphaDown);
				rewardCorner.startAnimation(alphaUp);


				// ProductListingActivity is a Fragment here, placed in the same container as the
				// other screens.
				Fragment f = new ProductListingActivity();


				ProductListingActivity.fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = ProductListingActivity.fragmentManager.beginTransaction();
				ft.replace(R.id.polycab_fragment_container, f);
				ft.addToBackStack("f");
				ft.commit();
			}
		});

		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens with no connectivity check and no press animation, unlike most other
				// buttons.
				Fragment f = new TargetAchievementListFragment();

				TargetAchievementListFragment.fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = TargetAchievementListFragment.fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.polycab_fragment_container, f);
				fragmentTransaction.addToBackStack("f");
				fragmentTransaction.commit();
			}
		});

		trackOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offline, the user gets the same centered toast as the other buttons and stays on
				// the menu.
				if(InternetConnectionManager.CheckInternetConnection(getActivity()))
				{


					alphaDown.setDuration(1000); 
					alphaUp.setDuration(500); 
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					trackOrder.startAnimation(alphaDown);
					trackOrder.startAnimation(alphaUp);


					Fragment f = new TrackOrderFragment();

					TrackOrderFragment.fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = TrackOrderFragment.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				}
				else{
					t = android.widget.Toast.makeText(getActivity(), "No Internet Connection,Try Again", android.widget.Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});
		changePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same connectivity gate, animation and replace-with-back-stack sequence as the
				// buttons above.
				if(InternetConnectionManager.CheckInternetConnection(getActivity()))
				{


					alphaDown.setDuration(1000); 
					alphaUp.setDuration(500); 
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					changePassword.startAnimation(alphaDown);
					changePassword.startAnimation(alphaUp);


					Fragment f = new ChangePasswordFrgament();

					ChangePasswordFrgament.fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = ChangePasswordFrgament.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				}
				else{
					t = android.widget.Toast.makeText(getActivity(), "No Internet Connection,Try Again", android.widget.Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});

		writeToUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Last of the menu handlers; it follows the same gate, animation and transaction
				// steps.
				if(InternetConnectionManager.CheckInternetConnection(getActivity()))
				{


					alphaDown.setDuration(1000); 
					alphaUp.setDuration(500); 
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					writeToUs.startAnimation(alphaDown);
					writeToUs.startAnimation(alphaUp);


					Fragment f = new WriteToUsFrgament();

					WriteToUsFrgament.fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = WriteToUsFrgament.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, f);
					fragmentTransaction.addToBackStack("f");
					fragmentTransaction.commit();
				}
				else{
					t = android.widget.Toast.makeText(getActivity(), "No Internet Connection,Try Again", android.widget.Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// The root view must be focusable and hold focus, or key events never reach the listener
		// set below. Both steps are repeated on each resume because focus may have moved while
		// another screen was shown.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		// consume the back key so it does nothing on this screen
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.e("****************", "keyCode: " + keyCode);
				// Back returns true for both the down and the up event, so neither reaches the
				// activity. Any other key returns false and is handled as usual.
				if( keyCode == KeyEvent.KEYCODE_BACK ) {
					Log.i("========***", "onKey Back listener is working!!!");
					return true;
				}
				return false;
			}
		});

	}


	@Override
	public void onDetach() {
		super.onDetach();

	}

}
