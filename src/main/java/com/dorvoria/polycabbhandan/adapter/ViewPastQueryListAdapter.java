/*
 * Shows past queries as alternating list rows with tracking id, creation date, subject and a
 * derived status. getView logs the position, inflates one of two query layouts by parity, sets
 * column labels, and fills values from the record at that position, numbering rows from
 * Helper.offset. The status column is computed from the answer field rather than copied. The
 * constructor casts its Activity to FragmentActivity and its List to ArrayList, so both must be of
 * those types.
 */
package com.dorvoria.polycabbhandan.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.pojo.ViewPastQueryBO;
import com.dorvoria.polycabbhandan.utility.Helper;

import java.util.ArrayList;
import java.util.List;

public class ViewPastQueryListAdapter extends ArrayAdapter<ViewPastQueryBO> {
	private FragmentActivity context = null;
	/**
	 * The constructor casts the incoming List into this ArrayList type, so a List of another class
	 * throws ClassCastException at construction.
	 */
	private ArrayList<ViewPastQueryBO> queryInDetails = null;

	public ViewPastQueryListAdapter(Activity context,List<ViewPastQueryBO> queryInDetails) {
		super(context,R.layout.activity_text_list_query,queryInDetails);
		this.context = (FragmentActivity) context;
		this.queryInDetails = (ArrayList<ViewPastQueryBO>) queryInDetails;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("position", "==="+position);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = null;
		// Even positions inflate activity_text_list_query and odd positions inflate
		// activity_text_list_query1.
		if(position%2 == 0)
		{
			rowView = inflater.inflate(R.layout.activity_text_list_query, parent, false);
		}
		else
		{
			rowView = inflater.inflate(R.layout.activity_text_list_query1, parent, false);
		}

		TextView text0 = (TextView) rowView.findViewById(R.id.text0);
		TextView text1 = (TextView) rowView.findViewById(R.id.text1);
		TextView text2 = (TextView) rowView.findViewById(R.id.text2);
		TextView text3 = (TextView) rowView.findViewById(R.id.text3);
		TextView text4 = (TextView) rowView.findViewById(R.id.text4);

		text1.setText("Tracking Id");
		text2.setText("Created On");
		text3.setText("Subject");
		text4.setText("Status");

		ViewPastQueryBO queryInListDetails = queryInDetails.get(position);

		TextView text0data = (TextView) rowView.findViewById(R.id.text0data);
		TextView text1data = (TextView) rowView.findViewById(R.id.text1data);
		TextView text2data = (TextView) rowView.findViewById(R.id.text2data);
		TextView text3data = (TextView) rowView.findViewById(R.id.text3data);
		TextView text4data = (TextView) rowView.findViewById(R.id.text4data);

		// Row number is Helper.offset + position + 1; with Helper.offset at 10, position 0 shows
		// 11.
		text0data.setText(String.valueOf(Helper.offset + position + 1));
		text1data.setText(queryInListDetails.queryId);
		text2data.setText(queryInListDetails.sub_date);
		text3data.setText(queryInListDetails.query);
		
		// Status is Resolved only when answer is non-null and non-empty. Calling equalsIgnoreCase
		// on the literal means a null answer returns false instead of throwing, and the null check
		// then sends it to the else branch. For example, an answer of "" or null shows a single
		// space.
		if(!"".equalsIgnoreCase(queryInListDetails.answer) && queryInListDetails.answer != null ){
			text4data.setText("Resolved");
		}else{
			text4data.setText(" ");
		}
		
		return rowView;
	}

	
}
