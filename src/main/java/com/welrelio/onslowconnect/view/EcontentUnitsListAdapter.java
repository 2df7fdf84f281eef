/*
 * Shows unit names with ArrayAdapter's default binding and only adds the row background.
 */
package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One row per e-content unit name, in list order; the callers index their unit lists by row
 * position. The layout must hold a TextView with id text1.
 */
public class EcontentUnitsListAdapter extends ArrayAdapter<String> {

	public EcontentUnitsListAdapter(Context context, int layoutId, ArrayList<String> unitNames) {
		// Each name's toString text goes into text1 of the inflated row layout.
		super(context, layoutId, R.id.text1, unitNames);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Set on every call, for new and recycled rows alike, so each row gets the style drawable.
		view.setBackgroundResource(R.drawable.style);
		return view;
	}
}
