/*
 * Fills each grid cell from one ImageItemBO: the item's title goes to the text1 view and its
 * bitmap to the image view of the layout given at construction, reusing a recycled cell when the
 * grid offers one.
 */
package com.dorvoria.polycabbhandan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.pojo.ImageItemBO;

import java.util.List;

/**
 * Pictures with their titles, each on the given item layout.
 */
public class GridViewAdapter extends ArrayAdapter<ImageItemBO> {

	private int layoutResourceId;

	public GridViewAdapter(Context context, int layoutResourceId, List<ImageItemBO> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled view is offered; attachToRoot false leaves adding it
			// to the grid, with parent supplying the layout params.
			convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		ImageItemBO item = getItem(position);
		((TextView) convertView.findViewById(R.id.text1)).setText(item.getTitle());
		((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(item.getImage());
		return convertView;
	}
}
