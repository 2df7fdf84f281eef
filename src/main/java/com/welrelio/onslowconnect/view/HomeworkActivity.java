/*
 * Shows a student's homework and problem sets by building one of three screens in code and
 * swapping it into the content layout. A stack of screen ids tracks navigation. List clicks push a
 * detail id, the back key pops and rebuilds the screen underneath, and a failed request pops the
 * id pushed for it. processService and notifyWBResponce both switch on getWbParams()[0], the same
 * id passed as execute's first argument: the first picks the web call and the second builds the
 * matching view from DataModelManager. Submitting opens a file browser, then runs an execute that
 * sends the status and the Base64-encoded file, and the detail screen is then rebuilt.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.model.HomeWorkDetail;
import com.welrelio.onslowconnect.model.ProblemSetModel;
import com.welrelio.onslowconnect.util.DateFormaterUtil;
import com.welrelio.onslowconnect.webservices.impl.KNectWebServices;
import com.welrelio.onslowconnect.webservices.model.WebServiceModel;
import com.welrelio.onslowconnect.webservices.utils.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Stack;

/**
 * Calls getParent().setTitle on every screen change, so it must run hosted inside a parent
 * activity, where getParent() is not null.
 */
public class HomeworkActivity extends WBBaseActivity
{
	// Screen ids in navigation order; the top entry is the screen currently shown
	private Stack<Integer> homeworkScreensStack = new Stack<Integer>();
	/**
	 * Request code given to startActivityForResult for the file browser; onActivityResult reacts
	 * only to this code.
	 */
	private final static int doc_file_request = 1890;
	/**
	 * Passed to execute as the id for an upload, but never pushed on the screen stack, which is
	 * why the error handler skips its pop for this id.
	 */
	private final static int SUNBMIT_ATTACHMENT = 1891;
	/**
	 * Item id of the single options-menu entry, matched in onOptionsItemSelected.
	 */
	static final int home = 1;
	/**
	 * Lets anonymous listeners pass the activity, since "this" inside them is the listener.
	 */
	HomeworkActivity instance = this;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getParent().setTitle("Homework");

		setContentView(R.layout.homescreencontentscreen);

		// The main id is pushed first so it stays at the bottom of the stack, and back from any
		// detail screen returns to it.
		homeworkScreensStack.push(AppConstants.HOMEWORK_MAIN_SCREEN_ID);
		execute(AppConstants.HOMEWORK_MAIN_SCREEN_ID);
		
