/*
 * Feeds a ListView with event rows, each row a map whose "title" and "details" values fill two
 * text views of the single_calendar_event layout. Row count and row data both come from the list
 * given to the constructor. Recycled rows reuse their ViewHolder, which avoids repeated view
 * lookups.
 */
package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarEventsListAdapter extends ArrayAdapter<HashMap<String, String>> {
	private ArrayList<HashMap<String, String>> listItems;

	private Context context;

	/**
	 * super gets no data, so the count and the rows come only from listItems through the overrides
	 * below.
	 */
	public CalendarEventsListAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, String>> data) {
		super(context, textViewResourceId);
		this.context = context;
		this.listItems = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.v("KNect", "Inside getView : " + position);

		ViewHolder holder;
		// With a null list, the view passed in is returned unchanged.
		if (listItems != null) {
			// A new row is inflated once, and its two text views are kept in a ViewHolder tag;
			// recycled rows read the holder back instead of looking the views up again.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.single_calendar_event, null);
				holder = new ViewHolder();
				holder.txtEventTitle = (TextView) convertView.findViewById(R.id.text1);
				holder.txtEventTitle.setTextColor(Color.BLACK);
				holder.txtEventDetail = (TextView) convertView.findViewById(R.id.text2);
				holder.txtEventDetail.setTextColor(Color.BLACK);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> item = listItems.get(position);
			holder.txtEventTitle.setText(item.get("title"));
			holder.txtEventDetail.setText(item.get("details"));
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// Follows the list given at construction.
		return listItems.size();
	}

	static class ViewHolder {
		TextView txtEventTitle;
		TextView txtEventDetail;
	}

}
