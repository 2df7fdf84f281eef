/*
 * Draws each homework map as a row of title, class and due date, recycling rows through a
 * ViewHolder. Problem sets and homework are told apart on screen only by colour.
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
import java.util.HashMap;

/**
 * The homework list of all classes: like HomeworkMainListAdapter, and also shows the class. Each
 * row map holds Title, Type ("Problem Set" or "Homework"), Class and DueDate. The layoutId
 * argument is not used; rows always use global_homework_list_item.
 */
public class GlobalHomeworkMainListAdapter extends ArrayAdapter<HashMap<String,String>>
{
	private Context context;
	
	public GlobalHomeworkMainListAdapter(Context context, int layoutId, ArrayList<HashMap<String,String>> items)
	{
		super(context, layoutId, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A new row is inflated and its three views cached in the tag; a recycled row reuses that
		// holder, so every row's tag must hold a ViewHolder.
		if (convertView == null) 
		{
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.global_homework_list_item, null);

			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.text1);
			// Class goes into text3 and the due date into text2, so the ids in the layout, not
			// their numbers, decide the order on screen.
			holder.txtClass = (TextView) convertView.findViewById(R.id.text3);
			holder.txtEndDate = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String,String> oHashMap = getItem(position);
		
		holder.txtTitle.setText(oHashMap.get("Title"));
		// A missing Class or DueDate shows blank instead of leaving a recycled row's old text.
		holder.txtClass.setText((oHashMap.get("Class") == null) ? "" : oHashMap.get("Class"));
		holder.txtEndDate.setText((oHashMap.get("DueDate") == null) ? "" : oHashMap.get("DueDate"));
		
		// Problem sets are shown in blue, everything else in black
		int color = "Problem Set".equals(oHashMap.get("Type")) ? Color.BLUE : Color.BLACK;
		// The colour is set on every call because a recycled row may still be blue from a problem
		// set.
		holder.txtTitle.setTextColor(color);
		holder.txtClass.setTextColor(color);
		holder.txtEndDate.setTextColor(color);

		convertView.setMinimumHeight(AppConstants.LIST_ROW_HEIGHT);
		convertView.setBackgroundResource(R.drawable.style);
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView txtTitle;
		TextView txtClass;
		TextView txtEndDate;
	}
}
