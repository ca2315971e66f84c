/*
 * Shows SalesRepTop10BO records as list rows with name, state, earned and date columns. For each
 * position, getView picks one of two row layouts by parity, labels the columns in code, fills the
 * values from the record at that position, and numbers the row from Helper.offset. It reads
 * records from the same list that was handed to ArrayAdapter, and it requires its Activity to be a
 * FragmentActivity.
 */
package com.dorvoria.polycabbhandan.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.pojo.SalesRepTop10BO;
import com.dorvoria.polycabbhandan.utility.Helper;

import java.util.ArrayList;

public class SalesRepTop10ListAdapter extends ArrayAdapter<SalesRepTop10BO> {

	/**
	 * The constructor casts into this type, so passing an Activity that is not a FragmentActivity
	 * fails with ClassCastException.
	 */
	private FragmentActivity context = null;
	private ArrayList<SalesRepTop10BO> memberDetails = null;

	public SalesRepTop10ListAdapter(Activity context, ArrayList<SalesRepTop10BO> memberDetails) {
		super(context,R.layout.activity_text_listitem,memberDetails);
		this.context = (FragmentActivity) context;
		this.memberDetails = memberDetails;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = null;
		// Alternates between the two row layouts: position 0, 2, 4 get activity_text_listitem and
		// 1, 3, 5 get activity_text_listitem1.
		if(position%2 == 0)
		{
			rowView = inflater.inflate(R.layout.activity_text_listitem, parent, false);
		}
		else
		{
			rowView = inflater.inflate(R.layout.activity_text_listitem1, parent, false);
		}
		
		TextView text0 = (TextView) rowView.findViewById(R.id.text0);
		TextView text1 = (TextView) rowView.findViewById(R.id.text1);
		TextView text2 = (TextView) rowView.findViewById(R.id.text2);
		TextView text3 = (TextView) rowView.findViewById(R.id.text3);
		TextView text4 = (TextView) rowView.findViewById(R.id.text4);
		
		text1.setText("Name");
		text2.setText("State");
		text3.setText("Earned");
		text4.setText("Date");
		
		SalesRepTop10BO memberListDetails = memberDetails.get(position);

		TextView text0data = (TextView) rowView.findViewById(R.id.text0data);
		TextView text1data = (TextView) rowView.findViewById(R.id.text1data);
		TextView text2data = (TextView) rowView.findViewById(R.id.text2data);
		TextView text3data = (TextView) rowView.findViewById(R.id.text3data);
		TextView text4data = (TextView) rowView.findViewById(R.id.text4data);
		// The displayed number is Helper.offset + position + 1, so with Helper.offset at 10 the
		// third row (position 2) reads 13.
		text0data.setText(String.valueOf(Helper.offset + position + 1));
		text1data.setText(memberListDetails.name);
		text2data.setText(memberListDetails.state);
		text3data.setText(memberListDetails.earned);
		text4data.setText(memberListDetails.date);
		
		return rowView;
	}	
	
}
