package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One row per handout title, in list order; the caller indexes its handout list by row position.
 * The layout must hold a TextView with id text1.
 */
public class HandoutMainListAdapter extends ArrayAdapter<String> {

	public HandoutMainListAdapter(Context context, int layoutId, ArrayList<String> titles) {
		super(context, layoutId, R.id.text1, titles);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setBackgroundResource(R.drawable.style);
		return view;
	}
}
