/*
 * Shows a list of strings, one black-text row each, using the problem_sets_listview layout. The
 * list is kept in listItems rather than handed to ArrayAdapter, so getCount and getView both read
 * from it and a null list shows no rows.
 */
package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AddEContentProblemSetsAdapter extends
		ArrayAdapter<ArrayList<String>> {

	ArrayList<String> listItems;
	Context context;

	public AddEContentProblemSetsAdapter(Context context, int resId,
			ArrayList<String> list) {
		// The super call gets no items, which is why getCount is overridden.
		super(context, resId);
		listItems = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (listItems != null) {
			// Inflates only when no row is recycled, caching the TextView in a ViewHolder tag so
			// reused rows skip findViewById.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.problem_sets_listview, null);

				ViewHolder viewHolder = new ViewHolder();
				viewHolder.txtTitle = (TextView) rowView
						.findViewById(R.id.textView);
				viewHolder.txtTitle.setTextColor(Color.BLACK);
				rowView.setTag(viewHolder);
			}

			ViewHolder holder = (ViewHolder) rowView.getTag();
			holder.txtTitle.setText(listItems.get(position));
		}

		return rowView;
	}

	static class ViewHolder {
		TextView txtTitle;
	}

	@Override
	public int getCount() {
		return listItems == null ? 0 : listItems.size();
	}
}
