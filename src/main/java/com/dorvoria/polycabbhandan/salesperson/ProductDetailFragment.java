/*
 * Shows one product chosen elsewhere: it reads the first entry of the static Helper.imageDetails
 * list, which the reward corner fills just before opening this fragment, puts its title and bitmap
 * into the layout, and sets the same login greeting as the menu.
 */
package com.dorvoria.polycabbhandan.salesperson;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.pojo.ImageItemBO;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;

public class ProductDetailFragment extends Fragment {

	SharedPreferences parentpref;
	SharedPreferences.Editor edit;
	private TextView userFirstName;
	private WebView picView;
	ImageItemBO item;

	public ProductDetailFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);
		parentpref = getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit = parentpref.edit();

		picView = (WebView) rootView.findViewById(R.id.web_view);
		picView.setBackgroundColor(Color.TRANSPARENT);
		
		// With a null or empty list, the title and image keep their layout defaults; only index 0
		// is read, so any extra entries are ignored.
		if (Helper.imageDetails != null && Helper.imageDetails.size() > 0) {
			item = Helper.imageDetails.get(0);
			TextView titleTextView = (TextView) rootView.findViewById(R.id.title);
			titleTextView.setText(item.getTitle());
			ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
			imageView.setImageBitmap(item.getImage());
		}
		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The greeting is set only when a connection exists; an empty or missing stored name gives
		// the session-expired text.
		if (InternetConnectionManager.CheckInternetConnection(getActivity())) {

			if (parentpref.getString("Helper.sp_userFirstName", "").equals("")
					|| parentpref.getString("Helper.sp_userFirstName", "") == null) {
				userFirstName.setText("Session Expired,Please Relogin!");
			} else {
				userFirstName.setText("Welcome " + parentpref.getString("Helper.sp_userFirstName", "") + ",");
			}
		}

		picView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});
	}

	

}
