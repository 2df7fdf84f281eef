/*
 * Renders a list of plain strings as rows of problem_sets_list_item, with black text and each row
 * at least AppConstants.LIST_ROW_HEIGHT tall. The strings live in listItems rather than in
 * ArrayAdapter's own storage, so getCount and getView both read that list, and ViewHolder caches
 * the title view of recycled rows.
 */
package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ProblemSetsMainListAdapter extends ArrayAdapter<HashMap<String, String>> {
	private Context context;
	private ArrayList<String> listItems;

	public ProblemSetsMainListAdapter(Context context, int textViewResourceId, ArrayList<String> listitems) {
		// No data reaches the superclass, so its inner list stays empty, and the getCount override
		// is what makes rows appear.
		super(context, textViewResourceId);
		this.context = context;
		// The caller's list is kept by reference, not copied.
		this.listItems = listitems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v("KNect", "Inside getView : " + position);

		ViewHolder holder;
		if (listItems != null) {
			// Inflating only when there is no recycled view keeps the cost to one inflate per
			// visible slot, and the tag carries the holder to later calls.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.problem_sets_list_item, null);
				holder = new ViewHolder();
				holder.txtTitle = (TextView) convertView.findViewById(R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The colour is set on every bind because a recycled row arrives with whatever state
			// it had before.
			holder.txtTitle.setTextColor(Color.BLACK);
			holder.txtTitle.setText(listItems.get(position));
		}

		convertView.setMinimumHeight(AppConstants.LIST_ROW_HEIGHT);

		return convertView;
	}

	@Override
	public int getCount() {

		return listItems.size();
	}

	static class ViewHolder {
		ImageView imgIcon;
		TextView txtTitle;
	}

}
