/*
 * Binds a String array to list rows, each showing its entry's text in black beside one shared
 * icon. getCount reports the array's length and getView fills recycled rows through ViewHolder
 * tags, so the rows come from the array rather than from the ArrayAdapter's own item list.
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

import java.util.HashMap;

public class ActivitiesListAdapter extends ArrayAdapter<HashMap<String, String>>
{

	private Context context;
	private String[] listItems;
	
	public ActivitiesListAdapter(Context context, int textViewResourceId, String[] listItems)
	{
		super(context, textViewResourceId);
		this.context = context;
		this.listItems = listItems;
	}

	static class ViewHolder
	{
		TextView txtTitle;
		ImageView imgIcon;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Log.v("KNect", "Inside getView : " + position);
		if (listItems != null)
		{
			ViewHolder holder;
			// A new row is inflated and its child views are looked up once, then cached in the tag
			// so that recycled rows skip findViewById.
			if(convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.activities_list_item, null);
				
				holder = new ViewHolder();
				holder.txtTitle = (TextView) convertView.findViewById(R.id.text1);
				holder.imgIcon = (ImageView) convertView.findViewById(R.id.activityImg);
				// The text colour is set only at inflation because recycled rows keep it.
				holder.txtTitle.setTextColor(Color.BLACK);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.txtTitle.setText(listItems[position]);
			holder.imgIcon.setImageResource(R.drawable.ic_clickerschool);
		}
		return convertView;
	}
	
	@Override
	public int getCount()
	{
		return listItems.length;
	}
}
