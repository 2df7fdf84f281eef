/*
 * Adapts a list of UnitActivity to rows, replacing ArrayAdapter's default toString text with each
 * activity's title.
 */
package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrelio.onslowconnect.model.UnitActivity;

import java.util.ArrayList;

/**
 * One row per unit activity, in list order, showing its title. The row layout must be a single
 * TextView, such as android.R.layout.simple_list_item_1. The rows sit on a light grey list, so
 * the text is black.
 */
public class EContentActivityAdaptor extends ArrayAdapter<UnitActivity> {

	public EContentActivityAdaptor(Context context, int layoutId, ArrayList<UnitActivity> activities) {
		super(context, layoutId, activities);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No text view id is given, so ArrayAdapter treats the whole row view as the TextView, and
		// a layout with any other root fails here.
		TextView view = (TextView) super.getView(position, convertView, parent);
		String title = getItem(position).getActivity_title();
		// A null title shows blank instead of leaving a recycled row's old text in place.
		view.setText((title == null) ? "" : title);
		view.setTextColor(Color.BLACK);
		return view;
	}
}