		// Replaces the "Homework" title set before the layout was loaded.
		getParent().setTitle("Homeworks");

	}

	/**
	 * Lists problem sets first and homework after, both from DataModelManager, so a row's position
	 * alone tells the click handler which list and index it came from.
	 */
	void getHomeworkView()
	{
		getParent().setTitle("Homeworks");
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);

		ListView homeworksList = new ListView(this);

		ArrayList<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();
		GlobalHomeworkMainListAdapter adapter;

		ArrayList<ProblemSetModel> problemSetList = DataModelManager.getInstant().getProblemSetList();
		for (ProblemSetModel problemSet : problemSetList)
		{
			// create the map as the row data
			HashMap<String, String> oHashmap = new HashMap<String, String>();
			oHashmap.put("Title", problemSet.getTitle());
			oHashmap.put("Type", "Problem Set");
			oHashmap.put("Class", "Problem Set");
			// A missing end date shows as an empty due-date cell instead of passing null into the
			// row map.
			oHashmap.put("DueDate", (problemSet.getEndDate() == null) ? "" : problemSet.getEndDate());
			dataItems.add(oHashmap);
		}
		ArrayList<HomeWorkDetail> list = DataModelManager.getInstant().getHomeWorkDetailList();

		for (HomeWorkDetail homeWorkDetail : list)
		{
			// create the map as the row data
			HashMap<String, String> oHashmap = new HashMap<String, String>();
			oHashmap.put("Title", homeWorkDetail.getTitle());
			oHashmap.put("Type", "Homework");
			oHashmap.put("Class", homeWorkDetail.getClassName());
			oHashmap.put("DueDate", (homeWorkDetail.getDuedate() == null) ? "" : homeWorkDetail.getDuedate());
			dataItems.add(oHashmap);
		}
		adapter = new GlobalHomeworkMainListAdapter(this, R.layout.homework_list_item, dataItems);
		homeworksList.setAdapter(adapter);
		homeworksList.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
			{
				// Problem sets come first in the list, homeworks after them
				ArrayList<ProblemSetModel> problemSetList = DataModelManager.getInstant().getProblemSetList();
				ProblemSetModel problemSet;
				// For example, with 2 problem sets and 3 homework items, position 1 opens the
				// second problem set, while position 3 gives i = 3 - 2 = 1, the second homework
				// item.
				if (position < problemSetList.size())
				{
					problemSet = problemSetList.get(position);
					DataModelManager.getInstant().setCurrentProblemSet(problemSet);
					// An empty model makes a server call for the course, and the view is drawn
					// later in notifyWBResponce; otherwise the cached model is drawn at once.
					if (problemSet.isEmpty())
					{
						execute(AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID, problemSet.getCourseId());
					}
					else
					{
						getProblemSetDetailView();
					}
					// The detail id is pushed so back returns to this list; if the fetch fails,
					// notifyWBResponceError pops it again.
					homeworkScreensStack.push(AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID);
				}
				else
				{
					final int i = position - problemSetList.size();
					final HomeWorkDetail homeworkDetail = DataModelManager.getInstant().getHomeWorkDetailList().get(i);
					DataModelManager.getInstant().setCurrentHomeWorkDetail(homeworkDetail);
					if (homeworkDetail.isDetailEmpty())
					{
						execute(AppConstants.GLOBAL_HOMEWORK_DETAIL_SCREEN_ID, homeworkDetail);
					}
					else
					{
						getHomeworkDetailView();
					}
					homeworkScreensStack.push(AppConstants.GLOBAL_HOMEWORK_DETAIL_SCREEN_ID);

				}
			}
		});

		// Clears whatever screen was shown before so only the list remains.
		layout.removeAllViews();
		layout.addView(homeworksList);
		TextView emptyView = new TextView(this);

		emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		emptyView.setText("No assigned homeworks !");
		emptyView.setTextColor(Color.BLACK);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) homeworksList.getParent()).addView(emptyView);
		homeworksList.setEmptyView(emptyView);

	}

	/**
	 * Draws the current homework item chosen in the list as label/value table rows, with every
	 * other row in light gray, plus a button bar for download and submit.
	 */
	public void getHomeworkDetailView()
	{
		getParent().setTitle("Homeworks");
		final HomeWorkDetail detail = DataModelManager.getInstant().getCurrentHomeWorkDetail();

		final int MARGIN_5 = 5;
		TableLayout ParentLayout = new TableLayout(this);
		ParentLayout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ParentLayout.setOrientation(LinearLayout.VERTICAL);
		ParentLayout.setBackgroundColor(Color.WHITE);

		TableRow mTitleRow = new TableRow(this);
		mTitleRow.setWeightSum(100.f);
		TextView oTitle = new TextView(this);
		// Width 0 with weight 35 out of the row's weight sum of 100 gives the label 35% of the row
		// and the value column the remaining 65%.
		oTitle.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 35.f));
		oTitle.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oTitle.setText(R.string.Title);
		oTitle.setTypeface(null, Typeface.BOLD);
		oTitle.setTextColor(Color.BLACK);
		oTitle.setGravity(Gravity.LEFT);

		TextView oTitle_Value = new TextView(this);
		oTitle_Value.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 65.f));
		oTitle_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oTitle_Value.setText(detail.getTitle());
		oTitle_Value.setTextColor(Color.BLACK);
		oTitle_Value.setGravity(Gravity.LEFT);

		mTitleRow.addView(oTitle);
		mTitleRow.addView(oTitle_Value);
		ParentLayout.addView(mTitleRow);

		TableRow mDescriptionRow = new TableRow(this);
		mDescriptionRow.setWeightSum(100.f);
		mDescriptionRow.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);

		TextView mDescription_Title = new TextView(this);
		mDescription_Title.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 35.f));
		mDescription_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mDescription_Title.setTypeface(null, Typeface.BOLD);
		mDescription_Title.setText(R.string.Description_Title);
		mDescription_Title.setTextColor(Color.BLACK);
		mDescription_Title.setGravity(Gravity.LEFT);

		final WebView wvDescription = new WebView(this);
		wvDescription.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 65.f));
		// The description is treated as HTML, which is why it goes in a WebView and not a
		// TextView.
		wvDescription.loadDataWithBaseURL(null, detail.getDescription(), "text/html", "utf-8", null);
		wvDescription.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);
		mDescriptionRow.addView(mDescription_Title);
		mDescriptionRow.addView(wvDescription);
		ParentLayout.addView(mDescriptionRow);

		TableRow mDue_Date_Row = new TableRow(this);
		mDue_Date_Row.setWeightSum(100.f);
		TextView oDue_Date_Title = new TextView(this);
		oDue_Date_Title.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 35.f));
		oDue_Date_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oDue_Date_Title.setTypeface(null, Typeface.BOLD);
		oDue_Date_Title.setText(R.string.Due_Date_Title);
		oDue_Date_Title.setTextColor(Color.BLACK);
		oDue_Date_Title.setGravity(Gravity.LEFT);

		TextView oDue_Date_Value = new TextView(this);
		oDue_Date_Value.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 65.f));
		oDue_Date_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oDue_Date_Value.setText(detail.getDuedate());
		oDue_Date_Value.setTextColor(Color.BLACK);
		oDue_Date_Value.setGravity(Gravity.LEFT);

		mDue_Date_Row.addView(oDue_Date_Title);
		mDue_Date_Row.addView(oDue_Date_Value);
		ParentLayout.addView(mDue_Date_Row);

		TableRow mSubmittedRow = new TableRow(this);
		mSubmittedRow.setWeightSum(100.f);
		mSubmittedRow.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);
		TextView oSubmitted_Title = new TextView(this);
		oSubmitted_Title.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 35.f));
		oSubmitted_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oSubmitted_Title.setText(R.string.Submitted_Title);
		oSubmitted_Title.setTypeface(null, Typeface.BOLD);
		oSubmitted_Title.setTextColor(Color.BLACK);
		oSubmitted_Title.setGravity(Gravity.LEFT);

		TextView oSubmitted_Value = new TextView(this);
		oSubmitted_Value.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 65.f));
		oSubmitted_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oSubmitted_Value.setTextColor(Color.BLACK);
		oSubmitted_Value.setGravity(Gravity.LEFT);
		oSubmitted_Value.setText(detail.getStatus());

		mSubmittedRow.addView(oSubmitted_Title);
		mSubmittedRow.addView(oSubmitted_Value);

		ParentLayout.addView(mSubmittedRow);

		// The attachment row appears only when the URL is non-null and not blank after trimming;
		// the download button below uses the same test.
		if (detail.getAttachmentUrl() != null && detail.getAttachmentUrl().trim().length() > 0)
		{
			TableRow mAttachmentRow = new TableRow(this);
			mAttachmentRow.setWeightSum(100.f);
			mAttachmentRow.setPadding(MARGIN_5, MARGIN_5, 0, 0);
			TextView oAttachment_Title = new TextView(this);
			oAttachment_Title.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 35.f));
			oAttachment_Title.setTextColor(Color.BLACK);
			oAttachment_Title.setGravity(Gravity.LEFT);

			oAttachment_Title.setTypeface(null, Typeface.BOLD);
			oAttachment_Title.setText("Attachment Details:");

			LinearLayout fileNameLayout = new LinearLayout(this);
			fileNameLayout.setOrientation(LinearLayout.HORIZONTAL);
			fileNameLayout.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 65.f));

			String fileName = AppUtil.getFileName(detail.getAttachmentUrl().trim());
			ImageView imgFileIcon = new ImageView(this);
			// The icon is picked from the extension of the file name taken from the URL.
			imgFileIcon.setImageResource(AppUtil.getExtensionIconIndex(AppUtil.getFileNameExtn(fileName.trim())));

			TextView txtFileName = new TextView(this);
			txtFileName.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			txtFileName.setTextColor(Color.BLUE);
			txtFileName.setGravity(Gravity.CENTER);
			txtFileName.setText(fileName);

			fileNameLayout.addView(imgFileIcon);
			fileNameLayout.addView(txtFileName);
			mAttachmentRow.addView(oAttachment_Title);
			mAttachmentRow.addView(fileNameLayout);

			ParentLayout.addView(mAttachmentRow);
		}

		// Buttons Layout start
		final LinearLayout bottomLayout = new LinearLayout(this);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setPadding(0, 10, 0, 0);
		bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		bottomLayout.setGravity(Gravity.CENTER);

		final Button oUpload_Button = new Button(this);
		if (detail.getAttachmentUrl() != null && detail.getAttachmentUrl().trim().length() > 0)
		{
			Button oAttachment_Button = new Button(this);

			oAttachment_Button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			oAttachment_Button.setText(R.string.Attach_Download);
			oAttachment_Button.setTextColor(Color.BLACK);

			bottomLayout.addView(oAttachment_Button);

			oAttachment_Button.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The download is started by constructing DownloadingFile with the activity
					// and the attachment URL.
					new DownloadingFile(instance, detail.getAttachmentUrl());
				}
			});
		}
		// A status of "submitted" in any letter case hides the upload button.
		if ("submitted".equalsIgnoreCase(detail.getStatus()))
		{
			oUpload_Button.setVisibility(View.GONE);

		}
		else
		{
			oUpload_Button.setVisibility(View.VISIBLE);
		}
		String status = detail.getStatus();
		// A null or blank status is treated as "Assigned".
		if (status == null || status.trim().length() == 0)
		{
			status = "Assigned";
		}
		// The button is added to the bar only for "Assigned", so it appears only when the status
		// is blank or "Assigned" ignoring case; after a submit the status reads "Submitted" and it
		// no longer shows.
		if (status.equalsIgnoreCase("Assigned"))
		{
			oUpload_Button.setText(R.string.Submit_Button);
			oUpload_Button.setTextColor(Color.BLACK);

			oUpload_Button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			bottomLayout.addView(oUpload_Button);

		}
		oUpload_Button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The chosen file path comes back through onActivityResult, which starts the
				// upload.
				startActivityForResult(new Intent(getApplicationContext(), FileBrowserScreen.class), doc_file_request);
			}
		});

		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();

		LinearLayout holderLayout = new LinearLayout(this);
		holderLayout.setOrientation(LinearLayout.VERTICAL);
		holderLayout.addView(ParentLayout);
		holderLayout.addView(bottomLayout);

		// A ScrollView takes a single child, so the table and button bar are wrapped in one
		// holder; this lets a long description scroll.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(holderLayout);

		layout.addView(scroll);

	}

	/**
	 * Draws the current problem set as Title, Start Date and End Date rows, with the first and
	 * third rows in light gray, and adds a Link button when it has a file attachment.
	 */
	public void getProblemSetDetailView()
	{
		getParent().setTitle("Homeworks");
		final int MARGIN_5 = 5;
		final ProblemSetModel detail = DataModelManager.getInstant().getCurrentProblemSet();

		TableLayout detailLayout = new TableLayout(this);
		detailLayout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		detailLayout.setOrientation(LinearLayout.VERTICAL);
		detailLayout.setBackgroundColor(Color.WHITE);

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

		if (detail.getFileAttachment() != null)
		{

			TableRow buttonRow = new TableRow(this);
			buttonRow.setPadding(10, 10, 10, 10);
			Button linkBtn = new Button(this);
			linkBtn.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
			linkBtn.setText("Link");
			buttonRow.addView(linkBtn);
			detailLayout.addView(buttonRow);

			linkBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent oIntent = new Intent(getApplicationContext(), Player.class);
					Bundle bundle = new Bundle();
					// The link passes the logged-in person id, activity id, attachment file name,
					// assignment id and package id as query parameters, and Player receives it
					// under the "url" key.
					String url = "http://www.school-portal.example/EERPWebApps/LRMS/web/activity/ProblemSolving.aspx?UserID=";
					url += DataModelManager.getInstant().getLoginResult().getPersonId() + "&ACTIVITY_ID=";
					url += detail.getActivityId() + "&FILE_ATTACHMENT=";
					url += AppUtil.getFileName(detail.getFileAttachment());
					url += "&ASSIGNID=" + detail.getId() + "&PACKAGE_ID=";
					url += detail.getPackageId();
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back drops the current screen and redraws the one below from cached data without a
		// server call. With stack [main, detail], detail is popped and the list is rebuilt. With
		// stack [main], the pop empties it, nextScreenId stays -1, no case matches and the key
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			int nextScreenId = -1;
			if (!homeworkScreensStack.empty())
			{
				homeworkScreensStack.pop();
				if (!homeworkScreensStack.empty())
				{
					nextScreenId = homeworkScreensStack.peek().intValue();
				}
				switch (nextScreenId)
				{
					case AppConstants.HOMEWORK_MAIN_SCREEN_ID:
						getHomeworkView();
						return true;
					case AppConstants.GLOBAL_HOMEWORK_DETAIL_SCREEN_ID:
						getHomeworkDetailView();
						return true;
					case AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID:
						getProblemSetDetailView();
						return true;
				}

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void notifyWBResponce(WebServiceModel model)
	{
		// The id passed to execute decides which screen to draw; each view method reads its data
		// from DataModelManager.
		int nextScreenId = (Integer) getWbParams()[0];
		switch (nextScreenId)
		{
			case AppConstants.HOMEWORK_MAIN_SCREEN_ID:
				getHomeworkView();
				break;
			case AppConstants.GLOBAL_HOMEWORK_DETAIL_SCREEN_ID:
				getHomeworkDetailView();
				break;
			case AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID:
				getProblemSetDetailView();
				break;

			// The detail screen is redrawn with the status that processService set to "Submitted",
			// so the submit button is gone.
			case SUNBMIT_ATTACHMENT:
				getHomeworkDetailView();
				Toast.makeText(HomeworkActivity.this.getApplicationContext(), "Homework summitted.", Toast.LENGTH_LONG).show();
				break;

		}
	}

	@Override
	public WebServiceModel processService() throws Exception
	{
		// The second parameter depends on the id: a HomeWorkDetail for homework details, an
		// Integer course id for a problem set, and a file path for an upload.
		int nextScreenId = (Integer) getWbParams()[0];
		WebServiceModel model = null;
		switch (nextScreenId)
		{
			case AppConstants.HOMEWORK_MAIN_SCREEN_ID:
				// Two calls run for the main list: the homework model is validated, and only the
				// problem-set model is returned.
				model = KNectWebServices.getInstance().GetHomeworksByStudentId(DataModelManager.getInstant().getLoginResult().getPersonId());
				validate(model);
				model = KNectWebServices.getInstance().GetAllActiveProblemSets(DataModelManager.getInstant().getLoginResult().getUsername());
				break;
			case AppConstants.GLOBAL_HOMEWORK_DETAIL_SCREEN_ID:
				model = KNectWebServices.getInstance().GetHomeworkDetails(DataModelManager.getInstant().getLoginResult().getUsername(), ((HomeWorkDetail) getWbParams()[1]).getHomeworkId(), DataModelManager.getInstant().getLoginResult().getPersonId());
				break;
			case AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID:
				model = KNectWebServices.getInstance().GetCourseSpecificActiveProblemSetDetails((Integer) getWbParams()[1], DataModelManager.getInstant().getLoginResult().getUsername());
				break;
			case SUNBMIT_ATTACHMENT:
				try
				{
					System.gc();
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
				HomeWorkDetail detail = DataModelManager.getInstant().getCurrentHomeWorkDetail();
				Object requestObject = getWbParams()[1];
				// The whole file is read into memory and then encoded, so memory use grows with
				// file size.
				byte attchmentByteData[] = AppUtil.readFileData(requestObject.toString());
				String nameText = AppUtil.getFileName(requestObject.toString());

				// Base64.DEFAULT adds a line break every 76 output characters.
				// The encoded text is about 4/3 of the raw size, so 3000 bytes become 4000
				// characters plus breaks.
				String attachmentData = new String(Base64.encode(attchmentByteData, 0, attchmentByteData.length, Base64.DEFAULT));
				// Dropping the raw bytes leaves only the encoded string reachable before the web
				// calls.
				attchmentByteData = null;
				try
				{
					System.gc();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				DateFormaterUtil util = new DateFormaterUtil();

				String currentDate = util.formateDate("yyyy-mm-dd", Calendar.getInstance().getTime());
				// The time part is fixed at midnight and appended after the formatted date.
				currentDate += "T00:00:00.00";

				// The status is submitted and validated first. The local status changes before the
				// attachment call, and the attachment response is the model returned.
				model = KNectWebServices.getInstance().SubmitHomework(detail.getHomeworkId(), DataModelManager.getInstant().getLoginResult().getPersonId(), "SUBMITED", currentDate);
				validate(model);
				detail.setStatus("Submitted");
				model = KNectWebServices.getInstance().SubmitHomeworkAttachment(DataModelManager.getInstant().getLoginResult().getUsername(), "" + detail.getHomeworkId(), "" + DataModelManager.getInstant().getLoginResult().getPersonId(), nameText, attachmentData);
				break;
		}
		return model;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// A null result, as when the browser closes without a choice, does nothing; otherwise the
		// path comes from the "file" extra and starts the upload.
		if (data != null)
			if (requestCode == doc_file_request)
			{
				String filePath = (String) data.getExtras().get("file");
				execute(SUNBMIT_ATTACHMENT, filePath, requestCode);
			}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, home, 0, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case home:
				Intent intent = new Intent(this, DashboardScreen.class);
				// FLAG_ACTIVITY_CLEAR_TOP closes the activities above the dashboard if one is
				// already in the task, instead of stacking a new one over this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;

		}
		// Every item counts as handled, including ids other than home.
		return true;
	}

	@Override
	public void notifyWBResponceError(WebServiceModel model)
	{
		// The screen pushed for the failed request is not shown; an attachment submit pushed none.
		if (!homeworkScreensStack.isEmpty() && (Integer) getWbParams()[0] != SUNBMIT_ATTACHMENT)
			homeworkScreensStack.pop();
	}
}
