/*
 * Shows the title and bitmap of the first entry in the shared Helper.imageDetails list, and leaves
 * the layout unchanged when that list is null or empty.
 */
package com.dorvoria.polycabbhandan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoria.polycabbhandan.pojo.ImageItemBO;
import com.dorvoria.polycabbhandan.utility.Helper;

public class ProductDetailFragment extends Fragment {

	private WebView picView;
	ImageItemBO item;
	private TextView userFirstName;

	public ProductDetailFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_product_detail,
				container, false);

		picView = (WebView) rootView.findViewById(R.id.web_view);
		// Zero alpha makes the web view's background fully transparent.
		picView.setBackgroundColor(0x00000000);

		if (Helper.imageDetails != null && Helper.imageDetails.size() > 0) {
			// Only index 0 is shown; any later entries are ignored.
			item = Helper.imageDetails.get(0);
			TextView titleTextView = (TextView) rootView
					.findViewById(R.id.title);
			titleTextView.setText(item.getTitle());

			ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
			imageView.setImageBitmap(item.getImage());
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Setting even an empty listener makes the view clickable, so taps on it are consumed with
		// no action.
		picView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}

}
