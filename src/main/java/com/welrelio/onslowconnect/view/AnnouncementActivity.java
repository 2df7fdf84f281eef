/*
 * Shows one list that merges problem sets and announcements, then replaces the content area with a
 * detail screen for the chosen entry. A stack of screen ids records what is showing: onCreate
 * pushes the main screen, list clicks push detail screens, and the back key pops the top entry and
 * rebuilds the screen whose id is left on top. Data loads go through execute with a screen id.
 * processService and notifyWBResponce both read that id back from getWbParams()[0] to choose the
 * web service call and the view to build afterwards. Each builder clears R.id.contentLayout before
 * adding its own views.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welrelio.onslowconnect.model.AnnouncementModel;
import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.model.ProblemSetModel;
import com.welrelio.onslowconnect.webservices.impl.KNectWebServices;
import com.welrelio.onslowconnect.webservices.model.WebServiceModel;
import com.welrelio.onslowconnect.webservices.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/*
 * This class contains the details of the announcement
 * 
 */

public class AnnouncementActivity extends WBBaseActivity {
	/**
	 * Menu item id for the Home entry, matched in onOptionsItemSelected; it is a menu id, separate
	 * from the screen ids in AppConstants.
	 */
	static final int home = 4;
	/**
	 * Screen ids in the order the screens were opened, with the one on show at the top; onKeyDown
	 * pops it and rebuilds the screen now on top, and notifyWBResponceError pops it when a request
	 * fails.
	 */
	private Stack<Integer> announcementScreensStack = new Stack<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreencontentscreen);
		// Pushed first, so the main screen is the bottom entry; a back press from it leaves the
		// stack empty and falls through to the default back handling.
		announcementScreensStack.push(
				AppConstants.ANNOUNCEMENT_MAIN_SCREEN_ID);
		// The list is not built here; getAnnouncementView runs from notifyWBResponce once the
		// request for this screen id returns.
		execute(AppConstants.ANNOUNCEMENT_MAIN_SCREEN_ID);

		// Sets the title on the activity that embeds this one, as each view builder below also
		// does.
		this.getParent().setTitle(AppConstants.ANNOUNCEMENTS);

	}

	/**
	 * Builds the combined list from data already held by DataModelManager: problem sets first,
	 * then announcements, each as a row map with a "Title" and a "Type" label; the click handler
	 * relies on this order to map a position back to its source list.
	 */
	void getAnnouncementView() {
		this.getParent().setTitle(AppConstants.ANNOUNCEMENTS);
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		ListView announcementList = new ListView(this);
		ArrayList<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();

		ArrayList<ProblemSetModel> problemSetList = DataModelManager
				.getInstant().getProblemSetList();
		for (ProblemSetModel problemSet : problemSetList) {
			HashMap<String, String> oHashmap = new HashMap<String, String>();
			oHashmap.put("Title", problemSet.getTitle());
			oHashmap.put("Type", AppConstants.PROBLEM_SET);
			dataItems.add(oHashmap);
		}

		// Announcements follow the problem sets, so announcement i sits at list position
		// problemSetList.size() + i.
		ArrayList<AnnouncementModel> list = DataModelManager.getInstant()
				.getAnnouncementList();
		for (AnnouncementModel announcementDetail : list) {
			HashMap<String, String> oHashmap = new HashMap<String, String>();
			oHashmap.put("Title", announcementDetail.getTitle());
			oHashmap.put("Type", AppConstants.ANNOUNCEMENTS);
			dataItems.add(oHashmap);
		}

		HomeworkMainListAdapter adapter = new HomeworkMainListAdapter(this,
				R.layout.homework_list_item, dataItems);
		announcementList.setAdapter(adapter);
		announcementList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The problem set list is read again at click time, so the position split
						// uses its size when the row is clicked.
						ArrayList<ProblemSetModel> problemSetList = DataModelManager
								.getInstant().getProblemSetList();
						// Positions below the problem set count are problem sets. Example: with 3
						// problem sets and 2 announcements, positions 0 to 2 open problem sets and
						// position 4 becomes announcement index 4 - 3 = 1.
						if (position < problemSetList.size()) {
							ProblemSetModel problemSet = problemSetList.get(position);
							DataModelManager.getInstant().setCurrentProblemSet(
									problemSet);
							// When isEmpty() is true the details are requested by course id and
							// getProblemSetDetailView runs from notifyWBResponce; otherwise the
							// view is built at once from the model already held.
							if (problemSet.isEmpty()) {
								execute(
										AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID,
										problemSet.getCourseId());
							} else {
								getProblemSetDetailView();
							}
							// Pushed on both paths, so a back press pops it and rebuilds the list
							// below it.
							announcementScreensStack
									.push(
											AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID);

						} else {
							position = position - problemSetList.size();
							AnnouncementModel announcement = DataModelManager
									.getInstant().getAnnouncementList()
									.get(position);
							// Stored as current because getAnnouncementDetailView reads the
							// announcement from DataModelManager instead of taking a parameter.
							DataModelManager.getInstant().setCurrentAnnouncement(
									announcement);
							getAnnouncementDetailView();
							announcementScreensStack
									.push(
											AppConstants.GLOBAL_HOMEWORK_DETAIL_SCREEN_ID);
						}

					}
				});

		// The list is added before the empty view is made, because the empty view is attached to
		// the list's parent, which exists only once the list is in the layout.
		layout.removeAllViews();
		layout.addView(announcementList);
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		emptyView.setText("No announcements to display !");
		emptyView.setTextColor(Color.BLACK);
		// Starts hidden; setEmptyView lets the ListView show it only while the adapter has no
		// rows, that is, with no problem sets and no announcements.
		emptyView.setVisibility(View.GONE);
		((ViewGroup) announcementList.getParent()).addView(emptyView);
		announcementList.setEmptyView(emptyView);

	}

	/**
	 * Builds the detail screen for the current announcement.
	 */
	public void getAnnouncementDetailView() {

		this.getParent().setTitle(AppConstants.ANNOUNCEMENTS);

		// Reads the announcement stored by the list click handler; the four rows below show its
		// title, HTML body, start value and expiry value.
		AnnouncementModel detail = DataModelManager.getInstant()
				.getCurrentAnnouncement();
		TableLayout ParentLayout = null;
		TableRow mTitleRow = null, mDescriptionRow = null, mDue_Date_Row = null, mAttachmentRow = null;
		TextView oTitle = null, oTitle_Value = null, mDescription_Title = null, oDue_Date_Title = null, oDue_Date_Value = null, oAttachment_Title = null, oAttachment_Value = null;
		int MARGIN_5 = 5;

		/*
		 * Title row for parent layout start here
		 */

		ParentLayout = new TableLayout(this);
		ParentLayout.setLayoutParams(new TableRow.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.FILL_PARENT));
		ParentLayout.setOrientation(TableLayout.VERTICAL);
		ParentLayout.setBackgroundColor(Color.WHITE);

		mTitleRow = new TableRow(this);
		// A weight sum of 100, with zero widths and weights 35 and 65, splits each row into a 35%
		// label column and a 65% value column whatever the text lengths.
		mTitleRow.setWeightSum(100);

		oTitle = new TextView(this);
		oTitle.setLayoutParams(new TableRow.LayoutParams(0,
				TableRow.LayoutParams.WRAP_CONTENT, 35f));
		oTitle.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oTitle.setText("Title:");
		oTitle.setTextColor(Color.BLACK);
		oTitle.setGravity(Gravity.LEFT);

		oTitle_Value = new TextView(this);
		oTitle_Value.setLayoutParams(new TableRow.LayoutParams(0,
				TableRow.LayoutParams.WRAP_CONTENT, 65f));
		oTitle_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oTitle_Value.setText(detail.getTitle());
		oTitle_Value.setTextColor(Color.BLACK);
		oTitle_Value.setGravity(Gravity.LEFT);

		mTitleRow.addView(oTitle);
		mTitleRow.addView(oTitle_Value);
		// The title and start date rows get a light gray background and the other two stay white,
		// giving alternating bands.
		mTitleRow.setBackgroundColor(Color.LTGRAY);

		ParentLayout.addView(mTitleRow);

		/*
		 * Description row for parent layout start here
		 */

		mDescriptionRow = new TableRow(this);
		mDescriptionRow.setWeightSum(100);

		mDescription_Title = new TextView(this);
		mDescription_Title.setLayoutParams(new TableRow.LayoutParams(0,
				TableRow.LayoutParams.WRAP_CONTENT, 35f));
		mDescription_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mDescription_Title.setText("Message:");
		mDescription_Title.setTextColor(Color.BLACK);
		mDescription_Title.setGravity(Gravity.LEFT);

		WebView wvDescription = new WebView(this);
		wvDescription.setLayoutParams(new TableRow.LayoutParams(0,
				TableRow.LayoutParams.WRAP_CONTENT, 65f));
		// The body is passed as HTML, so markup in it is rendered by the WebView instead of shown
		// as text.
		wvDescription.loadDataWithBaseURL(null, detail.getBody(), "text/html", "utf-8", null);

		mDescriptionRow.addView(mDescription_Title);
		mDescriptionRow.addView(wvDescription);

		ParentLayout.addView(mDescriptionRow);

		/*
		 * Start Date row for parent layout start here
		 */

		mDue_Date_Row = new TableRow(this);
		mDue_Date_Row.setWeightSum(100);

		oDue_Date_Title = new TextView(this);
		oDue_Date_Title.setLayoutParams(new TableRow.LayoutParams(0,
				TableRow.LayoutParams.WRAP_CONTENT, 35f));
		oDue_Date_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oDue_Date_Title.setText("Start Date:");
		oDue_Date_Title.setTextColor(Color.BLACK);
		oDue_Date_Title.setGravity(Gravity.LEFT);

		oDue_Date_Value = new TextView(this);
		oDue_Date_Value.setLayoutParams(new TableRow.LayoutParams(0,
				TableRow.LayoutParams.WRAP_CONTENT, 65f));
		oDue_Date_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oDue_Date_Value.setText(detail.getStart());
		oDue_Date_Value.setTextColor(Color.BLACK);
		oDue_Date_Value.setGravity(Gravity.LEFT);

		mDue_Date_Row.addView(oDue_Date_Title);
		mDue_Date_Row.addView(oDue_Date_Value);
		mDue_Date_Row.setBackgroundColor(Color.LTGRAY);

		ParentLayout.addView(mDue_Date_Row);

		/*
		 * End Date row for parent layout start here
		 */

		mAttachmentRow = new TableRow(this);
		mAttachmentRow.setWeightSum(100);

		oAttachment_Title = new TextView(this);
		oAttachment_Title.setLayoutParams(new TableRow.LayoutParams(0,
				TableRow.LayoutParams.WRAP_CONTENT, 35f));
		oAttachment_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		// This row is labelled End Date and its value comes from getExpires().
		oAttachment_Title.setText("End Date:");
		oAttachment_Title.setTextColor(Color.BLACK);
		oAttachment_Title.setGravity(Gravity.LEFT);

		oAttachment_Value = new TextView(this);
		oAttachment_Value.setLayoutParams(new TableRow.LayoutParams(0,
				TableRow.LayoutParams.WRAP_CONTENT, 65f));
		oAttachment_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oAttachment_Value.setText(detail.getExpires());
		oAttachment_Value.setTextColor(Color.BLACK);
		oAttachment_Value.setGravity(Gravity.LEFT);

		mAttachmentRow.addView(oAttachment_Title);
		mAttachmentRow.addView(oAttachment_Value);

		ParentLayout.addView(mAttachmentRow);

		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();

		// Wrapped in a ScrollView so a long body can scroll past the screen height.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(ParentLayout);

		layout.addView(scroll);

	}

	/**
	 * Builds the problem set detail table from the current problem set, adding a Link button only
	 * when it has a file attachment. Unlike the announcement table, cells have no weights, so
	 * column widths follow their text.
	 */
	public void getProblemSetDetailView() {
		this.getParent().setTitle(AppConstants.ANNOUNCEMENTS);
		int MARGIN_5 = 5;
		final ProblemSetModel detail = DataModelManager.getInstant()
				.getCurrentProblemSet();
		TableLayout detailLayout = new TableLayout(this);
		detailLayout.setLayoutParams(new TableRow.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.FILL_PARENT));
		detailLayout.setOrientation(TableLayout.VERTICAL);
		detailLayout.setBackgroundColor(Color.WHITE);

		// Title
		TableRow titleRow = new TableRow(this);
		TextView txtTitleHeader = new TextView(this);
		txtTitleHeader.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		txtTitleHeader.setText("Title:");
		txtTitleHeader.setTextColor(Color.BLACK);
		txtTitleHeader.setGravity(Gravity.LEFT);

		TextView txtTitleValue = new TextView(this);
		txtTitleValue.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		txtTitleValue.setText(detail.getTitle());
		txtTitleValue.setTextColor(Color.BLACK);
		txtTitleValue.setGravity(Gravity.LEFT);

		titleRow.addView(txtTitleHeader);
		titleRow.addView(txtTitleValue);
		titleRow.setBackgroundColor(Color.LTGRAY);
		detailLayout.addView(titleRow);
		/*
		 * Start Date row for parent layout start here
		 */
		TableRow startDateRow = new TableRow(this);
		TextView txtStartDateHeader = new TextView(this);
		txtStartDateHeader.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		txtStartDateHeader.setText("Start Date:");
		txtStartDateHeader.setTextColor(Color.BLACK);
		txtStartDateHeader.setGravity(Gravity.LEFT);

		TextView txtStartDateValue = new TextView(this);
		txtStartDateValue.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		txtStartDateValue.setText(detail.getStartDate());
		txtStartDateValue.setTextColor(Color.BLACK);
		txtStartDateValue.setGravity(Gravity.LEFT);

		startDateRow.addView(txtStartDateHeader);
		startDateRow.addView(txtStartDateValue);
		detailLayout.addView(startDateRow);
		/*
		 * End Date row for parent layout start here
		 */

		TableRow endDateRow = new TableRow(this);
		TextView txtEndDateHeader = new TextView(this);
		txtEndDateHeader.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		txtEndDateHeader.setText("End Date:");
		txtEndDateHeader.setTextColor(Color.BLACK);
		txtEndDateHeader.setGravity(Gravity.LEFT);

		TextView txtEndDateValue = new TextView(this);
		txtEndDateValue.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		txtEndDateValue.setText(detail.getEndDate());
		txtEndDateValue.setTextColor(Color.BLACK);
		txtEndDateValue.setGravity(Gravity.LEFT);

		endDateRow.addView(txtEndDateHeader);
		endDateRow.addView(txtEndDateValue);
		endDateRow.setBackgroundColor(Color.LTGRAY);
		detailLayout.addView(endDateRow);

		// The Link button, and the URL it opens, exist only when a file attachment is set.
		if (detail.getFileAttachment() != null) {
			TableRow buttonRow = new TableRow(this);
			buttonRow.setPadding(10, 10, 10, 10);

			Button linkBtn = new Button(this);
			linkBtn.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
			linkBtn.setText("Link");
			buttonRow.addView(linkBtn);
			detailLayout.addView(buttonRow);
			linkBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens Player with the built URL in the extras under the key "url"; each
					// query value goes through encodeParam, so spaces or ampersands in ids or the
					// file name are percent-encoded instead of splitting the query string.
					Intent oIntent = new Intent(getApplicationContext(),
							Player.class);
					Bundle bundle = new Bundle();
					String url = "http://www.school-portal.example/EERPWebApps/LRMS/web/activity/ProblemSolving.aspx?UserID="
							+ encodeParam(DataModelManager.getInstant().getLoginResult()
									.getPersonId())
							+ "&ACTIVITY_ID="
							+ encodeParam(detail.getActivityId())
							+ "&FILE_ATTACHMENT="
							+ encodeParam(AppUtil.getFileName(detail.getFileAttachment()))
							+ "&ASSIGNID=" + encodeParam(detail.getId()) + "&PACKAGE_ID="
							+ encodeParam(detail.getPackageId());
					Log.v("URL", url);

					bundle.putString("url", url);
					oIntent.putExtras(bundle);

					startActivity(oIntent);
				}
			});

		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		layout.addView(detailLayout);
	}

	/**
	 * Turns any value into text with String.valueOf and percent-encodes it with Uri.encode; a null
	 * becomes the text "null", and for example "a b&c" becomes "a%20b%26c".
	 */
	private static String encodeParam(Object value) {
		return Uri.encode(String.valueOf(value));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back pops the current screen and rebuilds the one now on top, which stays on the stack
		// as the new current screen. Example: stack [26, 31] pops 31 and peeks 26, so the list is
		// rebuilt. With only [26] or an empty stack, nextScreenId stays -1, no case matches, and
		// the press goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int nextScreenId = -1;
			if (!announcementScreensStack.empty()) {
				announcementScreensStack.pop();
				if (!announcementScreensStack.empty()) {
					nextScreenId = announcementScreensStack.peek();

				}
			}
			Log.d(this.getClass().getName(),
					"back button pressed: Next Screen:" + nextScreenId);
			switch (nextScreenId) {
			case AppConstants.ANNOUNCEMENT_MAIN_SCREEN_ID:
				getAnnouncementView();
				return true;
			case AppConstants.ANNOUNCEMENT_DETAIL_SCREEN_ID:
				getAnnouncementDetailView();
				return true;
			case AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID:
				getProblemSetDetailView();
				return true;

			}
		}

			return super.onKeyDown(keyCode, event);
		
	}

	
	@Override
	public void notifyWBResponce(WebServiceModel response) {
		// The first entry of getWbParams() is the screen id that processService also switched on,
		// so the view built matches the request that finished.
		int screenId = (Integer) getWbParams()[0];
		switch (screenId) {

		case AppConstants.ANNOUNCEMENT_MAIN_SCREEN_ID:
			getAnnouncementView();
			break;
		case AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID:
			getProblemSetDetailView();
			break;

		}

	}

	@Override
	public WebServiceModel processService() throws Exception {
		// Chooses the web service call from the screen id in getWbParams()[0]; an id with no case
		// returns null.
		int screenID = (Integer) getWbParams()[0];
		WebServiceModel response = null;

		switch (screenID) {

		case AppConstants.ANNOUNCEMENT_MAIN_SCREEN_ID:
			response = KNectWebServices.getInstance().GetAnnouncements(
					DataModelManager.getInstant().getLoginResult()
							.getUsername(), DataModelManager.getInstant()
							.getLoginResult().getRoleId());
			// The announcements response goes to validate before the problem sets are fetched, and
			// only the problem set response is returned, so notifyWBResponce receives the second
			// call's result.
			validate(response);
			response = KNectWebServices.getInstance()
					.GetAllActiveProblemSets(
							DataModelManager.getInstant().getLoginResult()
									.getUsername());

			break;
		case AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID:
			// getWbParams()[1] is cast to Integer, matching the course id passed to execute by the
			// list click handler.
			response = KNectWebServices.getInstance()
					.GetCourseSpecificActiveProblemSetDetails(
							(Integer) getWbParams()[1],
							DataModelManager.getInstant().getLoginResult()
									.getUsername());

			break;

		}

		return response;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds a single Home item with group 0, id home and order 0.
		menu.add(0, home, 0, R.string.Home_MenuButton_Name).setIcon(
				R.drawable.menu_icon_home);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case home:
			Intent intent = new Intent(this, DashboardScreen.class);
			// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing DashboardScreen in
			// the task, so it comes to the front instead of a new copy stacking on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}

		// Returns true for every item, so no selection is passed on to the default handling.
		return true;
	}

	@Override
	public void notifyWBResponceError(WebServiceModel errorResponse) {
		// Drops the top stack entry when a request fails; the empty check keeps pop from throwing
		// EmptyStackException.
		if(!announcementScreensStack.isEmpty())
			announcementScreensStack.pop();
	}

}
