/*
 * Binds a list of SalesRepTop1000BO records to list rows, one row per record. getView builds each
 * row from one of two layouts chosen by position parity, writes fixed column labels, then copies
 * name, state, earned and date from the record beside a rank number derived from Helper.offset.
 * The constructor must be given a FragmentActivity, because it casts the Activity it receives.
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
import com.dorvoria.polycabbhandan.pojo.SalesRepTop1000BO;
import com.dorvoria.polycabbhandan.utility.Helper;

import java.util.ArrayList;

public class SalesRepTop1000ListAdapter extends ArrayAdapter<SalesRepTop1000BO> {

	/**
	 * Used only to reach getSystemService for the inflater; the constructor's cast throws
	 * ClassCastException if a plain Activity is passed.
	 */
	private FragmentActivity context = null;
	private ArrayList<SalesRepTop1000BO> memberDetails = null;

	public SalesRepTop1000ListAdapter(Activity context, ArrayList<SalesRepTop1000BO> memberDetails) {
		super(context,R.layout.activity_text_listitem,memberDetails);
		this.context = (FragmentActivity) context;
		this.memberDetails = memberDetails;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = null;
		// Even positions use activity_text_listitem and odd ones use activity_text_listitem1, so
		// rows alternate in style; a new row is inflated on every call.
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
		
		SalesRepTop1000BO memberListDetails = memberDetails.get(position);

		TextView text0data = (TextView) rowView.findViewById(R.id.text0data);
		TextView text1data = (TextView) rowView.findViewById(R.id.text1data);
		TextView text2data = (TextView) rowView.findViewById(R.id.text2data);
		TextView text3data = (TextView) rowView.findViewById(R.id.text3data);
		TextView text4data = (TextView) rowView.findViewById(R.id.text4data);

		// The rank is Helper.offset plus the zero-based position plus one; with Helper.offset at
		// 20, position 0 shows 21.
		text0data.setText(String.valueOf(Helper.offset + position + 1));
		text1data.setText(memberListDetails.name);
		text2data.setText(memberListDetails.state);
		text3data.setText(memberListDetails.earned);
		text4data.setText(memberListDetails.date);
		
		return rowView;
	}	
	
}
