/*
 * Lists TrackOrderBO records as alternating rows and opens a detail dialog when a row is tapped.
 * getView inflates a row layout by position parity, fills rank, date, status and product, and
 * attaches a click listener. The listener builds an AlertDialog from activity_order_deatil filled
 * with the tapped record's fields, with nulls shown as blanks. The alert field connects the dialog
 * to its OK button: the button's listener reads that field when pressed, after it has been
 * assigned. The constructor requires a FragmentActivity.
 */
package com.dorvoria.polycabbhandan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.pojo.TrackOrderBO;
import com.dorvoria.polycabbhandan.utility.Helper;

import java.util.List;

public class TrackOrderListAdapter extends ArrayAdapter<TrackOrderBO> {

	private FragmentActivity context = null;
	private List<TrackOrderBO> orderDetails = null;
	/**
	 * Holds the most recently created detail dialog; it is shared by all rows, so each tap
	 * replaces it, and OK dismisses whatever dialog it holds at that moment.
	 */
	AlertDialog alert = null;

	public TrackOrderListAdapter(Activity context, List<TrackOrderBO> orderDetails) {
		super(context,R.layout.activity_track_order_list_item_fragment,orderDetails);
		this.context = (FragmentActivity) context;
		this.orderDetails = (List<TrackOrderBO>) orderDetails;
	}

	@Override
	public View getView(final int position,View view, ViewGroup parentView) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View row = null;
		// Even positions use activity_track_order_list_item_fragment and odd ones use
		// activity_track_order_list_item_fragment1.
		if(position%2 == 0)
		{
			row = inflater.inflate(R.layout.activity_track_order_list_item_fragment, parentView, false);
		}
		else
		{
			row = inflater.inflate(R.layout.activity_track_order_list_item_fragment1, parentView, false);
		}
		TextView text0 = (TextView) row.findViewById(R.id.text0);
		TextView text3 = (TextView) row.findViewById(R.id.text3);
		TextView text4 = (TextView) row.findViewById(R.id.text4);
		TextView text5 = (TextView) row.findViewById(R.id.text5);

		text3.setText("Date");
		text4.setText("Status");
		text5.setText("Product");

		TrackOrderBO orderListDetails = orderDetails.get(position);

		TextView text0data = (TextView) row.findViewById(R.id.text0data);
		TextView text3data = (TextView) row.findViewById(R.id.text3data);
		TextView text4data = (TextView) row.findViewById(R.id.text4data);
		TextView text5data = (TextView) row.findViewById(R.id.text5data);


		// Row number is Helper.offset + position + 1; with Helper.offset at 0, position 4 shows 5.
		text0data.setText(String.valueOf(Helper.offset + position + 1));
		text3data.setText(orderListDetails.date);
		text4data.setText(orderListDetails.status);
		text5data.setText(orderListDetails.product);

		/**
		 * if user clicks on item particular details will display
		 */
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The record is fetched from orderDetails at tap time, so the dialog shows what
				// the list holds then, not when the row was built.
				popUp(orderDetails.get(position));
			}

			private void popUp(TrackOrderBO orderListDetails) 
			{

				LayoutInflater mInflater = LayoutInflater.from(context);
				// Inflated with no parent because the dialog, not the list, will host this view.
				View mCustomView = mInflater.inflate(R.layout.activity_order_deatil, null);

				AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(context);
				dialogbuilder.setView(mCustomView);

				// The view with id ok acts as the dialog's dismiss button.
				TextView cancelBtn = (TextView) mCustomView.findViewById(R.id.ok);

				TextView text0 = (TextView) mCustomView.findViewById(R.id.text0);
				TextView text1 = (TextView) mCustomView.findViewById(R.id.text1);
				TextView text2 = (TextView) mCustomView.findViewById(R.id.text2);
				TextView text3 = (TextView) mCustomView.findViewById(R.id.text3);
				TextView text4 = (TextView) mCustomView.findViewById(R.id.text4);
				TextView text5 = (TextView) mCustomView.findViewById(R.id.text5);
				TextView text6 = (TextView) mCustomView.findViewById(R.id.text6);
				TextView text7 = (TextView) mCustomView.findViewById(R.id.text7);
				TextView text8 = (TextView) mCustomView.findViewById(R.id.text8);
				TextView text9 = (TextView) mCustomView.findViewById(R.id.text9);
				TextView text10 = (TextView) mCustomView.findViewById(R.id.text10);

				TextView text0data = (TextView) mCustomView.findViewById(R.id.text0data);
				TextView text1data = (TextView) mCustomView.findViewById(R.id.text1data);
				TextView text2data = (TextView) mCustomView.findViewById(R.id.text2data);
				TextView text3data = (TextView) mCustomView.findViewById(R.id.text3data);
				TextView text4data = (TextView) mCustomView.findViewById(R.id.text4data);
				TextView text5data = (TextView) mCustomView.findViewById(R.id.text5data);
				TextView text6data = (TextView) mCustomView.findViewById(R.id.text6data);
				TextView text7data = (TextView) mCustomView.findViewById(R.id.text7data);
				TextView text8data = (TextView) mCustomView.findViewById(R.id.text8data);
				TextView text9data = (TextView) mCustomView.findViewById(R.id.text9data);
				TextView text10data = (TextView) mCustomView.findViewById(R.id.text10data);


				text1.setText("Mobile No");
				text2.setText("Name");
				text3.setText("City");
				text4.setText("State");
				text5.setText("Product");
				text6.setText("Redemption Date");
				text7.setText("Status");
				text8.setText("Quantity");
				text9.setText("Amount");
				text10.setText("Order");

				// Every field from here on maps null to an empty string before display; mobile
				// uses a ternary and the rest use if/else blocks with the same effect.
				text1data.setText(orderListDetails.mobile == null ? "" : orderListDetails.mobile);
				if(orderListDetails.name==null){

					text2data.setText("");
				}else{
					text2data.setText(orderListDetails.name);
				}
				if(orderListDetails.city==null){

					text3data.setText("");
				}else{
					text3data.setText(orderListDetails.city);
				}
				if(orderListDetails.state==null){

					text4data.setText("");
				}else{
					text4data.setText(orderListDetails.state);
				}
				if(orderListDetails.product==null){

					text5data.setText("");
				}else{
					text5data.setText(orderListDetails.product);
				}
				if(orderListDetails.date==null){


					text6data.setText("");
				}else{
					text6data.setText(orderListDetails.date);
				}
				if(orderListDetails.status==null){


					text7data.setText("");
				}else{
					text7data.setText(orderListDetails.status);
				}
				if(orderListDetails.quantity==null){


					text8data.setText("");
				}else{
					text8data.setText(orderListDetails.quantity);
				}
				if(orderListDetails.amount==null){

					text9data.setText("");
				}else{
					text9data.setText(orderListDetails.amount);
				}
				if(orderListDetails.order==null){

					text10data.setText("");
				}else{
					text10data.setText(orderListDetails.order);
				}
				// Registered before alert is assigned; this works because the listener reads the
				// alert field only when OK is pressed, after create() has stored the dialog.
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
				// Storing the dialog in the shared field is what lets the OK listener above find
				// and dismiss it.
				alert = dialogbuilder.create();
				alert.show();
			}
		});

		return row;
	}
}
