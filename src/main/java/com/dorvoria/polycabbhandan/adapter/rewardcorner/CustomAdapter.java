/*
 * Binds a list of ProductListingBO items to list rows. Each row shows the product name, its points
 * value as a whole number, and an image that Universal Image Loader fetches asynchronously. The
 * constructor sets up the shared ImageLoader and the display options that getView then uses for
 * every row. Rows are recycled through a ViewHolder kept in the view's tag. Tapping a row starts
 * TrackOrderProductDetailFragment with the product's fields in a bundle.
 */
package com.dorvoria.polycabbhandan.adapter.rewardcorner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.pojo.ProductListingBO;
import com.dorvoria.polycabbhandan.rewardcorner.TrackOrderProductDetailFragment;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends ArrayAdapter<ProductListingBO> {

	/**
	 * The constructor replaces this with the caller's list by reference, so the items shown follow
	 * later changes to that list.
	 */
	List<ProductListingBO> mlistBeans = new ArrayList<ProductListingBO>();
	int limit = 0;
	private Context mactivity;
	private int layoutResourceId;
	ImageLoader loader;
	private int[] colors = new int[] { R.drawable.background_drawable,
			R.drawable.header_drawable };
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ArrayList<ProductListingBO> filteredList;
	String success, message, cmpgnId;

	/**
	 * try1 goes both to the superclass and to mlistBeans, so both refer to the same list.
	 */
	public CustomAdapter(Context context, int layoutResourceId,
			List<ProductListingBO> try1) {

		super(context, layoutResourceId, try1);
		mactivity = context;
		this.layoutResourceId = layoutResourceId;
		mlistBeans = try1;

		// The loader is a process-wide singleton, so this initialisation applies to every other
		// caller of ImageLoader.getInstance() as well.
		loader = ImageLoader.getInstance();
		loader.init(ImageLoaderConfiguration.createDefault(mactivity));
		// The noimage drawable shows while loading, for an empty URI and on failure. Loading waits
		// 1000 ms, decoded images are cached in memory, and large images are scaled down by powers
		// of two. The Handler binds to the thread that builds the adapter.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.noimage) // resource
														// or
														// drawable
				.showImageForEmptyUri(R.drawable.noimage) // resource
															// or
															// drawable
				.showImageOnFail(R.drawable.noimage) // resource
														// or
														// drawable
				.resetViewBeforeLoading(false)
				.delayBeforeLoading(1000).cacheInMemory(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();

	}

	@Override
	public int getCount() {
		// The count comes from mlistBeans, which matches what getView indexes into.
		return mlistBeans.size();
	}

	@Override
	public long getItemId(int arg0) {
		System.out.println("====getItemId" + arg0);
		// The item id is simply the row position.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The inflater is fetched once, on the first call, and then reused.
		if (inflater == null)
			inflater = (LayoutInflater) mactivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;// to reference the child views for later actions

		// inflate a new view and setup the view holder for future use
		if (convertView == null) {

			// attachToRoot is false because the ListView adds the returned row itself.
			convertView = inflater.inflate(layoutResourceId, parent, false);

			holder = new ViewHolder();
			holder.txt2 = (TextView) convertView.findViewById(R.id.text1);
			holder.txt3 = (TextView) convertView.findViewById(R.id.text2);
			holder.image = (ImageView) convertView.findViewById(R.id.image);

			// Stores the holder so that a recycled row can skip the findViewById lookups.
			convertView.setTag(holder);

		} else {// view already defined, retrieve view holder

			holder = (ViewHolder) convertView.getTag();
		}
		// Get data
		final ProductListingBO productListDetails = mlistBeans.get(position);

		String s = productListDetails.pointsMrp;
		// parseDouble throws on a null or non-numeric pointsMrp, and the int cast truncates toward
		// zero: "1499.75" becomes 1499, shown as "1499 points".
		double d = Double.parseDouble(s);
		int number = (int) d;
		// Concatenating with "" turns a null name into the text "null" rather than throwing.
		holder.txt2.setText("" + productListDetails.prodName);
		holder.txt3.setText("" + number + " points");
		final ImageView img = holder.image;
		Log.e("productListDetails.prodName", "======"
				+ productListDetails.prodName);
		Log.e("productListDetails.imageName", "=====" + productListDetails.imageName);
		// The image URL is the catalogue's asset path followed by imageName.
		ImageLoader.getInstance().displayImage(
				Helper.connUrlProductListing + "/assets/img/" + productListDetails.imageName, img,
				options);
		ImageLoader.getInstance().displayImage(
				Helper.connUrlProductListing + "/assets/img/" + productListDetails.imageName, img,
				options);
		// The listener is replaced on every bind, so a recycled row opens the product it currently
		// shows, captured through the final productListDetails.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mactivity,
						TrackOrderProductDetailFragment.class);
				// Create a bundle to pass data
				Bundle bundle = new Bundle();
				// The receiving screen must read these exact keys; note that prodId is stored
				// under "productid".
				bundle.putString("imageName", productListDetails.imageName);
				bundle.putString("productid", productListDetails.prodId);
				bundle.putString("prodName", productListDetails.prodName);
				bundle.putString("brandId", productListDetails.brandId);
				bundle.putString("quantity", productListDetails.quantity);
				intent.putExtras(bundle);
				// This flag lets startActivity work when mactivity is not an Activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mactivity.startActivity(intent);

			}
		});
		return convertView;
	}

	/**
	 * getView fills only txt2, txt3 and image; the other fields are never assigned here.
	 */
	public class ViewHolder {
		TextView txt1, txt2, txt3, txt4, txt5, txt6;
		ImageView image;
		LinearLayout LL;
	}

}
