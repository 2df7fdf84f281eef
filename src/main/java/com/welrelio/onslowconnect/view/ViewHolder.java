package com.welrelio.onslowconnect.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a list row.
 */

class ViewHolder
{
	/**
	 * Package-private fields assigned directly; both stay null until a row sets them.
	 */
	TextView otxtTitle;
	ImageView oimgIcon;
}
