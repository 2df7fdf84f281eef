/*
 * Supplies the rows of a list of class menu and subject names, each row an icon above a title
 * taken from a list of strings kept by the adapter. The list view asks getCount for the number of
 * rows, then calls getView for each position. getView inflates a row layout once, keeps its two
 * child views in a ViewHolder tag, and on reuse only rebinds the text and icon. The icon comes
 * first from an exact, case-insensitive match on fixed menu names, then from keyword containment
 * for subjects, and otherwise from a generic icon.
 */
package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.HashMap;

public class ClassesMainListAdapter extends ArrayAdapter<HashMap<String, String>> {

	/**
	 * Keeps a row's child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView imgIcon;
		TextView txtTitle;
	}

	private Context context;
	/**
	 * Row source: getCount and getView read this list, not the adapter's own item list, which the
	 * constructor leaves empty.
	 */
	private ArrayList<String> listItems;
	
	public ClassesMainListAdapter(Context context, int resource,
			ArrayList<String> listItems) {
		// The resource id goes only to the superclass; getView inflates rows from its own fixed
		// layout.
		super(context, resource);
		this.context = context;
		this.listItems = listItems;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.v("KNect", "Inside getView : " + position);
		
		if(listItems != null) {
			LayoutInflater inflater;
			ViewHolder holder;
			// A null convertView means there is no recycled row, so a new one is inflated and its
			// holder attached as the tag; otherwise the holder stored on that earlier inflation is
			// reused.
			if (convertView == null) {
	
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
				convertView = inflater.inflate(R.layout.classeslistitem, null);
				holder = new ViewHolder();
				
				holder.imgIcon = (ImageView) convertView.findViewById(R.id.icon);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.text1);
				
				holder.txtTitle.setTextSize(25f);
	
				convertView.setTag(holder);
	
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
				
			}
			
			// Colour, text and icon are set on every call because a recycled row still shows the
			// values of its previous position.
			holder.txtTitle.setTextColor(android.graphics.Color.BLACK);
			
			String text = listItems.get(position);
			holder.txtTitle.setText(text);
			
			// Exact menu names are tested before any keyword, so "Homework" always gets its own
			// icon even if a subject keyword would also match.
			if(text.equalsIgnoreCase("Homework")) {
				holder.imgIcon.setImageResource(R.drawable.ic_homework);
			}
			else if(text.equalsIgnoreCase("Class Calendar")) {
				holder.imgIcon.setImageResource(R.drawable.ic_classcalendar);
			}
			else if(text.equalsIgnoreCase("E-content")) {
				holder.imgIcon.setImageResource(R.drawable.ic_econtent);
			}
			else if(text.equalsIgnoreCase("Handouts")) {
				holder.imgIcon.setImageResource(R.drawable.ic_handouts);
			}
			else if(text.equalsIgnoreCase("Blogs")) {
				holder.imgIcon.setImageResource(R.drawable.ic_blog);
			}
			else if(text.equalsIgnoreCase("Assessment")) {
				holder.imgIcon.setImageResource(R.drawable.ic_assessments);
			}
			else if(text.equalsIgnoreCase("Activities")) {
				holder.imgIcon.setImageResource(R.drawable.ic_activity_d);
			}
			//subject icons
			else if(text.toLowerCase().contains("algebra") || text.toLowerCase().contains("mathematics") || 
					text.toLowerCase().contains("calculus") || text.toLowerCase().contains("statistics") || 
					text.toLowerCase().contains("functions") || text.toLowerCase().contains("geometry") ||
					text.toLowerCase().contains("maths") || text.toLowerCase().contains("arithmetic")) {
				
				// Matching is by substring, so "Precalculus" contains "calculus" and lands here.
				holder.imgIcon.setImageResource(R.drawable.sub_menu_maths);
			}
			else if(text.toLowerCase().contains("biology") || text.toLowerCase().contains("anatomy") ||
					text.toLowerCase().contains("physiology") || text.toLowerCase().contains("physics") ||
					text.toLowerCase().contains("science") || text.toLowerCase().contains("physical") ||
					text.toLowerCase().contains("chemistry") || text.toLowerCase().contains("marine") ||
					text.toLowerCase().contains("environmental")) {
				
				// Branches are tried in order and the first hit wins: "Physical Education"
				// contains "physical" and gets this icon.
				holder.imgIcon.setImageResource(R.drawable.ic_biology2);
			}
			else if(text.toLowerCase().contains("english") || text.toLowerCase().contains("french") ||
					text.toLowerCase().contains("spanish") || text.toLowerCase().contains("latin")) {
				
				holder.imgIcon.setImageResource(R.drawable.ic_english1);
			}
			else if(text.toLowerCase().contains("band") || text.toLowerCase().contains("music") ||
					text.toLowerCase().contains("arts")) {
				
				holder.imgIcon.setImageResource(R.drawable.ic_arts);
			}
			else if(text.toLowerCase().contains("computer") || text.toLowerCase().contains("apps") ||
					text.toLowerCase().contains("applications")) {
				
				holder.imgIcon.setImageResource(R.drawable.ic_computer2);
			}
			else if(text.toLowerCase().contains("history") || text.toLowerCase().contains("economics") ||
					text.toLowerCase().contains("civics") || text.toLowerCase().contains("current affairs") ||
					text.toLowerCase().contains("currentaffairs") || text.toLowerCase().contains("law") ||
					text.toLowerCase().contains("justice")) {
				
				// "Business Law" misses every earlier keyword and matches "law" here.
				holder.imgIcon.setImageResource(R.drawable.ic_geography);
			}
			else {
				// Text that matches no menu name or keyword, such as "Drama", gets the generic
				// icon.
				holder.imgIcon.setImageResource(R.drawable.others);
			}
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		// One row per string in listItems.
		return listItems.size();
	}

}
