/*
 * Binds blog rows held as string maps to list rows that show the title, details, creation date,
 * author and a posts button. Rows and the row count come from the list given to the constructor,
 * read by getView and getCount. Each inflated row keeps its looked-up views in a ViewHolder stored
 * as its tag, so a recycled row skips the lookups.
 */
package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welrelio.onslowconnect.webservices.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * The Class BlogListAdapter.
 */
public class BlogListAdapter extends ArrayAdapter<Hashtable<String,String>>
{
	
	/** The context. */
	private Context context;
	
	/** The list items. */
	private ArrayList<HashMap<String,String>> listItems;			
	
	/**
	 * Instantiates a new blog list adapter.
	 * 
	 * @param context the context
	 * @param textViewResourceId the text view resource id
	 * @param objects the objects
	 */
	public BlogListAdapter(Context context,int textViewResourceId,ArrayList<HashMap<String,String>> objects)
	{
		// No items go to the base adapter; the rows shown depend only on listItems through the
		// getCount and getView overrides.
		super(context, textViewResourceId);
		this.context=context;
		listItems=objects;
	}
	
	 /* (non-Javadoc)
 	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
 	 */
 	public View getView(int position,View convertView,ViewGroup parent)
	 {
		 Log.v("KNect","Inside getView : "+position);
		 if(listItems!=null)
		 {
			 
			 ViewHolder holder;
			 
			 // A null convertView means there is no row to recycle, so one is inflated and its
			 // views found once; the black text color set here stays on the view when it is
			 // reused.
			 if(convertView==null)
			 {
				 
				 LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 convertView=inflater.inflate(R.layout.single_blog_post_list_item, null);
				 holder = new ViewHolder();
				 holder.txtTitle = (TextView) convertView.findViewById(R.id.text1);
				 holder.txtTitle.setTextColor(Color.BLACK);
				 holder.txtDetail = (TextView) convertView.findViewById(R.id.text2);
				 holder.txtDetail.setTextColor(Color.BLACK);
				 holder.txtCraetedOn = (TextView) convertView.findViewById(R.id.text3);
				 holder.txtCraetedOn.setTextColor(Color.BLACK);
				 holder.txtAuthor = (TextView) convertView.findViewById(R.id.text4);
				 holder.txtAuthor.setTextColor(Color.BLACK);
				 holder.btnPosts = (Button) convertView.findViewById(R.id.btnComments);
				 convertView.setTag(holder);
			 }
			 else
			 {
				 // A recycled row already carries its ViewHolder from setTag, so only the values
				 // are rebound below.
				 holder = (ViewHolder)convertView.getTag();
			 }
	           
			 HashMap<String, String> item = listItems.get(position);
	                    
			 holder.txtTitle.setText(item.get("title"));
			 holder.txtDetail.setText(item.get("details"));
			 holder.txtAuthor.setText(item.get("author"));
			 holder.txtCraetedOn.setText(item.get("creationDate"));
			 // The raw count string is joined with a suffix, so "4" shows "4 Posts"; a missing key
			 // shows "null Posts".
			 holder.btnPosts.setText(item.get("posts") + " Posts");
			 // The button is disabled only when AppUtil.getIntValue gives 0 for the count, so "0"
			 // disables it and "4" enables it.
			 holder.btnPosts.setEnabled(AppUtil.getIntValue(item.get("posts")) == 0 ? false : true);
			 
		 }
		
	 	 return convertView;
	 }
 	
 	/* (non-Javadoc)
 	 * @see android.widget.Adapter#getCount()
 	 */
 	public int getCount()
	 {
		return listItems.size();
	 }
 	
 	/**
 	 * The Class ViewHolder.
 	 */
 	static class ViewHolder 
	 {
	     TextView txtTitle;
	     TextView txtDetail;
	     TextView txtCraetedOn;
	     TextView txtAuthor;
	     Button btnPosts;
	 }

}
