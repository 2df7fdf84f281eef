/*
 * Binds a list of string maps to rows of the homework_list_item layout, showing each map's "Title"
 * and "DueDate" and turning the row blue when its "Type" is "Problem Set". The maps live only in
 * the list held here, so getCount and getView both read that list, and rows are reused through a
 * ViewHolder stored in each view's tag.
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

public class HomeworkMainListAdapter extends ArrayAdapter<HashMap<String,String>>
{
	private Context context;
	
	private ArrayList<HashMap<String,String>> listItems;
	
	public HomeworkMainListAdapter(Context context, int layoutId,ArrayList<HashMap<String,String>> items)
	{
		// The base adapter gets no items, so its own storage stays empty and only the list kept in
		// listItems decides what is shown.
		super(context,layoutId);
		this.context=context;
			listItems=items;
		

	}
	
	@Override
	public int getCount() {
		// Row count comes from the held list, matching what getView reads by position.
		return listItems.size();
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		 ViewHolder holder;
			
		if(listItems != null)
		{
			// A view is inflated only when none is offered for reuse, and its holder is stored in
			// the tag so reused rows skip the findViewById lookups.
			if (convertView == null) 
			{
	               LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	               convertView = vi.inflate(R.layout.homework_list_item, null);

	               holder = new ViewHolder();
	               holder.txtTitle = (TextView) convertView.findViewById(R.id.text1);
	               holder.txtEndDate=(TextView)convertView.findViewById(R.id.text2);
	               
	              
	               convertView.setTag(holder);
	           } 
			else 
			{
	               holder = (ViewHolder) convertView.getTag();
	           }
			
			
			HashMap<String,String> oHashMap=listItems.get(position);
			
			
			// Every row map is expected to carry a "Title" entry.
			holder.txtTitle.setText(oHashMap.get("Title").toString());
			// A map with no "DueDate" shows an empty string instead of a stale date from a reused
			// view.
			holder.txtEndDate.setText((oHashMap.get("DueDate")==null)?"":oHashMap.get("DueDate").toString());
			
			// Problem sets are shown in blue, everything else in black
			if(oHashMap.get("Type").equals("Problem Set")){
				holder.txtTitle.setTextColor(Color.BLUE);
				holder.txtEndDate.setTextColor(Color.BLUE);
			}
			else{
				// Both colors are set in each branch because a reused view keeps the previous
				// row's color; a "Problem Set" row followed by another type would otherwise stay
				// blue.
				holder.txtTitle.setTextColor(Color.BLACK);
				holder.txtEndDate.setTextColor(Color.BLACK);
			}
		}
		convertView.setMinimumHeight(AppConstants.LIST_ROW_HEIGHT);
		convertView.setBackgroundResource(R.drawable.style);
		
	    return convertView;
	}
	
	
	static class ViewHolder {
		 TextView txtTitle;
		 TextView txtEndDate;
	}

}
