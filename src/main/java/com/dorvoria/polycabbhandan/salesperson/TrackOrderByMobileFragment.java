/*
 * Shows a welcome line on the track-order screen using the first name saved in the login
 * preferences file, or a re-login prompt when no name is saved.
 */
package com.dorvoria.polycabbhandan.salesperson;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;

public class TrackOrderByMobileFragment extends Fragment {
	private TextView userFirstName;
	SharedPreferences parentpref;
	SharedPreferences.Editor edit;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.activity_track_order_fragment, container, false);
		// The preferences are opened in onCreateView, so they are ready when onActivityCreated
		// reads them.
		parentpref = getActivity().getSharedPreferences(Helper.loginStatus,
				getActivity().MODE_PRIVATE);
		edit = parentpref.edit();
		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lookup key is the literal string "Helper.sp_userFirstName", not the value of a
		// field. With the "" default, a missing key reads as empty and shows the session message.
		// Offline, the text is left unchanged.
		if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
			if (!parentpref.getString("Helper.sp_userFirstName", "").equals(
					"")
					&& parentpref.getString("Helper.sp_userFirstName", "") != null) {
				userFirstName.setText("Welcome "
						+ parentpref.getString("Helper.sp_userFirstName", "").toString() + ",");
			} else {
				userFirstName.setText("Session Expired,Please Relogin!");
			}
		} 

	}
}
