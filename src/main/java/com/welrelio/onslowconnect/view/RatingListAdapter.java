/*
 * Shows a list of rating items, one row per RatingListItem, with the item's name and its numeric
 * rating as black text on a styled background. getView inflates the rating_bar_item layout only
 * when no recycled row is passed in, and keeps the row's two text views in a ViewHolder stored as
 * the row's tag.
 */
package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrelio.onslowconnect.model.RatingListItem;

import java.util.ArrayList;

public class RatingListAdapter extends ArrayAdapter
{     
  Context context;
  /**
   * This is the list given to the superclass, and getView reads each row's item from it by
   * position.
   */
  private ArrayList<RatingListItem> items = null;
  
  public RatingListAdapter(Context context, int textViewResourceId, ArrayList<RatingListItem> items )
  {
      super(context, textViewResourceId, items);
      this.context = context;
      this.items = items;
  }   
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
      View row = convertView;
      ViewHolder holder = null;
      if (items != null)
      {
		      if(row == null)
		      {
		          LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		          row = inflater.inflate(R.layout.rating_bar_item, null);
		         
		          holder = new ViewHolder();
		         
		          holder.txtTitle= (TextView)row.findViewById(R.id.TxtVw_01_Id);
		          holder.txtRating = (TextView)row.findViewById(R.id.TxtVw_02_Id);
		          
		          row.setTag(holder);
		      }
		      else
		      {
		          // A recycled row already carries the holder that was set when it was first
		          // inflated.
		          holder = (ViewHolder)row.getTag();
		      }
		      holder.txtTitle.setTextColor(Color.BLACK);
		      holder.txtTitle.setText(items.get(position).getName());
		      
		      holder.txtRating.setTextColor(Color.BLACK);
		      float rating=items.get(position).getRating();
		      // String.valueOf on a float keeps one decimal place, so a rating of 4 shows as
		      // "4.0".
		      String s = String.valueOf( rating );
		      holder.txtRating.setText(s);	 
		       }
      // This runs for every returned row, whether new or recycled.
      row.setBackgroundResource(R.drawable.style);
      return row;
  }
  
  static class ViewHolder
  {
      TextView txtTitle;
      TextView txtRating;
   }
 }
