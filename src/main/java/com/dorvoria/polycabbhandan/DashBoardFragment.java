/*
 * Shows a dashboard of four buttons, each opening a ranking screen. onCreateView binds the
 * buttons, the welcome label and the login preferences, and onActivityCreated sets the greeting
 * and attaches the listeners. Each listener checks connectivity and writes a role code and service
 * name into static fields on Helper. It then gives the target fragment class the activity's
 * support FragmentManager through that class's static field. Finally it replaces the
 * polycab_fragment_container content with a new instance and adds it to the back stack. Without a
 * connection the listener shows a centered toast and the dashboard stays.
 */
package com.dorvoria.polycabbhandan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;

public class DashBoardFragment extends Fragment {
	 
	 /**
	  * Shared by all four buttons; each click resets durations and fill before starting them on
	  * the pressed button.
	  */
	 private AlphaAnimation alphaDown,alphaUp;
	 SharedPreferences parentpref;
		SharedPreferences.Editor edit;
		/**
		 * Reused for the offline message so its gravity can be set before showing.
		 */
		private Toast toast;
		private Button topTenElec,topTenRet,topThousandElec,topThousandRet;
		
		 private TextView userFirstName;
		 public static FragmentManager fragmentManager;
		
		 @Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) 
			{
				View rootView = inflater.inflate(R.layout.fragment_dash_board, container, false);
				alphaDown = new AlphaAnimation(1, 0.3f);
				alphaUp = new AlphaAnimation(0.3f, 1);
				 // Retrieve widgets
				parentpref = getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
				edit = parentpref.edit();
				topTenElec=(Button) rootView.findViewById(R.id.top10eleinstate);
				topTenRet=(Button) rootView.findViewById(R.id.top10retinstate);
				topThousandElec=(Button) rootView.findViewById(R.id.eleabov1000points);
				topThousandRet=(Button) rootView.findViewById(R.id.retabov1000points);
				userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
				return rootView;
			
			}
			 
		 @Override
				public void onActivityCreated(Bundle savedInstanceState) {
					super.onActivityCreated(savedInstanceState);
					// Same greeting rule as the change-password screen: set only while online,
					// with an empty stored first name shown as an expired session.
					if (InternetConnectionManager.CheckInternetConnection(getActivity())) 
					{
						// set first name of the user
						if(!parentpref.getString("Helper.sp_userFirstName", "").equals("") && parentpref.getString("Helper.sp_userFirstName", "") != null)
						userFirstName.setText("Welcome " + parentpref.getString("Helper.sp_userFirstName", "") + ",");
						else
						userFirstName.setText("Session Expired,Please Relogin!");
						
					}
					 
			        // First button: role code "29" with service "dashboard1", shown in
			        // DashBoardTopTenElectFragment.
			        topTenElec.setOnClickListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							if (InternetConnectionManager.CheckInternetConnection(getActivity())) 
							{
								// Fades to 30% opacity over 1000 ms and back over 500 ms;
								// fillAfter keeps the last applied alpha on the button when the
								// animation ends.
								alphaDown.setDuration(1000);
								alphaUp.setDuration(500);
								alphaDown.setFillAfter(true);
								alphaUp.setFillAfter(true);

								topTenElec.startAnimation(alphaDown);
								topTenElec.startAnimation(alphaUp);
								// The choice is kept in static Helper fields rather than handed to
								// the new fragment as arguments, and those fields hold it until
								// another button overwrites them.
								Helper.role_code = "29";
								Helper.service = "dashboard1";
								Log.e("topTenEle on click role code and service name >>", Helper.role_code+"  "+Helper.service);
								DashBoardTopTenElectFragment topTenElecFragment = new DashBoardTopTenElectFragment();
							
				                // The target class's static fragmentManager is assigned first
				                // because the transaction is begun from it.
				                DashBoardTopTenElectFragment.fragmentManager = getActivity().getSupportFragmentManager();
				                FragmentTransaction fragmentTransaction = DashBoardTopTenElectFragment.fragmentManager.beginTransaction();
				                fragmentTransaction.replace(R.id.polycab_fragment_container, topTenElecFragment);
				                // Adding to the back stack lets Back return to this dashboard
				                // instead of leaving the activity.
				                fragmentTransaction.addToBackStack("topTenElecFragment");
				                fragmentTransaction.commit();
				            
							}
						
							else
							{
								toast = Toast.makeText(getActivity(), "No Internet Connection,Try Again", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								
							}
						}
					});
					
					// Same flow as the first button but with role code "28". It opens the same
					// DashBoardTopTenElectFragment class, so the two buttons differ only in the
					// Helper.role_code they write.
					topTenRet.setOnClickListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							if (InternetConnectionManager.CheckInternetConnection(getActivity())) 
							{
								alphaDown.setDuration(1000);
								alphaUp.setDuration(500);
								alphaDown.setFillAfter(true);
								alphaUp.setFillAfter(true);

								topTenRet.startAnimation(alphaDown);
								topTenRet.startAnimation(alphaUp);
								Helper.role_code = "28";
								Helper.service = "dashboard1";
								Log.e("topTenRet on click role code and service name >>", Helper.role_code+"  "+Helper.service);
								DashBoardTopTenElectFragment f = new DashBoardTopTenElectFragment();
							
				                DashBoardTopTenElectFragment.fragmentManager = getActivity().getSupportFragmentManager();
				                FragmentTransaction fragmentTransaction = DashBoardTopTenElectFragment.fragmentManager.beginTransaction();
				                fragmentTransaction.replace(R.id.polycab_fragment_container, f);
				                fragmentTransaction.addToBackStack("f");
				                fragmentTransaction.commit();
				            
							}
						
							else
							{
								toast = Toast.makeText(getActivity(), "No Internet Connection,Try Again", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								
							}
						}
					});
					
					
					// Role code "29" with service "dashboard3", shown in
					// DashBoredFilteringTop20ElectricianFragment with its own static
					// fragmentManager.
					topThousandElec.setOnClickListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v)
						{
							if (InternetConnectionManager.CheckInternetConnection(getActivity())) 
							{
								alphaDown.setDuration(1000);
								alphaUp.setDuration(500);
								alphaDown.setFillAfter(true);
								alphaUp.setFillAfter(true);

								topThousandElec.startAnimation(alphaDown);
								topThousandElec.startAnimation(alphaUp);
								Helper.role_code = "29";
								Helper.service = "dashboard3";
								Log.e("topThousandElec on click role code and service name >>", Helper.role_code+"  "+Helper.service);
								DashBoredFilteringTop20ElectricianFragment dashBoredFilteringTop20Fragment=new DashBoredFilteringTop20ElectricianFragment();
								DashBoredFilteringTop20ElectricianFragment.fragmentManager = getActivity().getSupportFragmentManager();
				                FragmentTransaction fragmentTransaction = DashBoredFilteringTop20ElectricianFragment.fragmentManager.beginTransaction();
				                fragmentTransaction.replace(R.id.polycab_fragment_container, dashBoredFilteringTop20Fragment);
				                fragmentTransaction.addToBackStack("dashBoredFilteringTop20Fragment");
				                fragmentTransaction.commit();
				            
							}
						
							else
							{
								toast = Toast.makeText(getActivity(), "No Internet Connection,Try Again",Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								
							}
						}
					});
					
					// Role code "28" with service "dashboard3", shown in
					// DashBoredFilteringTop20RetailerFragment. Its back-stack name is the same
					// string the third button uses.
					topThousandRet.setOnClickListener(new View.OnClickListener() 
					{
						
							@Override
							public void onClick(View v)
							{
								if (InternetConnectionManager.CheckInternetConnection(getActivity())) 
								{
									alphaDown.setDuration(1000);
									alphaUp.setDuration(500);
									alphaDown.setFillAfter(true);
									alphaUp.setFillAfter(true);

									topThousandRet.startAnimation(alphaDown);
									topThousandRet.startAnimation(alphaUp);
									Helper.role_code = "28";
									Helper.service = "dashboard3";
									Log.e("topThousandRet on click role code and service name >>", Helper.role_code+"  "+Helper.service);
									DashBoredFilteringTop20RetailerFragment dashBoredFilteringTop20Fragment=new DashBoredFilteringTop20RetailerFragment();
									DashBoredFilteringTop20RetailerFragment.fragmentManager = getActivity().getSupportFragmentManager();
					                FragmentTransaction fragmentTransaction = DashBoredFilteringTop20RetailerFragment.fragmentManager.beginTransaction();
					                fragmentTransaction.replace(R.id.polycab_fragment_container, dashBoredFilteringTop20Fragment);
					                fragmentTransaction.addToBackStack("dashBoredFilteringTop20Fragment");
					                fragmentTransaction.commit();
					            
								}
							
								else
								{
									// Offline case: nothing is written to Helper and no
									// transaction starts, so the dashboard stays on screen.
									toast = Toast.makeText(getActivity(), "No Internet Connection,Try Again", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									
								}
							}
						});
					
				}
}
