/*
 * Builds a contacts screen entirely in code: a header with the user's avatar, status spinner and
 * name, then a search bar, then an expandable list of contact groups seeded with five generated
 * groups of five contacts each. Typing in the search field swaps the expandable list for a flat
 * list of contacts whose names contain the text, ignoring case, and emptying the field swaps it
 * back. groupNodeList is the shared store read by both adapters and the search, and changed by the
 * add and remove methods, which call notifyDataSetChanged so the visible list redraws. Context
 * menus on either list are routed through performContextMenuClick.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrelio.onslowconnect.webservices.model.WebServiceModel;

import java.util.ArrayList;
import java.util.List;

public class CommunicatorActivity extends WBBaseActivity {

	/**
	 * Ordered groups; a group's index here is the group position the expandable adapter and
	 * context menus use, so removing one shifts every later group down by one.
	 */
	private List<GroupNode> groupNodeList;
	
	private CustomExpandableListAdaptor customAdaptor;

	private CustomListAdaptor customListAdaptor;
	
	private ExpandableListView expandableListView;

	/**
	 * Set to this in onCreate; used as the Context for views and dialogs built inside the inner
	 * and anonymous classes.
	 */
	private CommunicatorActivity instance;

	/**
	 * Stays null until the first text change, when initializeSearchListView builds it.
	 */
	private ListView searchListView;

	private LinearLayout mainLayout;

	/**
	 * Created together with customListAdaptor; holds only the matches for the current search text
	 * and is cleared on every search.
	 */
	private List<OCSNode> searchResultList;
    // ****** MenuOption *******
    static final int home = 5;
 
	/**
	 * Each setId takes the next value, so RelativeLayout rules such as LEFT_OF and RIGHT_OF can
	 * point at sibling ids; being static it keeps counting up from 600 across every instance of
	 * this activity.
	 */
	private static int viewId =600;
	
	/**
	 * Filled by the first onCreate and kept in this static field; later instances see it non-null
	 * and never measure again.
	 */
	public static DisplayMetrics displayMetrics = null;
	
	private static final String TEXT_FIND_CONTACT = "Find a contact";

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Menu");
		if(v == expandableListView){
			ExpandableListContextMenuInfo info =(ExpandableListContextMenuInfo)menuInfo;
			int type = ExpandableListView.getPackedPositionType(info.packedPosition);
			if(type == ExpandableListView.PACKED_POSITION_TYPE_CHILD){
				menu.add(0, 0, 0,	"Remove From Group");
				menu.add(0, 1, 1, "Add Contact to Group");
			}else if(type == ExpandableListView.PACKED_POSITION_TYPE_GROUP){
				menu.add(0, 2, 2, "Delete Group");
			}
		}else if(v == searchListView){
			menu.add(0, 1, 1, "Add Contact to Group");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			// When the menu came from the search list this cast throws ClassCastException, and the
			// catch block handles that route instead.
			ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item
					.getMenuInfo();
			int type = ExpandableListView.getPackedPositionType(info.packedPosition);
			if(type == ExpandableListView.PACKED_POSITION_TYPE_CHILD){
				int groupPos = ExpandableListView
						.getPackedPositionGroup(info.packedPosition);
				int childPos = ExpandableListView
						.getPackedPositionChild(info.packedPosition);
				performContextMenuClick(item.getItemId(), groupPos, childPos, true);
				return true;
			}else if(type == ExpandableListView.PACKED_POSITION_TYPE_GROUP){
				int groupPos = ExpandableListView
						.getPackedPositionGroup(info.packedPosition);
				performContextMenuClick(item.getItemId(), groupPos, -1, true);
				return true;
			}
		} catch (Exception e) {
			// Menu opened from the search list, which has plain adapter menu info
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// The search list has no groups, so gPos is -1 and the flat row position travels in
			// cPos.
			performContextMenuClick(item.getItemId(), -1, info.position, false);
			return false;
		}
		// Reached only when the packed position is neither a child nor a group.
		return false;
	}
	
	/**
	 * gPos and cPos are positions in groupNodeList and in that group's contacts when
	 * isExpandableList is true; otherwise cPos is a searchResultList index and gPos is unused.
	 */
	private void performContextMenuClick(int itemId, int gPos, int cPos, boolean isExpandableList) {
		if(isExpandableList){
			switch (itemId) {
			case 0:
			{
				// The contact leaves this group only; copies of it in other groups stay.
				groupNodeList.get(gPos).removeOCSNode(cPos);
				customAdaptor.notifyDataSetChanged();
				break;
			}
			case 1:
			{
				new CustomDialog(instance, groupNodeList.get(gPos).getOCSNode(cPos), false).show();
				break;
			}
			case 2:
				{
					// Children are cleared before the group is removed from the list, and the
					// adapter is told afterwards so the list never draws a position that no longer
					// exists.
					groupNodeList.get(gPos).deleteAllNodes();
					groupNodeList.remove(gPos);
					customAdaptor.notifyDataSetChanged();
					break;
				}
			default:
				break;
			}
		}else{
			switch (itemId) {
			case 1:
			{
				new CustomDialog(instance, searchResultList.get(cPos), false).show();
				break;
			}
			default:
				break;
			}
		}
		
	}

	/**
	 * Names come back in list order, so index i matches the group index addChildToGroup expects;
	 * with no groups it returns null, not an empty array.
	 */
	public String[] getAllGroupNames() {
		if (groupNodeList != null && groupNodeList.size() > 0) {
			String[] groupNames = new String[groupNodeList.size()];
			int size = groupNodeList.size();
			for (int i = 0; i < size; i++) {
				groupNames[i] = groupNodeList.get(i).getGroupName();
			}
			return groupNames;
		}
		return null;
	}
	
	/**
	 * groupIndex must be a valid position in groupNodeList, such as an index into
	 * getAllGroupNames.
	 */
	public void addChildToGroup(int groupIndex, OCSNode node) {
		GroupNode gpNode = getGroupNode(groupIndex);
		gpNode.addOCSNode(node);
		if (customAdaptor != null) {
			customAdaptor.notifyDataSetChanged();
		}
	}

	/**
	 * Linear scan that returns the first group with an equal name, or null when none matches or
	 * the list is empty; groupName must be non-null because equals is called on it.
	 */
	private GroupNode getGroupNode(String groupName) {
		GroupNode node = null;
		if (groupNodeList != null && groupNodeList.size() > 0) {
			int size = groupNodeList.size();
			for (int i = 0; i < size; i++) {
				if (groupName.equals(groupNodeList.get(i).getGroupName())) {
					node = groupNodeList.get(i);
					break;
				}
			}
		}
		return node;
	}

	/**
	 * Returns null only for a null or empty list; an index outside a non-empty list makes List.get
	 * throw IndexOutOfBoundsException.
	 */
	private GroupNode getGroupNode(int index) {
		GroupNode node = null;
		if (groupNodeList != null && groupNodeList.size() > 0) {
			node = groupNodeList.get(index);
		}
		return node;
	}

	/**
	 * Appends at the end, so the new group's position is the old size; duplicate names are not
	 * checked here.
	 */
	private GroupNode addNewGroup(String groupName) {
		if (groupNodeList == null) {
			groupNodeList = new ArrayList<GroupNode>();
		}
		GroupNode node = new GroupNode(this, groupName);
		groupNodeList.add(node);

		if (customAdaptor != null) {
			customAdaptor.notifyDataSetChanged();
		}
		return node;
	}

	/**
	 * Uses the name as a key: the contact goes to the first existing group with that name, and a
	 * new group is created only when none matches.
	 */
	public void addNewGroupAndChild(String groupName, OCSNode node) {
		if (getGroupNode(groupName) == null) {
			GroupNode gpNode = addNewGroup(groupName);
			gpNode.addOCSNode(node);
		} else {
			getGroupNode(groupName).addOCSNode(node);
		}
		if (customAdaptor != null) {
			customAdaptor.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Communicator");
		
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(
					displayMetrics);
		} 
		
		instance = this;
		if (groupNodeList == null) {
			groupNodeList = new ArrayList<GroupNode>();
		}

		// Appends groups named "Group 1" to "Group 5".
		createGroupNodes("Group");

		mainLayout = new LinearLayout(this) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				OCSNode.isPopupDisplayed();
				return super.onInterceptTouchEvent(ev);
			}
		};
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		setContentView(mainLayout);

		// ***** USER'S OWN INFO CONTAINER
		RelativeLayout textContainer = new RelativeLayout(instance);
		textContainer.setGravity(Gravity.CENTER_VERTICAL);
		textContainer.setBackgroundColor(Color.rgb(217, 217, 217));
		textContainer.setPadding(5, 10, 5, 10);

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_VERTICAL;
		textParams.topMargin = 5;
		textContainer.setLayoutParams(textParams);
		mainLayout.addView(textContainer);

		ImageView avatar = new ImageView(instance);
		// Given an id so the name label can be placed RIGHT_OF it.
		avatar.setId(viewId++);

		// **** User's Avatar Image
		Bitmap avatarImage = BitmapFactory.decodeResource(instance
				.getResources(), R.drawable.ic_user_1);
		// The avatar's layout size is the decoded bitmap's pixel width and height.
		final RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(
				avatarImage.getWidth(), avatarImage.getHeight());
		avatarParams.rightMargin = 10;
		avatarParams.leftMargin = 10;
		avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
		avatar.setLayoutParams(avatarParams);
		avatar.setImageResource(R.drawable.ic_user_1);
		textContainer.addView(avatar);

		// **** User's Status Spinner
		Spinner nodeStatus = new Spinner(instance);
		// Given an id so the name label can be placed LEFT_OF it.
		nodeStatus.setId(viewId++);
		final RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		statusParams.rightMargin = 10;
		statusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		statusParams.addRule(RelativeLayout.CENTER_VERTICAL);

		textContainer.addView(nodeStatus, statusParams);
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter
				.createFromResource(this, R.array.status,
						android.R.layout.simple_spinner_item);
		adapter1
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		nodeStatus.setAdapter(adapter1);
		// Starts on the first entry of the status array.
		nodeStatus.setSelection(0);

		// **** User's Name
		TextView nodeName = new TextView(instance);
		nodeName.setId(viewId++);
		nodeName.setText("Current User");
		nodeName.setTextSize(16);
		nodeName.setTypeface(Typeface.DEFAULT_BOLD);
		nodeName.setTextColor(Color.BLACK);
		final RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameParams.leftMargin = 10;
		nameParams.rightMargin = 10;
		// Together, LEFT_OF and RIGHT_OF stretch the name into the space between avatar and
		// spinner.
		nameParams.addRule(RelativeLayout.LEFT_OF, nodeStatus.getId());
		nameParams.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
		nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textContainer.addView(nodeName, nameParams);

		// ***** SEARCH CONTAINER
		RelativeLayout searchContainer = new RelativeLayout(instance);
		searchContainer.setGravity(Gravity.CENTER_VERTICAL);
		searchContainer.setBackgroundColor(Color.rgb(242, 242, 242));
		searchContainer.setPadding(5, 10, 5, 10);

		LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		searchContainer.setLayoutParams(searchParams);
		
		// Focusable placeholder so the search field does not take focus at start
		LinearLayout dummy = new LinearLayout(instance);
		dummy.setFocusable(true);
		dummy.setFocusableInTouchMode(true);
		dummy.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		mainLayout.addView(dummy);
		
		mainLayout.addView(searchContainer);
		
		// **** Search Button
		Button searchButton = new Button(this);
		// Given an id so the search field can sit LEFT_OF the button.
		searchButton.setId(viewId++);
		searchButton.setText("Search");
		searchButton.setTextSize(12);
		final RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bParams.rightMargin = 10;

		searchContainer.addView(searchButton, bParams);
		
		// **** Search Text Field
		EditText searchText = new EditText(instance);
		searchText.setId(viewId++);
		searchText.setSingleLine();
		searchText.setTextSize(16.0F);
		searchText.setBackgroundColor(Color.WHITE);
		searchText.setPadding(4, 4, 4, 4);
		searchText.setHint(TEXT_FIND_CONTACT);
		searchText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is hidden while focused and comes back on focus loss only if the field
				// is blank; whitespace alone counts as blank.
				if(hasFocus){
					((EditText) v).setHint("");
				}else{
					if(((EditText) v).getText().toString().trim().length() == 0){
						((EditText) v).setHint(TEXT_FIND_CONTACT);
					}
				}
			}
		});
		
		searchText.setHorizontallyScrolling(true);
		// Shows a Done key and keeps the keyboard from opening a fullscreen edit view in
		// landscape.
		searchText.setImeOptions(EditorInfo.IME_ACTION_DONE |EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		final RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		sParams.leftMargin = 10;
		sParams.rightMargin = 10;
		sParams.addRule(RelativeLayout.LEFT_OF, searchButton.getId());
		sParams.addRule(RelativeLayout.CENTER_VERTICAL);
		searchContainer.addView(searchText, sParams);
		searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String searchText = s.toString();
				// Every edit reruns the search; only a zero-length string restores the group list,
				// so a lone space still searches.
				displaySearchResultList(searchText, (searchText.length() > 0));
			}
		});

		// ****** Expandable List
		expandableListView = new ExpandableListView(this);
		expandableListView.setCacheColorHint(Color.TRANSPARENT);
		expandableListView.setScrollingCacheEnabled(false);
		expandableListView.setId(viewId++);
		// Needed for onCreateContextMenu to fire on long-press of its rows.
		registerForContextMenu(expandableListView);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		listParams.weight = 1;
		customAdaptor = new CustomExpandableListAdaptor();
		expandableListView.setAdapter(customAdaptor);
		expandableListView
				.setOnGroupClickListener(new OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning false lets the list expand or collapse the group as usual.
						return false;
					}
				});

		expandableListView
				.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						OCSNode node = groupNodeList.get(groupPosition)
								.getOCSNode(childPosition);
						node.displayChatPopup();
						// Opens the contact's chat popup, and returns false so the list's default
						// child handling still runs.
						return false;
					}
				});
		mainLayout.addView(expandableListView, listParams);
	}

	/**
	 * Runs once, from the first displaySearchResultList call; the null check keeps the same result
	 * list and adapter if this is ever called again.
	 */
	private void initializeSearchListView() {
		searchListView = new ListView(instance);
		searchListView.setCacheColorHint(Color.TRANSPARENT);
		searchListView.smoothScrollBy(0, -1);
		searchListView.setScrollingCacheEnabled(false);
		searchListView.clearDisappearingChildren();
		registerForContextMenu(searchListView);
		final LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		if (customListAdaptor == null) {
			searchResultList = new ArrayList<OCSNode>();
			customListAdaptor = new CustomListAdaptor();
		}
		searchListView.setAdapter(customListAdaptor);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OCSNode node = searchResultList.get(position);
				node.displayChatPopup();
		    }
		});
		customListAdaptor.notifyDataSetChanged();
	}

	/**
	 * Collects each contact whose status is exactly "online", once even if it sits in several
	 * groups, since contains compares with equals. An absent group list yields an empty list.
	 */
	public ArrayList getAllOnlineContactsList() {
		ArrayList<OCSNode> contactList = new ArrayList<OCSNode>();
		if (groupNodeList != null) {
			int size = groupNodeList.size();
			for (int i = 0; i < size; i++) {
				GroupNode gpNode = groupNodeList.get(i);
				int listSize = gpNode.getOCSNodeCount();
				for (int j = 0; j < listSize; j++) {
					OCSNode child = gpNode.getOCSNode(j);
					if (child != null &&!contactList.contains(child)){
						if(child.getNodeStatus().equals("online")){
							contactList.add(child);
						}
					}
				}
			}
			return contactList;
		} else {
			return contactList;
		}
	}
	
	/**
	 * Called on every text change with searchListVisibile true for non-empty text.
	 */
	private void displaySearchResultList(String text, boolean searchListVisibile) {
		if (searchListView == null) {
			initializeSearchListView();
		}
		if (searchListVisibile) {
			// The search list takes the expandable list's exact slot under the search bar; index
			// -1 means the swap already happened, so later keystrokes only refilter.
			int index = mainLayout.indexOfChild(expandableListView);
			
			if(index != -1){
				mainLayout.removeView(expandableListView);
				mainLayout.addView(searchListView, index);
			}
			// Rebuilt from scratch each time: with text "an", names "Anna" and "Dan" both match
			// because both sides are lowercased.
			searchResultList.clear();
			int size = groupNodeList.size();
			for (int i = 0; i < size; i++) {
				GroupNode gpNode = groupNodeList.get(i);
				int listSize = gpNode.getOCSNodeCount();
				for (int j = 0; j < listSize; j++) {
					OCSNode child = gpNode.getOCSNode(j);
					if (child != null && 
							child.getOCSNodeName().toLowerCase().contains(text.toLowerCase())
						&& !searchResultList.contains(child)){
						searchResultList.add(child);
					}
				}
			}
			customListAdaptor.notifyDataSetChanged();
		} else {
			// Results are cleared before the group list is swapped back.
			searchResultList.clear();
			int index = mainLayout.indexOfChild(searchListView);
			if(index != -1){
				mainLayout.removeView(searchListView);
				mainLayout.addView(expandableListView, index);
			}
		}
	}

	/**
	 * Appends five groups named name plus " 1" to " 5", each holding five new OCSNode instances;
	 * it adds to the list without clearing it.
	 */
	private void createGroupNodes(String name) {
		int listSize = 5;
		for (int i = 0; i < listSize; i++) {
			GroupNode gpNode = new GroupNode(this, name + " " + (i + 1));
			int cSize = 5;
			for (int j = 0; j < cSize; j++) {
				gpNode.addOCSNode(new OCSNode(this));
			}
			groupNodeList.add(gpNode);
		}
	}

	// ****************************************************************************
	//
	// Shared Expandable ListView Adaptor
	//
	// ****************************************************************************
	private class CustomExpandableListAdaptor extends BaseExpandableListAdapter {

		/**
		 * Returns null while there are no groups instead of reading an empty list.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if (groupNodeList != null && groupNodeList.size() > 0) {
				return groupNodeList.get(groupPosition).getOCSNode(childPosition);
			}
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are positions, so they are unique only within one group.
			return childPosition;
		}

		/**
		 * Reuses the recycled wrapper when given one and empties it first, so a reused row shows
		 * only the current contact's view.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			LinearLayout layout = null;

			if (convertView == null) {
				layout = new LinearLayout(instance);
				layout.setOrientation(LinearLayout.VERTICAL);
			} else {
				layout = (LinearLayout) convertView;
			}
			layout.removeAllViews();
			// Positions past the group's current size get an empty wrapper.
			if (childPosition < getChildrenCount(groupPosition)) {
				layout.addView(groupNodeList.get(groupPosition).getOCSNode(childPosition)
						.getNodeView());
			}
			return layout;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groupNodeList.get(groupPosition).getOCSNodeCount();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupNodeList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupNodeList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// The group's own identity, so its expanded state follows it when groups before it
			// are deleted, as hasStableIds promises.
			return System.identityHashCode(groupNodeList.get(groupPosition));
		}

		/**
		 * Same wrapper pattern as child rows, filled with the group's own header view.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			LinearLayout layout = null;

			if (convertView == null) {
				layout = new LinearLayout(instance);
				layout.setOrientation(LinearLayout.VERTICAL);
			} else {
				layout = (LinearLayout) convertView;
			}
			layout.removeAllViews();
			if (groupPosition < getGroupCount()) {
				layout.addView(groupNodeList.get(groupPosition).getView());
			}
			return layout;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	
	private class CustomListAdaptor extends BaseAdapter {

		@Override
		public int getCount() {
			return searchResultList.size();
		}

		@Override
		public Object getItem(int position) {
			if(position >= getCount()){
				notifyDataSetChanged();
			}
			return searchResultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions in the current results.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(position >= getCount()){
				notifyDataSetChanged();
			}
			LinearLayout layout = null;

			if (convertView == null) {
				layout = new LinearLayout(instance);
				layout.setOrientation(LinearLayout.VERTICAL);
			} else {
				layout = (LinearLayout) convertView;
			}
			layout.removeAllViews();
			// Positions past the current results get an empty wrapper.
			if (position < getCount()) {
				layout.addView(searchResultList.get(position).getNodeView());
			}
			return layout;
		}
		
	}

	@Override
	public void notifyWBResponce(WebServiceModel model) {

	}

	@Override
	public void notifyWBResponceError(WebServiceModel model) {

	}

	@Override
	public WebServiceModel processService() throws Exception {
		return null;
	}
	
	//*** Menu Options
	  public boolean onCreateOptionsMenu(Menu menu) {
	        
	        // Adds a Home item whose id is the home constant, 5, matched in onOptionsItemSelected.
	        menu.add(0, home, 0, R.string.Home_MenuButton_Name)
	        .setIcon(R.drawable.menu_icon_home);
	        
	        return super.onCreateOptionsMenu(menu);
	    }
	    public boolean onOptionsItemSelected(final MenuItem item) {
	    	
	    	switch (item.getItemId()) {
			case home:
				// CLEAR_TOP returns to an existing DashboardScreen in this task, finishing
				// activities above it, instead of stacking a new copy.
				Intent intent = new Intent(this, DashboardScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;

			default:
				break;
			}
			// Returns true for every item, handled or not, so the superclass handler is never
			// called.
			return true;
	    }
	
}
