/*
 * Builds the whole dialog layout in code inside the constructor, and a flag picks one of two
 * forms. The first form lists online contacts; tapping one adds it as a participant of childNode
 * and closes the dialog. The second form offers two options: add childNode to an existing group
 * chosen from a spinner, or to a new group named in a text field. Everything is placed in
 * mainLayout before onCreate runs, and onCreate only installs that layout, so the constructor must
 * finish before the dialog is shown.
 */
package com.welrelio.onslowconnect.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class CustomDialog extends Dialog {

	/**
	 * The activity serves as the context for every view created here and receives the group and
	 * participant calls.
	 */
	private CommunicatorActivity instance 		= null;
	/**
	 * Root vertical container. The constructor fills it and onCreate sets it as the content view.
	 */
	private LinearLayout mainLayout 			= null;
	private RadioButton existingGroup			= null;
	private RadioButton newGroup 				= null;
	private ListView searchListView 			= null;
	private CustomListAdaptor customListAdaptor	= null;
	/**
	 * The node that is added to a group, or that receives participants, as supplied by the caller.
	 */
	private OCSNode childNode					= null;
	/**
	 * A snapshot of the online contacts, taken once when the adapter is created. The adapter and
	 * the click handler both index into this same list by position.
	 */
	private List<OCSNode> searchResultList 		= null;

	// Public constructor
	public CustomDialog(CommunicatorActivity instance, OCSNode childNode, boolean addConferenceButton) {
		super(instance);
		this.instance	= instance;
		this.childNode 	= childNode;
		mainLayout 		= new LinearLayout(this.instance);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		android.widget.LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(param);

		// false builds the group form and true builds the contact list.
		if(addConferenceButton == false) {
			createAddRemoveGroupDialog();
		}
		else {
			createAddParticipentsDialog();
		}
	}

	// Creates Add participent dialog
	private void createAddParticipentsDialog() {

		// The list view is built at most once per dialog.
		if(searchListView == null) {
			initializeSearchListView();
		}
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(searchListView);
	}

	// Initializes search list views
	private void initializeSearchListView() {

		searchListView = new ListView(instance);

		// A transparent cache color hint lets the white dialog background show through while the
		// list scrolls.
		searchListView.setCacheColorHint(Color.TRANSPARENT);
		searchListView.smoothScrollBy(0, -1);
		searchListView.setScrollingCacheEnabled(false);
		searchListView.clearDisappearingChildren();
		registerForContextMenu(searchListView);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);

		// Contacts are fetched only when the adapter is first created. Later calls reuse the same
		// snapshot.
		if(customListAdaptor == null) {
			searchResultList  	= instance.getAllOnlineContactsList();
			customListAdaptor 	= new CustomListAdaptor();
		}
		searchListView.setAdapter(customListAdaptor);

		searchListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, 
					int position, long id) {
				// The position indexes the same list that getView renders, so the tapped row and
				// the added node match.
				OCSNode node = searchResultList.get(position);
				childNode.addParticipents(node);
				// The dialog closes right after the add, so one tap adds exactly one participant.
				dismiss();
			}
		});
		customListAdaptor.notifyDataSetChanged();
	}

	// Creates Add / Remove Group dialog
	private void createAddRemoveGroupDialog() {

		// existingGroup starts checked, so an untouched dialog adds the node to the group at
		// spinner position 0.
		existingGroup = new RadioButton(instance);
		existingGroup.setChecked(true);
		existingGroup.setPadding(5, 5, 5, 5);
		existingGroup.setText("");
		// These params are reused later for the second radio button.
		LinearLayout.LayoutParams rb1Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout radioContainer = new LinearLayout(instance);
		radioContainer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams radioParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mainLayout.addView(radioContainer, radioParams);
		radioContainer.addView(existingGroup, rb1Params);

		final TextView textRb1= new TextView(instance);
		textRb1.setText("Add to existing group");
		textRb1.setTextSize(16);
		textRb1.setTypeface(Typeface.DEFAULT_BOLD);
		// White marks the active option and gray the inactive one. These starting colours match
		// existingGroup being checked.
		textRb1.setTextColor(Color.WHITE);
		textRb1.setGravity(Gravity.CENTER);
		radioContainer.addView(textRb1);

		LinearLayout textContainer = new LinearLayout(instance);
		textContainer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams textParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textParams.leftMargin 	= 10;
		textParams.rightMargin 	= 10;
		textParams.topMargin 	= 10;
		textParams.bottomMargin = 10;
		mainLayout.addView(textContainer, textParams);

		final TextView selectGroupLabel= new TextView(instance);
		selectGroupLabel.setText("Select group : ");
		selectGroupLabel.setTextSize(16);
		selectGroupLabel.setTypeface(Typeface.DEFAULT_BOLD);
		selectGroupLabel.setTextColor(Color.WHITE);
		selectGroupLabel.setGravity(Gravity.CENTER);
		textContainer.addView(selectGroupLabel);

		final Spinner groupSpinner = new Spinner(instance);
		LinearLayout.LayoutParams statusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusParams.rightMargin = 5;
		statusParams.leftMargin = 5;
		textContainer.addView(groupSpinner, statusParams);

		// The spinner shows group names, but the Add button passes the selected position, not the
		// name, to addChildToGroup.
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(instance, android.R.layout.simple_spinner_item, instance.getAllGroupNames());
		adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		groupSpinner.setAdapter(adapter1);
		groupSpinner.setSelection(0);


		// The two radio buttons sit in separate containers rather than a RadioGroup, so
		// radio_listener below keeps them mutually exclusive.
		newGroup = new RadioButton(instance);
		newGroup.setChecked(false);
		newGroup.setPadding(40, 5, 5, 5);
		newGroup.setText("");
		LinearLayout radioContainer2 = new LinearLayout(instance);
		radioContainer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams radioParams1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mainLayout.addView(radioContainer2, radioParams1);
		radioContainer2.addView(newGroup, rb1Params);

		final TextView textRb2= new TextView(instance);
		textRb2.setText("Add to new group");
		textRb2.setTextSize(16);
		textRb2.setTypeface(Typeface.DEFAULT_BOLD);
		textRb2.setTextColor(Color.GRAY);
		textRb2.setGravity(Gravity.CENTER);
		radioContainer2.addView(textRb2);

		LinearLayout editTextContainer = new LinearLayout(instance);
		editTextContainer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams editParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		editParams.leftMargin = 10;
		editParams.rightMargin = 10;
		editParams.topMargin = 10;
		editParams.bottomMargin = 10;
		mainLayout.addView(editTextContainer, editParams);

		final TextView enterNameLabel= new TextView(instance);
		enterNameLabel.setText("Enter name :");
		enterNameLabel.setTextSize(16);
		enterNameLabel.setTypeface(Typeface.DEFAULT_BOLD);
		enterNameLabel.setTextColor(Color.GRAY);
		enterNameLabel.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams gpParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		gpParams.leftMargin = 5;
		gpParams.rightMargin = 5;
		gpParams.weight = 1.0f;
		editTextContainer.addView(enterNameLabel, gpParams);

		// The name field starts disabled and not focusable in touch mode, matching the initial
		// existing-group choice. radio_listener enables it when newGroup is checked.
		final EditText enterNameText = new EditText(instance);
		enterNameText.setSingleLine();
		enterNameText.setTextSize(16);
		enterNameText.setFocusableInTouchMode(false);
		enterNameText.setBackgroundColor(Color.GRAY);
		enterNameText.setHintTextColor(Color.DKGRAY);
		enterNameText.setEnabled(false);
		enterNameText.setPadding(4, 4, 4, 4);
		enterNameText.setHint("Enter group name");
		// The hint is cleared while the field has focus. It comes back on blur only if the trimmed
		// text is empty, so "  " brings the hint back but "Math" does not.
		enterNameText.setOnFocusChangeListener(new OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					((EditText)v).setHint("");
				else {
					if (((EditText)v).getText().toString().trim().length() == 0) {
						((EditText)v).setHint("Enter group name");
					}
				}
			}
		});
		enterNameText.setHorizontallyScrolling(true);
		enterNameText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		enterNameText.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams editNameParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		editNameParams.leftMargin 	= 5;
		editNameParams.rightMargin 	= 5;
		editNameParams.weight 		= 1.0f;
		editTextContainer.addView(enterNameText, editNameParams);

		LinearLayout buttonContainer = new LinearLayout(instance);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		buttonContainer.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams buttonParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonParams.leftMargin 	= 10;
		buttonParams.rightMargin 	= 10;
		buttonParams.topMargin 		= 10;
		buttonParams.bottomMargin	= 10;
		mainLayout.addView(buttonContainer, buttonParams);

		Button okButton = new Button(instance);
		okButton.setText("Add");
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The action depends on which radio button is checked.
				if(existingGroup.isChecked()) {
					int pos = groupSpinner.getSelectedItemPosition();
					instance.addChildToGroup(pos, childNode);
				}
				else if(newGroup.isChecked()) {
					// A blank or whitespace-only name shows a toast and returns before dismiss, so
					// the dialog stays open for the user to correct it.
					if(enterNameText.getText().toString().trim().length() == 0) {
						Toast.makeText(instance, "Please enter valid text", Toast.LENGTH_LONG).show();
						return;
					}
					// The untrimmed text is passed, so " Math " goes through with its spaces.
					instance.addNewGroupAndChild(enterNameText.getText().toString(), childNode);
				}
				// Reached after either branch, and also when neither button is checked, in which
				// case the dialog closes without any change.
				dismiss();
			}
		});
		buttonContainer.addView(okButton);

		Button cancelButton = new Button(instance);
		cancelButton.setText("Cancel");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});
		buttonContainer.addView(cancelButton);

		// Only a button becoming checked is handled. Unchecking the other button from inside the
		// handler fires this listener again with isChecked false, which does nothing, so the calls
		// do not loop.
		OnCheckedChangeListener radio_listener = new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if(buttonView == existingGroup) {
						// Existing-group mode enables the spinner and disables and greys the name
						// field and its labels.
						groupSpinner.setFocusableInTouchMode(true);
						groupSpinner.setEnabled(true);
						enterNameText.setEnabled(false);
						enterNameLabel.setTextColor(Color.GRAY);
						textRb2.setTextColor(Color.GRAY);
						textRb1.setTextColor(Color.WHITE);
						enterNameText.setBackgroundColor(Color.GRAY);
						enterNameText.setHintTextColor(Color.DKGRAY);
						selectGroupLabel.setTextColor(Color.WHITE);
						newGroup.setChecked(false);
					}
					else if(buttonView == newGroup) {
						// New-group mode makes the name field editable and focusable and disables
						// the spinner.
						enterNameText.setFocusableInTouchMode(true);
						enterNameText.setEnabled(true);
						groupSpinner.setEnabled(false);
						enterNameLabel.setTextColor(Color.WHITE);
						textRb2.setTextColor(Color.WHITE);
						textRb1.setTextColor(Color.GRAY);
						enterNameText.setBackgroundColor(Color.WHITE);
						enterNameText.setHintTextColor(Color.GRAY);
						enterNameText.setTextColor(Color.BLACK);
						selectGroupLabel.setTextColor(Color.GRAY);
						existingGroup.setChecked(false);
					}
				}
			}
		};
		existingGroup.setOnCheckedChangeListener(radio_listener);
		newGroup.setOnCheckedChangeListener(radio_listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, so these two lines must keep
		// this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mainLayout);
	}

	/**
	 * Adapter over the shared searchResultList. Each row shows the view that the node itself
	 * supplies.
	 */
	private class CustomListAdaptor extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows the current size of the shared list.
			return searchResultList.size();
		}

		@Override
		public Object getItem(int position) {
			if(position >= getCount()) {
				notifyDataSetChanged();
			}
			return searchResultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout layout = null;
			if(position >= getCount()) {
				notifyDataSetChanged();
			}

			// The row container is recycled when possible. removeAllViews then drops the previous
			// node view before the current one is added.
			if(convertView == null) {
				layout = new LinearLayout(instance);
				layout.setOrientation(LinearLayout.VERTICAL);
			} else {
				layout = (LinearLayout)convertView;
			}

			layout.removeAllViews();
			// A position outside the list yields an empty container.
			if(position < getCount()) {
				layout.addView(searchResultList.get(position).getNodeView());
			}
			return layout;
		}
	}
}
