/*
 * Shows a three-level drill-down: the units of the current activity, the eContent items of a
 * chosen unit with a sort choice, and the details of a chosen item. A tap stores the chosen unit
 * or item in the DataModelManager singleton, pushes the next screen id and calls execute with that
 * id. processService then uses the stored selection to pick the web service call, and
 * notifyWBResponce draws the screen for the same id from the model. Back pops the id stack and
 * redraws the screen beneath from data already loaded, with no new call.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.model.EContentDetail;
import com.welrelio.onslowconnect.model.EContentItemDetail;
import com.welrelio.onslowconnect.model.RatingListItem;
import com.welrelio.onslowconnect.util.RatingComparator;
import com.welrelio.onslowconnect.webservices.impl.KNectWebServices;
import com.welrelio.onslowconnect.webservices.model.WebServiceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Stack;

/**
 * 
 * Hirach: + E----Content Units + E-----Content
 * 
 */

public class ResourceCenterActivity extends WBBaseActivity {

	/**
	 * Spinner position chosen last, kept across redraws so the eContent list shows the same order
	 * after Back returns to it: 0 sorts with RatingComparator, 1 by the items' natural order.
	 */
	int current_eContent_sorting = 0;

	/**
	 * Screen ids in visit order, the top being the one shown: RESOURCE_CENTER_UNITS_SCREEN_ID is the
	 * unit list, 30 the eContent list and 11 the eContent details. Back pops the top and redraws
	 * the one beneath.
	 */
	private Stack<Integer> resourceCenterScreensStack = new Stack<Integer>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreencontentscreen);
		// Add First Screen Id to the Stack
		resourceCenterScreensStack
				.push(AppConstants.RESOURCE_CENTER_UNITS_SCREEN_ID);
		// The first web-service parameter is read back as the screen id in processService and
		// notifyWBResponce, so the ids passed to execute must be 11, 30 or
		// RESOURCE_CENTER_UNITS_SCREEN_ID.
		execute(AppConstants.RESOURCE_CENTER_UNITS_SCREEN_ID);

	}

	/**
	 * Fills the content area with a list of unit names, built in the same order as the model's
	 * unit list, so a tapped position indexes that list directly.
	 */
	void geteEContentUnits() {
		setTitle("eContent Units");
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);

		ListView list = new ListView(this);
		ArrayList<String> listItems = new ArrayList<String>();

		ArrayList<EContentDetail> econtentUnitsList = DataModelManager
				.getInstant().getResourceCenterUnitsList();

		for (Iterator<EContentDetail> iterator = econtentUnitsList.iterator(); iterator
				.hasNext();) {
			EContentDetail oEcontentUnit = iterator.next();
			listItems.add(oEcontentUnit.getUnitName());

		}

		ArrayAdapter<String> adapter = new EcontentUnitsListAdapter(this,
				R.layout.econtent_units_list_item, listItems);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored before execute because processService for screen 30 reads getUnitId from
				// this unit to request its eContent.
				DataModelManager.getInstant().setCurrentEContentResourceCenterItem(DataModelManager.getInstant().getResourceCenterUnitsList().get(position));
				// Add Screen Id in the Stack
				resourceCenterScreensStack
						.push(30);
				execute(30);

			}
		});

		// Every screen draws into the shared contentLayout, so clearing it first makes this list
		// replace whatever screen was shown before.
		layout.removeAllViews();
		layout.addView(list);

	}

	/**
	 * Builds the eContent list screen: a "Sort by" row above a list of the model's rating items. A
	 * tap opens the details screen, and a spinner change re-sorts the list in place.
	 */
	void getClasseseContentView() {
		setTitle("eContents List ");
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();

		TableLayout headingLayout = new TableLayout(this);
		headingLayout.setOrientation(TableLayout.HORIZONTAL);
		TableLayout.LayoutParams tableparam = new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		headingLayout.setLayoutParams(tableparam);

		// With a weight sum of 9 and the label and spinner at weight 3 each, they share two thirds
		// of the spare width and the last third stays empty.
		TableRow sortByRow = new TableRow(this);
		TableRow.LayoutParams param = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sortByRow.setWeightSum(9f);
		sortByRow.setLayoutParams(param);

		TextView sortByTxtVw = new TextView(this);
		sortByTxtVw.setLayoutParams(new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3));
		sortByTxtVw.setText("Sort by");
		sortByTxtVw.setTextSize(14);
		sortByTxtVw.setPadding(5, 0, 0, 0);
		sortByTxtVw.setTextColor(Color.BLACK);
		sortByTxtVw.setTypeface(null, Typeface.BOLD);
		sortByRow.addView(sortByTxtVw);

		final Spinner spinner = new Spinner(this);
		spinner.setTag(1001);
		spinner.setLayoutParams(new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3));
		sortByRow.addView(spinner);

		headingLayout.addView(sortByRow);
		layout.addView(headingLayout);

		final ListView ratingListView = new ListView(this);
		ratingListView.setId(1002);
		ratingListView.setBackgroundResource(R.drawable.style);
		RelativeLayout.LayoutParams listviewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ratingListView.setLayoutParams(listviewParams);

		ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter
				.createFromResource(this, R.array.data_array,
						android.R.layout.simple_spinner_item);
		sortAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(sortAdapter);
		// Restores the remembered sort choice before the listener is attached, so the spinner
		// shows the order used last time.
		spinner.setSelection(current_eContent_sorting);

		// The adapter and the sort listener both hold this same list reference, which is what lets
		// a sort followed by notifyDataSetChanged reorder the rows.
		final ArrayList<RatingListItem> list = DataModelManager.getInstant()
				.getResourceCenterRatingList();
		final RatingListAdapter adapter = new RatingListAdapter(this,
				R.layout.rating_bar_item, list);
		ratingListView.setAdapter(adapter);

		ratingListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DataModelManager.getInstant()
						.setCurrentRasourceCenterRatingListItem(
								DataModelManager.getInstant()
										.getResourceCenterRatingList().get(position));
				// processService for screen 11 reads getImid from the item just stored to fetch
				// its details; pushing 11 lets Back from the details screen return here.
				execute(11);
				resourceCenterScreensStack
						.push(11);
			}

		});

		layout.addView(ratingListView);

		// A Spinner also reports its initial selection once it is laid out, so the list is sorted
		// by the restored choice when it first appears.
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Remembers the position for later redraws. Position 0 sorts with RatingComparator
				// and 1 uses RatingListItem's own compareTo; any other position keeps the order
				// but still refreshes the view.
				current_eContent_sorting = position;
				if (spinner.getSelectedItemPosition() == 0) {
					spinner.setSelection(0);
					Collections.sort(list, new RatingComparator());
				} else if (spinner.getSelectedItemPosition() == 1) {
					spinner.setSelection(1);
					Collections.sort(list);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	/**
	 * Builds the details screen for the item fetched last: five label/value rows, with the first,
	 * third and fifth grey, then a Link button, all inside a ScrollView so long content scrolls.
	 */
	void getClasseseContentDetails() {

		setTitle("eContent Details");
		final EContentItemDetail detail = DataModelManager.getInstant()
				.getCurrentResourceCentereContentItemDetail();
		TableLayout mainLayout = new TableLayout(this);
		mainLayout.setOrientation(TableLayout.VERTICAL);
		TableLayout.LayoutParams param1 = new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(param1);

		// Name View
		TableRow row_fname = new TableRow(this);
		row_fname.setWeightSum(100f);
		row_fname.setBackgroundColor(Color.LTGRAY);
		row_fname.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView txtFName_Heading = new TextView(this);
		// Width 0 with weights 35 and 65 out of a sum of 100 gives the label 35% and the value 65%
		// of every row, whatever the text length.
		txtFName_Heading.setLayoutParams(new TableRow.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 35));
		txtFName_Heading.setText("Name:");
		txtFName_Heading.setTextColor(Color.BLACK);
		txtFName_Heading.setPadding(5, 5, 5, 5);
		txtFName_Heading.setGravity(Gravity.LEFT);
		txtFName_Heading.setTypeface(null, Typeface.BOLD);
		row_fname.addView(txtFName_Heading);

		TextView txtFName = new TextView(this);
		txtFName.setLayoutParams(new TableRow.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 65));
		txtFName.setTextColor(Color.BLACK);
		txtFName.setGravity(Gravity.LEFT);
		txtFName.setText(detail.getName());
		// At most three lines show; with ScrollingMovementMethod, longer text scrolls inside the
		// cell instead of making the row taller.
		txtFName.setMaxLines(3);
		txtFName.setVerticalScrollBarEnabled(true);
		txtFName.setScrollBarStyle(TextView.SCROLLBARS_INSIDE_INSET);
		txtFName.setMovementMethod(new ScrollingMovementMethod());
		txtFName.setPadding(5, 5, 5, 5);
		row_fname.addView(txtFName);
		mainLayout.addView(row_fname);

		// Short Name View
		TableRow row_shortName = new TableRow(this);
		row_shortName.setWeightSum(100f);
		row_shortName.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView txtShortName_Heading = new TextView(this);
		txtShortName_Heading.setLayoutParams(new TableRow.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 35));
		txtShortName_Heading.setText("Short Name:");
		txtShortName_Heading.setTextColor(Color.BLACK);
		txtShortName_Heading.setTypeface(null, Typeface.BOLD);
		txtShortName_Heading.setGravity(Gravity.LEFT);
		txtShortName_Heading.setPadding(5, 5, 5, 5);

		row_shortName.addView(txtShortName_Heading);
		TextView txtShortName = new TextView(this);
		txtShortName.setLayoutParams(new TableRow.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 65));
		txtShortName.setTextColor(Color.BLACK);
		txtShortName.setText(detail.getShortName());
		txtShortName.setMaxLines(3);
		txtShortName.setVerticalScrollBarEnabled(true);
		txtShortName.setScrollBarStyle(TextView.SCROLLBARS_INSIDE_INSET);
		txtShortName.setMovementMethod(new ScrollingMovementMethod());
		txtShortName.setPadding(5, 5, 5, 5);
		row_shortName.addView(txtShortName);
		mainLayout.addView(row_shortName);

		// Author View
		TableRow row_author = new TableRow(this);
		row_author.setWeightSum(100f);
		row_author.setBackgroundColor(Color.LTGRAY);
		row_author.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView txtAuthor_Heading = new TextView(this);
		txtAuthor_Heading.setLayoutParams(new TableRow.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 35));
		txtAuthor_Heading.setText("Author:");
		txtAuthor_Heading.setTextColor(Color.BLACK);
		txtAuthor_Heading.setPadding(5, 5, 5, 5);
		txtAuthor_Heading.setGravity(Gravity.LEFT);
		txtAuthor_Heading.setTypeface(null, Typeface.BOLD);
		row_author.addView(txtAuthor_Heading);

		TextView txtAuthor = new TextView(this);
		txtAuthor.setLayoutParams(new TableRow.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 65));
		txtAuthor.setTextColor(Color.BLACK);
		txtAuthor.setGravity(Gravity.LEFT);
		txtAuthor.setText(detail.getAuthor());
		txtAuthor.setMaxLines(3);
		txtAuthor.setVerticalScrollBarEnabled(true);
		txtAuthor.setScrollBarStyle(TextView.SCROLLBARS_INSIDE_INSET);
		txtAuthor.setMovementMethod(new ScrollingMovementMethod());
		txtAuthor.setPadding(5, 5, 5, 5);
		row_author.addView(txtAuthor);
		mainLayout.addView(row_author);

		// Description Row
		TableRow row_desc = new TableRow(this);
		row_desc.setWeightSum(100f);
		row_desc.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView txtDescription_Heading = new TextView(this);
		txtDescription_Heading.setLayoutParams(new TableRow.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 35));
		txtDescription_Heading.setText("Description:");
		txtDescription_Heading.setTextColor(Color.BLACK);
		txtDescription_Heading.setPadding(5, 5, 5, 5);
		txtDescription_Heading.setGravity(Gravity.LEFT);
		txtDescription_Heading.setTypeface(null, Typeface.BOLD);
		row_desc.addView(txtDescription_Heading);

		WebView wvDescription = new WebView(this);
		wvDescription.setLayoutParams(new TableRow.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 65));
		// The description is HTML, so it is rendered in a WebView rather than a TextView.
		wvDescription.loadDataWithBaseURL(null, detail.getDescription(), "text/html", "utf-8", null);
		
		row_desc.addView(wvDescription);
		mainLayout.addView(row_desc);

		// File Attachment View
		TableRow row_attachment = new TableRow(this);
		row_attachment.setWeightSum(100f);
		row_attachment.setBackgroundColor(Color.LTGRAY);
		row_attachment.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView txtAttachment_Heading = new TextView(this);
		txtAttachment_Heading.setLayoutParams(new TableRow.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 35));
		txtAttachment_Heading.setText("File Attachment:");
		txtAttachment_Heading.setTextColor(Color.BLACK);
		txtAttachment_Heading.setPadding(5, 5, 5, 5);
		txtAttachment_Heading.setGravity(Gravity.LEFT);
		txtAttachment_Heading.setTypeface(null, Typeface.BOLD);
		row_attachment.addView(txtAttachment_Heading);

		TextView txtAttachment = new TextView(this);
		txtAttachment.setLayoutParams(new TableRow.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 65));
		txtAttachment.setTextColor(Color.BLACK);
		txtAttachment.setGravity(Gravity.LEFT);
		// The attachment field is also HTML, converted with Html.fromHtml so its markup shows as
		// styled text in a TextView.
		txtAttachment.setText(Html.fromHtml(detail.getAttachment()));
		txtAttachment.setMaxLines(3);
		txtAttachment.setVerticalScrollBarEnabled(true);
		txtAttachment.setMovementMethod(new ScrollingMovementMethod());
		txtAttachment.setPadding(5, 5, 5, 5);
		row_attachment.addView(txtAttachment);
		mainLayout.addView(row_attachment);

		LinearLayout buttonsLayout = new LinearLayout(this);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		buttonsLayout.setPadding(0, 20, 0, 0);

		Button btnLink = new Button(this);
		btnLink.setText("Link");
		buttonsLayout.addView(btnLink);
		// An empty resource link disables the button, so Player is started only when there is a
		// link to pass.
		if (detail.getResourceLink().equals("")) {
			btnLink.setEnabled(false);
		} else {
			btnLink.setEnabled(true);
		}

		btnLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent oIntent = new Intent(getApplicationContext(),
						Player.class);
				Bundle bundle = new Bundle();
				// Player receives the link under the key "url".
				bundle.putString("url", detail.getResourceLink());
				oIntent.putExtras(bundle);
				startActivity(oIntent);
			}
		});

		LinearLayout holderLayout = new LinearLayout(this);
		holderLayout.setOrientation(LinearLayout.VERTICAL);

		final LinearLayout layout;
		layout = (LinearLayout) findViewById(R.id.contentLayout);
		// Old views are removed only once the new tree is built; the ScrollView holding the rows
		// and buttons then becomes the only child.
		layout.removeAllViews();

		ScrollView sv = new ScrollView(this);
		holderLayout.addView(mainLayout);
		holderLayout.addView(buttonsLayout);
		sv.addView(holderLayout);
		layout.addView(sv);

	}

	/**
	 * Back walks the screen stack. Example: with the stack [units, 30, 11], Back pops 11, peeks 30
	 * and redraws the eContent list from the model's data. When the pop empties the stack, screen
	 * stays -1, no case matches and the default back handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int screen = -1;
			if (!resourceCenterScreensStack.empty()) {
				resourceCenterScreensStack.pop();
				if (!resourceCenterScreensStack.empty()) {
					screen = resourceCenterScreensStack.peek().intValue();
				}
			}

			switch (screen) {
			case 11:
				getClasseseContentDetails();
				return true;
			case 30:
				getClasseseContentView();
				return true;
			case AppConstants.RESOURCE_CENTER_UNITS_SCREEN_ID:
				geteEContentUnits();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs after a successful call: the screen id given to execute picks which screen to draw, and
	 * each draw method reads its data from DataModelManager.
	 */
	@Override
	public void notifyWBResponce(WebServiceModel res) {

		int screen = ((Integer) getWbParams()[0]).intValue();
		switch (screen) {
		case 11:
			getClasseseContentDetails();
			break;
		case 30:
			getClasseseContentView();
			break;
		case AppConstants.RESOURCE_CENTER_UNITS_SCREEN_ID:
			geteEContentUnits();
			break;

		default:
		}

	}

	/**
	 * Nothing is drawn on failure, so the views shown before the call stay on screen.
	 */
	@Override
	public void notifyWBResponceError(WebServiceModel res) {

	}

	/**
	 * Picks the web call for the requested screen id, each keyed by a selection stored earlier:
	 * details by the rating item's getImid, eContent by the unit's getUnitId, units by the current
	 * activity id. An id matching no case returns null.
	 */
	@Override
	public WebServiceModel processService() throws Exception {
		WebServiceModel result = null;
		int screen = ((Integer) getWbParams()[0]).intValue();
		switch (screen) {
		case 11:
			result = KNectWebServices
					.getInstance()
					.GetEContentResourceDetails(
							DataModelManager.getInstant()
									.getCurrentRasourceCenterRatingListItem()
									.getImid(), false);
			break;
		case 30:
			result = KNectWebServices
					.getInstance()
					.GetEContentResources(
							DataModelManager.getInstant()
									.getCurrentEContentResourceCenterItem()
									.getUnitId(), false);
			break;
		case AppConstants.RESOURCE_CENTER_UNITS_SCREEN_ID:
			result = KNectWebServices
					.getInstance()
					.GetActivitySpecificEContent(
							DataModelManager.getInstant()
									.getCurrentActivityId());
			break;
		default:
		}
		return result;

	}

	/* Creates the menu items */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single Home item with id 4. onOptionsItemSelected does not check the id, so any
		// selection goes to the dashboard.
		menu.add(0, 4, 0, R.string.Home_MenuButton_Name)
				.setIcon(R.drawable.menu_icon_home);
		return super.onCreateOptionsMenu(menu);
	}

	/* Handles item selections */
	public boolean onOptionsItemSelected(MenuItem item) {
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing DashboardScreen in the
		// task, this one included, instead of stacking a new dashboard on top.
		Intent intent = new Intent(this, DashboardScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		return true;
	}

}
