/*
 * Renders TargetAchievementBO records as alternating list rows showing a state name, retailer and
 * electrician targets and their actual values. getView inflates one of two target-achievement
 * layouts by position parity, looks up the data TextViews, and writes the record's fields plus a
 * rank number from Helper.offset. The label TextViews are fetched but their text is not changed,
 * so labels come from the layouts. The constructor requires a FragmentActivity.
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
import com.dorvoria.polycabbhandan.pojo.TargetAchievementBO;
import com.dorvoria.polycabbhandan.utility.Helper;

import java.util.List;

public class TargetAchievementListAdapter extends ArrayAdapter<TargetAchievementBO> 
{
	private FragmentActivity context = null;
	private List<TargetAchievementBO> targetAchievementDetails = null;
	
	public TargetAchievementListAdapter(Activity context, List<TargetAchievementBO> targetAchievementDetails) 
	{
		// The layout id given to super matters only for ArrayAdapter's own getView, which this
		// class overrides with its own layouts.
		super(context,R.layout.activity_track_order_list_item_fragment,targetAchievementDetails);
		this.context = (FragmentActivity) context;
		this.targetAchievementDetails = (List<TargetAchievementBO>) targetAchievementDetails;
	}

	@Override
	public View getView(final int position,View view, ViewGroup parentView) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View row = null;
		// Even positions inflate activity_target_achivement_list_item and odd positions inflate
		// activity_target_achivement_list_item1.
		if(position%2 == 0)
		{
			row = inflater.inflate(R.layout.activity_target_achivement_list_item, parentView, false);
		}
		else
		{
			row = inflater.inflate(R.layout.activity_target_achivement_list_item1, parentView, false);
		}
		TextView text0 = (TextView) row.findViewById(R.id.text0);
		TextView text1 = (TextView) row.findViewById(R.id.text1);
		TextView text2 = (TextView) row.findViewById(R.id.text2);
		TextView text3 = (TextView) row.findViewById(R.id.text3);
		TextView text4 = (TextView) row.findViewById(R.id.text4);
		TextView text5 = (TextView) row.findViewById(R.id.text5);
		TextView text6 = (TextView) row.findViewById(R.id.text6);
		TextView text7 = (TextView) row.findViewById(R.id.text7);
		
		
		// Read from the same list handed to super, so position stays within the count ArrayAdapter
		// reports for the list.
		TargetAchievementBO targetAchievementListDetails = targetAchievementDetails.get(position);
		
		TextView text0data = (TextView) row.findViewById(R.id.text0data);
		TextView text1data = (TextView) row.findViewById(R.id.text1data);
		TextView text3data = (TextView) row.findViewById(R.id.text3data);
		TextView text4data = (TextView) row.findViewById(R.id.text4data);
		TextView text6data = (TextView) row.findViewById(R.id.text6data);
		TextView text7data = (TextView) row.findViewById(R.id.text7data);
		// Rank is Helper.offset plus position plus one; with Helper.offset at 0, position 5 shows
		// 6.
		text0data.setText(String.valueOf(Helper.offset + position + 1));
		Log.e("============", targetAchievementListDetails.statename);
		text1data.setText(targetAchievementListDetails.statename);
		Log.e("============", targetAchievementListDetails.statename);
		text3data.setText(targetAchievementListDetails.retailer_target);
		Log.e("============", targetAchievementListDetails.statename);
		text4data.setText(targetAchievementListDetails.electrician_target);
		Log.e("============", targetAchievementListDetails.statename);
		text6data.setText(targetAchievementListDetails.actual_retailertarget);
		text7data.setText(targetAchievementListDetails.actual_electriciantarget);

		return row;
	}
}
