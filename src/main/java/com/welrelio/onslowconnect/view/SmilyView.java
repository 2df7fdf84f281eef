/*
 * displaySmilyPopup is the entry point: it builds or reuses the static grid of smiley images,
 * records which EditText to write into, and shows a new popup holding the grid. A tap on cell n
 * inserts smilyText[n] at that field's cursor and dismisses the popup, so smilyText and imgIds are
 * parallel arrays whose order must match. Every call shares the static state, with the target
 * field and popup replaced each time.
 */
package com.welrelio.onslowconnect.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

/**
 * Popup grid of smileys that inserts the chosen smiley's text into an EditText. State is static:
 * the grid and layout are built with the activity passed in and reused while it stays the same.
 */
public class SmilyView {
	
	private static CommunicatorActivity instance;
	private static SmilyView smilyView;
	private static EditText targetEditField;
	private static GridView smilyGrid;
	private static CustomPopupWindow overlay;
	private static LinearLayout mainLayout;
	
	/**
	 * Side in pixels of the square popup, taken from the ic_smiley bitmap height: for a 72 px
	 * bitmap it is 72*5+15 = 375.
	 */
	private static int WINDOW_WIDTH = 0;
	
	
	private final int IMAGE_SIZE = 72;
	
	private SmilyView(CommunicatorActivity instance) {
		SmilyView.instance = instance;
		
		
		smilyGrid = new GridView(instance);
		smilyGrid.setSelected(true);
		smilyGrid.setVerticalSpacing(5);
		smilyGrid.setHorizontalSpacing(5);
		smilyGrid.setNumColumns(4);
		smilyGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		smilyGrid.setAdapter(new ImageAdapter());
		
		smilyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				String currentString = targetEditField.getText().toString();
				
				String smiley = smilyText[position];
				// Three cases by cursor position. Inside the text, "hello" with the cursor at 2
				// and ":)" gives "he:)llo" with the cursor at 4. At or past the end of non-empty
				// text the smiley is appended. Otherwise, such as with the cursor at 0 or empty
				// text, it is prepended and the cursor lands right after it.
				int index = targetEditField.getSelectionEnd();				
				// Insert the smiley text at the cursor position
				if(index > 0 && index< currentString.length()){
					String s1 = currentString.substring(0, index);
					String s2 = currentString.substring(index,currentString.length());
					currentString = s1+smiley+s2;
					targetEditField.setText(currentString);
					targetEditField.setSelection(smiley.length()+index);
				}else if(currentString.length() > 0 && index >= currentString.length()){
					currentString = currentString+smiley;
					targetEditField.setText(currentString);
					targetEditField.setSelection(smiley.length()+index);
				}else{
					currentString = smiley+currentString;
					targetEditField.setText(currentString);
					targetEditField.setSelection(smiley.length()+index);
				}
				overlay.dismiss();
			}
		});	
		
		LayoutParams gridParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		gridParams.gravity = Gravity.CENTER;
		smilyGrid.setLayoutParams(gridParams);
		
		// Decoded only to read its height for the popup size.
		Bitmap bm = BitmapFactory.decodeResource(instance.getResources(),R.drawable.ic_smiley);
		int h = bm.getHeight();
		WINDOW_WIDTH = (h*5)+15;
	}

	public static void displaySmilyPopup(CommunicatorActivity instance
			,EditText editTextField){
		
		// Built again for another activity, so no popup uses one that has closed.
		if(smilyView == null || SmilyView.instance != instance){
			smilyView = new SmilyView(instance);
			// Cleared so the holder layout is rebuilt around the new grid, using the new activity.
			mainLayout = null;
		}
		
		targetEditField = editTextField;
		
		
		// Built once per grid: the grid keeps this layout as its parent, and adding it to a second
		// layout would throw.
		if(mainLayout == null){
			mainLayout = new LinearLayout(instance);
			mainLayout.setPadding(5, 5, 5, 5);
			mainLayout.setBackgroundColor(Color.WHITE);
			LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			mainLayout.setLayoutParams(mainLayoutParams);
			mainLayout.addView(smilyGrid);
		}
		
		// A fresh popup for each call, square, with WINDOW_WIDTH on each side.
		overlay = new CustomPopupWindow(mainLayout,WINDOW_WIDTH,WINDOW_WIDTH);
		// With a background set and focus enabled, the popup receives Back and outside touches, so
		// it can dismiss itself.
		overlay.setBackgroundDrawable(new BitmapDrawable());
		overlay.setOCSActivityInstance(instance);
		overlay.setFocusable(true);
		overlay.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				overlay.dismiss();
			}
		});
		mainLayout.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if(overlay != null && overlay.isShowing()) {
						overlay.dismiss();
						handled = true;
					}
				}
				return handled;
			}
		});
		
		overlay.showAtLocation(mainLayout, Gravity.CENTER_VERTICAL, 0, 0);
	}
	
	
	/**
	 * Supplies one image per imgIds entry. A reused cell is cleared and given a fresh ImageView,
	 * IMAGE_SIZE pixels square.
	 */
	class ImageAdapter extends BaseAdapter {
		
		public ImageAdapter() {
		}
		
		@Override
		public int getCount() {
			return imgIds.length;
		}

		@Override
		public Object getItem(int position) {
			return imgIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout imgLayout = null;
			if (convertView == null) {
				convertView = new LinearLayout(instance);
				imgLayout = (LinearLayout) convertView;
				imgLayout.setOrientation(LinearLayout.VERTICAL);
			} else {
				imgLayout = (LinearLayout) convertView;
			}
			imgLayout.removeAllViews();
			if (position < getCount()) {
				ImageView imgView = new ImageView(instance);
				imgView.setLayoutParams(new LinearLayout.LayoutParams(IMAGE_SIZE,
						IMAGE_SIZE));
				imgView.setImageResource(imgIds[position]);
				imgView.setBackgroundColor(Color.TRANSPARENT);
				imgView.setPadding(9, 5, 0, 5);
				imgLayout.addView(imgView);

			}
			return imgLayout;
		}
	}

	/**
	 * Text inserted for each cell, matching imgIds index for index. The click handler reads this
	 * array by grid position while getCount uses imgIds, so both arrays need the same length.
	 */
	private static final String smilyText[] = {
		":)"
		,":@"
		,":'("
		,":-#"
		,"8o|"
		,"(H)"
		,"|-)"
		,":-O"
		,"*-)"
		,":P"
	};
	
	private static final Integer[] imgIds = {
			R.drawable.ic_smiley
			,R.drawable.ic_smiley_angry
			,R.drawable.ic_smiley_cry
			,R.drawable.ic_smiley_facelock
			,R.drawable.ic_smiley_horns
			,R.drawable.ic_smiley_hot
			,R.drawable.ic_smiley_sleepy
			,R.drawable.ic_smiley_surprised
			,R.drawable.ic_smiley_thinking
			,R.drawable.ic_smiley_tongueout
		};

}
