/*
 * Shows one reward product: its name as the title, its quantity, product id and brand in one text
 * block, and its picture loaded from the product server's /assets/img/ folder with a placeholder
 * drawable.
 */
package com.dorvoria.polycabbhandan.rewardcorner;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Despite its name an Activity: shows the reward product that CustomAdapter passes in its extras
 * (imageName, productid, prodName, brandId, quantity).
 */
public class TrackOrderProductDetailFragment extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.fragment_product_detail);
		// Started without extras this would throw; a missing key yields null, which the
		// concatenation prints as the text null.
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.title)).setText(extras.getString("prodName"));
		((TextView) findViewById(R.id.text1)).setText("Quantity: " + extras.getString("quantity")
				+ "\nProduct id: " + extras.getString("productid")
				+ "\nBrand: " + extras.getString("brandId"));
		// noimage stands in while loading, when the address is empty and when loading fails;
		// loaded images are kept in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.noimage)
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage)
				.cacheInMemory(true)
				.build();
		ImageLoader loader = ImageLoader.getInstance();
		// The image loader is a process-wide singleton, set up here with default settings before
		// its first display call.
		loader.init(ImageLoaderConfiguration.createDefault(this));
		loader.displayImage(Helper.connUrlProductListing + "/assets/img/" + extras.getString("imageName"),
				(ImageView) findViewById(R.id.image), options);
	}
}
