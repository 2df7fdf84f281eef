/*
 * Keeps a named list of OCSNode children for one communicator group and builds the group's header
 * view on demand. Children are addressed by position, so the list order is the order the
 * expandable list shows, and removeOCSNode shifts every later position down by one.
 */
package com.welrelio.onslowconnect.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A named, ordered group of contacts in the communicator. The same OCSNode may sit in several
 * groups; removing it from one group leaves the others alone.
 */
public class GroupNode {

	private String groupName;
	private List<OCSNode> ocsNodes = new ArrayList<OCSNode>();

	/**
	 * Used as the Context for the new views and as the source of the display density.
	 */
	private CommunicatorActivity instance;

	public GroupNode(CommunicatorActivity context, String name) {
		instance = context;
		groupName = name;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Appends the node. Duplicates are kept.
	 */
	public void addOCSNode(OCSNode node) {
		ocsNodes.add(node);
	}

	public void removeOCSNode(int childPos) {
		// Removes by index; an out-of-range position throws IndexOutOfBoundsException.
		ocsNodes.remove(childPos);
	}

	public OCSNode getOCSNode(int childPos) {
		return ocsNodes.get(childPos);
	}

	public void deleteAllNodes() {
		ocsNodes.clear();
	}

	public int getOCSNodeCount() {
		return ocsNodes.size();
	}

	/**
	 * The group's header row. A new view is built on every call and has no parent, so the list
	 * adaptor can add it to a recycled container. The left padding leaves room for the expand
	 * indicator of the ExpandableListView.
	 */
	public View getView() {
		// Density turns 40 dp into pixels for the left padding, so at density 2.0 it is 80 px; the
		// other paddings are raw pixels.
		float density = instance.getResources().getDisplayMetrics().density;

		LinearLayout headerLayout = new LinearLayout(instance);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);
		headerLayout.setBackgroundColor(Color.rgb(242, 242, 242));
		headerLayout.setPadding((int) (40 * density), 10, 5, 10);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView nameText = new TextView(instance);
		nameText.setText(groupName);
		// The one-argument setTextSize is in sp.
		nameText.setTextSize(18);
		nameText.setTypeface(Typeface.DEFAULT_BOLD);
		nameText.setTextColor(Color.BLACK);
		headerLayout.addView(nameText, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		return headerLayout;
	}
}
