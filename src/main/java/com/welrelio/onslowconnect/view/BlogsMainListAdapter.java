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

/**
 * The Class BlogsMainListAdapter.
 */
public class BlogsMainListAdapter extends ArrayAdapter<HashMap<String,String>>{

	/** The context. */
	private Context 		context;

	/** The list items. */
	private ArrayList<String> 		listItems;

	/**
	 * Instantiates a new blogs main list adapter.
	 * 
	 * @param context the context
	 * @param textViewResourceId the text view resource id
	 * @param objects the objects
	 */
	public BlogsMainListAdapter( Context context, int textViewResourceId,ArrayList<String> objects ){
		// The list is kept here rather than passed to super. getCount reads only listItems.
		super( context, textViewResourceId );
		this.context = context;
		listItems = objects;
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView( int position,View convertView,ViewGroup parent )
	{
		Log.v( "KNect","Inside getView : " + position );
		if(listItems!=null)
		{
			ViewHolder holder;

			if( convertView == null )
			{

				LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				convertView = inflater.inflate( R.layout.blogs_list_item, null );

				holder = new ViewHolder();
				holder.txtTitle = (TextView)convertView.findViewById( R.id.text1 );

				convertView.setTag( holder );
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}

			// The colour is set on every bind, whether the row is new or recycled.
			holder.txtTitle.setTextColor(Color.BLACK);
			holder.txtTitle.setText(listItems.get(position));

		}
		// The minimum height of 65 is in pixels. It and the background are applied to every
		// returned row, new or recycled.
		convertView.setMinimumHeight(AppConstants.LIST_ROW_HEIGHT);
		convertView.setBackgroundResource(R.drawable.style);
		return convertView;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount(){
		return listItems.size();
	}

	/**
	 * The Class ViewHolder.
	 */
	static class ViewHolder 
	{
		
		/** The txt title. */
		TextView txtTitle;
	}

}
