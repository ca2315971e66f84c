/*
 * Shows image items in either a grid or a list and opens a detail screen for the tapped item. The
 * two toggle buttons set list_visible and call changeView, which shows one view, hides the other
 * and gives the shown view a fresh adapter built from getData. onResume also calls changeView, so
 * the grid appears on first display and the last chosen mode comes back when the fragment returns
 * from the back stack. A tap stores the item in Helper.imageDetails before ProductDetailFragment
 * is swapped in.
 */
package com.dorvoria.polycabbhandan.salesperson;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.adapter.GridViewAdapter;
import com.dorvoria.polycabbhandan.pojo.ImageItemBO;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class RewardCornerFragment extends Fragment {

	SharedPreferences parentpref;
	SharedPreferences.Editor edit;
	private TextView userFirstName;
	private GridView gridView;
	private ListView listView;
	private GridViewAdapter gridAdapter;
	/**
	 * False means grid mode; changeView and setAdapters both read it, so it must be set before
	 * either is called.
	 */
	private boolean list_visible = false;
	private Button gridButton;
	private Button listButton;
	 public static FragmentManager fragmentManager = null;

	public RewardCornerFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_reward_corner, container, false);
		parentpref = getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit = parentpref.edit();
		
		gridButton = (Button) rootView.findViewById(R.id.gridbutton);
		listButton = (Button) rootView.findViewById(R.id.listbutton);
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		listView = (ListView) rootView.findViewById(R.id.listView);
		
		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
		return rootView;		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (InternetConnectionManager.CheckInternetConnection(getActivity())) {

			if (parentpref.getString("Helper.sp_userFirstName", "").equals("")
					|| parentpref.getString("Helper.sp_userFirstName", "") == null) {
				userFirstName.setText("Session Expired,Please Relogin!");
			} else {
				userFirstName.setText("Welcome " + parentpref.getString("Helper.sp_userFirstName", "") + ",");
			}
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ImageItemBO item = (ImageItemBO) parent.getItemAtPosition(position);
				// A new single-item list replaces any earlier selection; ProductDetailFragment
				// reads index 0 when it builds its view, so this must happen before the commit.
				Helper.imageDetails = new ArrayList<>();
				Helper.imageDetails.add(item);
				ProductDetailFragment productDetailFragment = new ProductDetailFragment();
				// The transaction goes through STLHomeFragment's static manager field, which is
				// overwritten here with this activity's manager.
				STLHomeFragment.fragmentManager = RewardCornerFragment.this.getActivity().getSupportFragmentManager();
				FragmentTransaction ft = STLHomeFragment.fragmentManager.beginTransaction();
				ft.replace(R.id.polycab_fragment_container, productDetailFragment);
				// The named back-stack entry lets Back return to this grid or list.
				ft.addToBackStack("productDetailFragment");
				ft.commit();

			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Same steps as the grid handler; both views hold items of the same kind from
				// getData.
				ImageItemBO item = (ImageItemBO) parent.getItemAtPosition(position);
				Helper.imageDetails = new ArrayList<>();
				Helper.imageDetails.add(item);
				ProductDetailFragment productDetailFragment = new ProductDetailFragment();
				STLHomeFragment.fragmentManager = RewardCornerFragment.this.getActivity().getSupportFragmentManager();
				FragmentTransaction ft = STLHomeFragment.fragmentManager.beginTransaction();
				ft.replace(R.id.polycab_fragment_container, productDetailFragment);
				ft.addToBackStack("productDetailFragment");
				ft.commit();

			}
		});
		
		gridButton.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
			 // The visible button always offers the other mode: after choosing grid only the list
			 // button shows, and the reverse happens below.
			 listButton.setVisibility(View.VISIBLE);
			 gridButton.setVisibility(View.GONE);
			 list_visible = false;
			 changeView();
			 }
		 });
		 listButton.setOnClickListener(new View.OnClickListener() {
		 @Override
			 public void onClick(View v) {
			 listButton.setVisibility(View.GONE);
			 gridButton.setVisibility(View.VISIBLE);
			 list_visible = true;
			 changeView();
			 }
		 });
		
	}

	private void changeView() {
		if (list_visible) {
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			list_visible = true;
			setAdapters();
		} else {
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			list_visible = false;
			setAdapters();
		}
	}

	private void setAdapters() {
		// Only the visible view gets a new adapter, built with the row or cell layout that matches
		// it; the hidden view keeps whatever adapter it already had.
		if (list_visible) {
			listView.setAdapter(new GridViewAdapter(getActivity(), R.layout.list_item_layout, getData()));
		} else {
			gridView.setAdapter(new GridViewAdapter(getActivity(), R.layout.grid_item_layout, getData()));
		}
	}

	/**
	 * Decodes one bitmap per drawable id on each call, so every mode switch or resume decodes
	 * again; titles come from the loop index, so the single id gives one item titled "Image#0".
	 */
	private ArrayList<ImageItemBO> getData() {
		ArrayList<ImageItemBO> imageItems = new ArrayList<>();
		List<Integer> drawableIds = new ArrayList<>();
		drawableIds.add(R.drawable.pic1);
		Bitmap bitmap;
		for (int i = 0; i < drawableIds.size(); i++) {
			bitmap = BitmapFactory.decodeResource(getResources(), drawableIds.get(i));
			imageItems.add(new ImageItemBO(bitmap, "Image#" + i));
		}

		return imageItems;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restores the mode held in list_visible each time the fragment is shown, since adapters
		// are only set inside changeView.
		changeView();
	}
}
