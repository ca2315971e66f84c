/*
 * Adapter over TopTenEleBO records whose getView returns a freshly inflated activity_text_listitem
 * for every position, with no record data written into it; its constructor takes the list before
 * the context, unlike the other adapters.
 */
package com.dorvoria.polycabbhandan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.pojo.TopTenEleBO;

import java.util.ArrayList;

public class TopTenEleListAdapter extends ArrayAdapter<TopTenEleBO> 
{
	ArrayList<TopTenEleBO> topTenEleBO=null;
	Context context=null;

	public TopTenEleListAdapter(ArrayList<TopTenEleBO> topTenEleBO,Context context) 
	{
		super(context,R.layout.activity_dashboredtopten_ele_listitem,topTenEleBO);
		this.topTenEleBO=topTenEleBO;
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		convertView = inflater.inflate(R.layout.activity_text_listitem, parent, false);
		
		
		
		return convertView;
	} 
	
	
	
}
