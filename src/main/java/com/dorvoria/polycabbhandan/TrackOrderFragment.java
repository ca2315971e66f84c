/*
 * Collects a mobile number before showing the track-order list. Views and the login-status shared
 * preferences are obtained in onCreateView. The welcome text and submit listener are set in
 * onActivityCreated, and the text watcher in onResume. The watcher sets mobileFlag only for
 * exactly 10 trimmed characters, and that flag gates the submit. A valid submit commits the number
 * to preferences and replaces this fragment with TrackOrderListFragment, adding a back-stack entry
 * so Back returns here.
 */
package com.dorvoria.polycabbhandan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;

public class TrackOrderFragment extends Fragment {
	public static FragmentManager fragmentManager = null; 
	private AlphaAnimation alphaDown,alphaUp;
	SharedPreferences parentpref;private String mobileString;
	SharedPreferences.Editor edit;
	private EditText mobileNo;
	private Button submitBtn;
	private boolean mobileFlag;private TextView userFirstName;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_track_order_fragment,
				container, false);
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1.0f);
		// The preference file is named by Helper.loginStatus. The keys used below are the literal
		// strings "Helper.sp_...", not the values of the Helper fields.
		parentpref = getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit=parentpref.edit();
		mobileNo=(EditText)rootView.findViewById(R.id.mobile_no_to_track_order);
		submitBtn=(Button)rootView.findViewById(R.id.trackSubmit);
		userFirstName=(TextView)rootView.findViewById(R.id.welcomeuser);
		return rootView;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(InternetConnectionManager.CheckInternetConnection(getActivity()))
		{
			// The empty default means a missing stored name shows the session-expired message.
			if(!parentpref.getString("Helper.sp_userFirstName", "").equals("") && parentpref.getString("Helper.sp_userFirstName", "")!=null)
				userFirstName.setText("Welcome "+parentpref.getString("Helper.sp_userFirstName", "")+",");
			else
				userFirstName.setText("Session Expired,Please Relogin!");
		}
		
		
		submitBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				submitBtn.startAnimation(alphaDown);
				submitBtn.startAnimation(alphaUp);
				// The text is re-read at click time, so the stored number is what is on screen
				// now.
				mobileString=mobileNo.getText().toString().trim();
				if(!mobileFlag)
				{
					Toast.makeText(getActivity(), "Plz Enter mobile number", Toast.LENGTH_LONG).show();
				}
				else
				{
					edit.putString("Helper.sp_userMobileNumber", mobileString);
					// commit() writes synchronously, so the number is saved before the list
					// fragment is created.
					edit.commit();
					 TrackOrderListFragment f = new TrackOrderListFragment();
					 // Sets the static manager on TrackOrderListFragment before the transaction is
					 // built from it.
					 TrackOrderListFragment.fragmentManager=getActivity().getSupportFragmentManager();
				     FragmentTransaction fragmentTransaction = TrackOrderListFragment.fragmentManager.beginTransaction();
				     fragmentTransaction.replace(R.id.polycab_fragment_container, f);
					 // Adds a back-stack entry so Back pops the list and returns to this form.
					 fragmentTransaction.addToBackStack("f"); 
				     fragmentTransaction.commit();
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mobileNo.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mobileString=mobileNo.getText().toString().trim();
				// Requires exactly 10 characters after trimming. For example, "9876543210" passes,
				// while "98765432101" (11) and "987654321" (9) both set the error. Leading and
				// trailing spaces are not counted.
				if(mobileString.length()<10 || mobileString.length()>10)
				{
					mobileFlag=false;
					mobileNo.setError("Please enter the 10 digits mobile no");
				}
				else
				{
					mobileFlag=true;
					mobileNo.setError(null,null);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(mobileFlag){
				}
			}
		});
		
	}
}
