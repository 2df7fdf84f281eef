/*
 * Drives every screen for one class inside a single activity: the class list, the per-class menu,
 * homework and problem sets, the calendar, eContent units and resources, handouts, blogs with
 * their posts and comments, and a one-question-at-a-time assessment. Each screen is built in code
 * and swapped into the contentLayout container, and a stack of screen ids records the path so the
 * back key can rebuild the previous screen from data already held in DataModelManager. Loading
 * always goes through execute with a screen id as the first parameter. processService makes the
 * web calls for that id, notifyWBResponce then builds the matching view, and notifyWBResponceError
 * pops the id that was pushed for a failed request. The selections (class, unit, resource,
 * homework, blog, event) live in DataModelManager and must be set before the request that reads
 * them.
 */
package com.welrelio.onslowconnect.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.Time;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.welrelio.onslowconnect.model.AssessmentChoiceOption;
import com.welrelio.onslowconnect.model.BlogDetail;
import com.welrelio.onslowconnect.model.CalendarEvent;
import com.welrelio.onslowconnect.model.ClassDetail;
import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.model.EContentDetail;
import com.welrelio.onslowconnect.model.EContentItemDetail;
import com.welrelio.onslowconnect.model.HandoutDetail;
import com.welrelio.onslowconnect.model.HomeWorkDetail;
import com.welrelio.onslowconnect.model.ProblemSetModel;
import com.welrelio.onslowconnect.model.RatingListItem;
import com.welrelio.onslowconnect.model.UnitActivity;
import com.welrelio.onslowconnect.util.DateFormaterUtil;
import com.welrelio.onslowconnect.util.RatingComparator;
import com.welrelio.onslowconnect.webservices.impl.KNectWebServices;
import com.welrelio.onslowconnect.webservices.model.GetEContentResourcesResult;
import com.welrelio.onslowconnect.webservices.model.ResultSuccess;
import com.welrelio.onslowconnect.webservices.model.SubmitAssessmentAnswerResult;
import com.welrelio.onslowconnect.webservices.model.WebServiceModel;
import com.welrelio.onslowconnect.webservices.utils.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Stack;

public class ClassesActivity extends WBBaseActivity {
	// Screen ids of the navigation history; the top is the current screen.
	private Stack<Integer> classesScreensStack = new Stack<Integer>();
	/**
	 * The eContent form fields are created anew by addEContent each time the form is shown. They
	 * are read afterwards by onMenuItemSelected for validation and by processService when the new
	 * resource is sent, so they always hold the text of the most recently built form.
	 */
	EditText nameEdtTxt, teacherNameEdtTxt, creationDateEdtTxt, linktoResourceEdtTxt, editViewResourceName, 
	editRescourceDescription, textbookPageNoEdtTxt;
	/**
	 * Read only by the save branch of onOptionsItemSelected, where the selected item's text must
	 * not be empty.
	 */
	Spinner schoolNameSpinner, unitSpinner;
	private BlogCommentAdaptor blogCommentAdaptor;
	private BlogPostsListAdapter blogPostListAdaptor;
	/**
	 * Request codes for the blog post and comment editor activities, started from
	 * onMenuItemSelected and matched in onActivityResult. ADD_ACTIVITY_POST shares the value 3
	 * with EDIT_POST_COMMENT_RESULT, but it is used as a web request id for execute, not as a
	 * request code, so the two never meet in one switch.
	 */
	private static final int ADD_POST_RESULT = 0,EDIT_POST_RESULT = 1,EDIT_POST_COMMENT_RESULT = 3,ADD_POST_COMMENT_RESULT = 2,ADD_ACTIVITY_POST = 3;
	
	/**
	 * Menu item ids. home, value 6, is the id every Home menu entry here uses; onMenuItemSelected
	 * answers it by opening the dashboard and returning true. save, value 3, is handled by
	 * onOptionsItemSelected.
	 */
	static final int add = 1, remove = 2, save = 3, home = 6;
	/**
	 * Web request id for the homework attachment upload. It travels as the first execute parameter
	 * and is matched both in processService, which uploads, and in notifyWBResponce, which redraws
	 * the homework detail.
	 */
	private static final int SUNBMIT_ATTACHMENT = 1891;
	/**
	 * Request code for the file browser opened by the homework Submit button; onActivityResult
	 * turns its result into the upload request.
	 */
	private static final int doc_file_request = 1890;
	/**
	 * Set by the Rate button and cleared by the first rating change that follows, so only a change
	 * made after pressing Rate is sent. Because it is still false while the button zeroes the bar,
	 * that reset never submits a rating.
	 */
	private boolean storeRatingBarState = false;
	/**
	 * Menu item ids for Add Post and Add Comment, removed and re-added by onPrepareOptionsMenu and
	 * answered in onMenuItemSelected. SHOW_ACTIVITY_LIST has the value 2, the same number execute
	 * uses for the unit problem set request whose result opens the activity picker.
	 */
	private static final int ADD_POST_INDEX = 0, ADD_POST_COMMENT_INDEX = 1,SHOW_ACTIVITY_LIST = 2;
	/**
	 * Lets anonymous listeners reach the activity, where a bare this would mean the listener
	 * object. onCreate assigns it again.
	 */
	ClassesActivity instance = this;

	/**
	 * Captures the moment of construction in the static currTime. Every new instance overwrites
	 * it, and the calendar relies on it to open at the current month and day.
	 */
	public ClassesActivity() {
		super();
		currTime = new Time();
		currTime.setToNow();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		iMonth = currTime.month;
		iYear = currTime.year;
		iDay = currTime.monthDay;
		// The layout has to be set before the first request, because notifyWBResponce renders the
		// class list into contentLayout.
		setContentView(R.layout.homescreencontentscreen);
		// The main id is pushed before loading so both the back key and the error handler see it.
		// If the class list fails, notifyWBResponceError pops it and leaves the stack empty, which
		// onCreateOptionsMenu and onPrepareOptionsMenu handle.
		classesScreensStack.push(AppConstants.CLASSES_MAIN_SCREEN_ID);
		execute(AppConstants.CLASSES_MAIN_SCREEN_ID);
	}
	

	/**
	 * Static, so all instances share it; it holds the time of the most recent construction and
	 * feeds both the calendar reset and the calendar request.
	 */
	private static Time currTime;
	/**
	 * The id the Rate button passes to showDialog and onCreateDialog matches.
	 */
	public static final int Dialog_Id = 1;
	/**
	 * Position chosen in the eContent sort spinner, 0 or 1. getClasseseEContentUnits resets it to
	 * 0, so each opened unit starts in the default order, while returning to the same resource
	 * list keeps the last choice.
	 */
	int current_eContent_sorting = 0;
	ArrayList<Time> eventsList;
	/**
	 * Events of the month on screen. getClassesCalendarView and calendarFill reload it from
	 * DataModelManager, and the per-day filtering reads only from it.
	 */
	ArrayList<CalendarEvent> currentMonthEvents;
	TextView OLastRef, oMonth, oYear;
	/**
	 * The date the calendar shows. iMonth is zero-based as in android.text.format.Time, 0 for
	 * January, so every request adds 1 to it.
	 */
	int iDay,iMonth,iYear;
	/**
	 * Days per zero-based month. February is stored as 28 and calendarFill adds the extra day
	 * itself.
	 */
	int[] arrMonthDays = {31,28,31,30,31,30,31,31,30,31,30,31};
	String[] arrMonthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
	/**
	 * Thirty-five day cells, five rows of seven, filled in Monday-first order. Each index is
	 * paired with the view id at the same index in ids when the calendar is bound.
	 */
	TextView oDaysRef[] = new TextView[35];
	/**
	 * Events of the tapped day, in the same order as the rows of the event list adapter, so a
	 * tapped row position indexes straight into it.
	 */
	ArrayList<CalendarEvent> currentDayEvents;
	int[] ids = {R.id.date01, R.id.date02, R.id.date03, R.id.date04,
			R.id.date05, R.id.date06, R.id.date07, R.id.date08,
			R.id.date09, R.id.date010, R.id.date011, R.id.date012,
			R.id.date013, R.id.date014, R.id.date015, R.id.date016,
			R.id.date017, R.id.date018, R.id.date019, R.id.date020,
			R.id.date021, R.id.date022, R.id.date023, R.id.date024,
			R.id.date025, R.id.date026, R.id.date027, R.id.date028,
			R.id.date029, R.id.date030, R.id.date031, R.id.date032,
			R.id.date033, R.id.date034, R.id.date035};
	/**
	 * Created with the activity on the constructing thread, so runnables that processService posts
	 * here run on that thread and may change views.
	 */
	protected Handler handler = new Handler();
	/**
	 * Handles the calendar's back and next arrows: moves the shown month by one, requests that
	 * month's events and empties the event list below the grid.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btBack) {
				// Stepping back from January wraps to December of the previous year: iMonth 0 with
				// year Y becomes iMonth 11 with year Y - 1.
				if (iMonth - 1 >= 0) {
					iMonth--;
				}else {
					iYear--;
					iMonth = 11;
				}
				// Request -1 fetches the events of the new month; processService reads the year
				// and the month from the second and third parameters in this order, and
				// notifyWBResponce answers with calendarFill.
				execute(-1, iYear, iMonth);
				// Clears the previous day's event rows right away instead of waiting for the new
				// month's data.
				clearEventList();
			}else if (v.getId() == R.id.btNext) {
				// Stepping forward from December (11) wraps to January (0) of the next year.
				if (iMonth + 1 < 12) {
					iMonth++;
				}else {
					iYear++;
					iMonth = 0;
				}
				execute(-1, iYear, iMonth);
				clearEventList();
			}
		}
	};
	
	/**
	 * Nothing is rebuilt for a configuration change delivered here; the current screen, its views
	 * and the screen stack stay as they are.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}
	
	/**
	 * Shows the current question from DataModelManager with its optional image, four choices and a
	 * Submit button in place of the content area. It serves as the result view both for loading
	 * the assessment and for submitting an answer, so after each answer the question loaded by
	 * processService appears.
	 */
	void getAssessmentView() {
		// The title is set on the parent activity, so this screen expects to run embedded in one.
		getParent().setTitle(DataModelManager.getInstant().getCurrentClassDetail().getName() + ">> Assessments");
		ScrollView scrollView = new ScrollView(this);
		LinearLayout linerLayout = new LinearLayout(this);
		linerLayout.setOrientation(LinearLayout.VERTICAL);
		final AssessmentChoiceOption assessmentClass = DataModelManager.getInstant().getAssessmentQuestion();
		TextView questionView = new TextView(this);
		questionView.setTextColor(Color.BLACK);
		questionView.setText(assessmentClass.getQuestionText());
		linerLayout.addView(questionView);
		// The image view is added only when the question carries image data, and getBitmap is read
		// only in that case.
		if (assessmentClass.getImage() != null) {
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(assessmentClass.getBitmap());
			linerLayout.addView(imageView);
		}
		final RadioGroup radioGroup = new RadioGroup(this);
		// Always builds exactly four choices, index 0 to 3. The index of the checked button is
		// what processService turns into a choice id.
		for (int i = 0; i < 4; i++) {
			RadioButton button = new RadioButton(this);
			button.setTextColor(Color.BLACK);
			button.setText(assessmentClass.getChoiceText(i));
			radioGroup.addView(button);
		}
		linerLayout.addView(radioGroup);
		Button submitButton = new Button(this);
		submitButton.setText("Submit");
		// The fixed id 222 lets processService find this button again after a submission and
		// enable it once more.
		submitButton.setId(222);
		linerLayout.addView(submitButton);
		submitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A checked id of -1 means no choice is made, so nothing is sent and the user is
				// asked to choose.
				if (radioGroup.getCheckedRadioButtonId() != -1) {
					for (int i = 0; i < radioGroup.getChildCount(); i++) {
						// Compares the generated view ids to recover the child index; checking the
						// third button gives i = 2, which execute passes on as the second
						// parameter.
						if (radioGroup.getChildAt(i).getId() == radioGroup.getCheckedRadioButtonId()) {
							// Disabled so a second tap cannot send the same answer while the
							// request is running.
							v.setEnabled(false);
							execute(AppConstants.CLASSES_SUBJECTS_SUBMIT_ASSESSMENT_SCREEN_ID, i);
							return;
						}
					}
				}else {
					showExceptionDialog("Please make your choice.");
				}
			}
		});
		scrollView.addView(linerLayout);
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		layout.addView(scrollView);
	}
	
	/**
	 * Lists class names in the order of getClassDetailList. A tap stores that class as current,
	 * shows the class menu and pushes its id. Since the rows come from the same collection the
	 * click reads, a tapped position always indexes the class shown in that row.
	 */
	void getClassesView() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		ListView classesList = new ListView(this);
		final ArrayList<String> dataItems = new ArrayList<String>();
		ClassesMainListAdapter adapter;
		
		for(ClassDetail classDetail : DataModelManager.getInstant().getClassDetailList())
		{
			dataItems.add(classDetail.getName());
		}
	
		adapter= new ClassesMainListAdapter(this,R.layout.classeslistitem,dataItems);
		classesList.setAdapter(adapter);
		classesList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The class must be stored before getSubjectContentListView runs, because that
				// method reads its name for the title.
				DataModelManager.getInstant().setCurrentClassDetail(DataModelManager.getInstant().getClassDetailList().get(position));
				getSubjectContentListView(position);
				// Pushed after the menu is drawn; the class menu needs no web request, so no
				// failure can pop it.
				classesScreensStack.push(AppConstants.CLASSES_SUBJECTS_HOME_SCREEN_ID);
			}
		});
    	
    	layout.removeAllViews();
		layout.addView(classesList);
	}
	
	/**
	 * Builds the fixed seven-item class menu. The position argument is not read: the title and
	 * every screen opened from here use the current class in DataModelManager. Each entry except
	 * Activities starts a load and pushes its screen id; Activities starts ActivityActivity and
	 * leaves the stack unchanged.
	 */
	void getSubjectContentListView(int position) {
		getParent().setTitle(DataModelManager.getInstant().getCurrentClassDetail().getName());
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		
		layout.removeAllViews();
			ListView subjectContentList = new ListView(this);
        	final ArrayList<String> dataItems= new ArrayList<String>();
        	ClassesMainListAdapter adapter;
        	
        	dataItems.add("Homework");
        	dataItems.add("Class Calendar");
        	dataItems.add("E-content");
        	dataItems.add("Handouts");
        	dataItems.add("Blogs");
        	dataItems.add("Assessment");
        	dataItems.add("Activities");
        	
        	adapter= new ClassesMainListAdapter(this,R.layout.classeslistitem,dataItems);
        	
        	subjectContentList.setAdapter(adapter);
        	subjectContentList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					
					// Entries are matched by their label text, so renaming a label in dataItems
					// needs the same change in the comparison here.
					if (dataItems.get(position).equalsIgnoreCase("E-content")) {
						execute(AppConstants.CLASSES_SUBJECTS_ECONTENT_SCREEN_ID);
						classesScreensStack.push(AppConstants.CLASSES_SUBJECTS_ECONTENT_SCREEN_ID);
					}else if (dataItems.get(position).equalsIgnoreCase("Class Calendar")) {
						// Resets the shown month to today before loading, so the calendar always
						// opens at the current month whatever month was browsed before; the
						// calendar request in processService also reads currTime.
						iMonth = currTime.month;
						iYear = currTime.year;
						iDay = currTime.monthDay;
						execute(AppConstants.CLASSES_SUBJECTS_CALENDAR_SCREEN_ID);
						classesScreensStack.push(AppConstants.CLASSES_SUBJECTS_CALENDAR_SCREEN_ID);
					}else if (dataItems.get(position).equalsIgnoreCase("Homework")) {
						execute(AppConstants.CLASSES_SUBJECTS_HOMEWORK_SCREEN_ID);
						classesScreensStack.push(AppConstants.CLASSES_SUBJECTS_HOMEWORK_SCREEN_ID);
					}else if (dataItems.get(position).equalsIgnoreCase("Blogs")) {
						execute(AppConstants.CLASSES_BLOGS_SCREEN_ID);
						classesScreensStack.push(AppConstants.CLASSES_BLOGS_SCREEN_ID);
					}else if (dataItems.get(position).equalsIgnoreCase("Handouts")) {
						execute(AppConstants.CLASSES_SUBJECTS_HANDOUTS_SCREEN_ID);
						classesScreensStack.push(AppConstants.CLASSES_SUBJECTS_HANDOUTS_SCREEN_ID);
					}
					// Assessment and Activities are tested in separate if statements, but the
					// labels are all distinct, so at most one branch runs for a tap.
					if (dataItems.get(position).equalsIgnoreCase("Assessment")) {
						execute(AppConstants.CLASSES_SUBJECTS_ASSESSMENT_SCREEN_ID);
						classesScreensStack.push(AppConstants.CLASSES_SUBJECTS_ASSESSMENT_SCREEN_ID);
					}
					if (dataItems.get(position).equalsIgnoreCase("Activities")) {
						Intent intent = new Intent(instance, ActivityActivity.class);
						startActivity(intent);
					}
				}
			});
        	
        	layout.addView(subjectContentList);
	}
	
	/**
	 * Merges two cached lists into one: problem sets first, then homework. Each row is a map with
	 * Title, Type and DueDate, where a null date becomes an empty string. The click handler
	 * depends on that order to map a row back to its object.
	 */
	void getClassesHomeworkView() {
		getParent().setTitle(DataModelManager.getInstant().getCurrentClassDetail().getName() + ">> Homework");
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		ListView homeworksList = new ListView(this);
		ArrayList<HashMap<String, String>> dataItems = new ArrayList<HashMap<String,String>>();
		for (ProblemSetModel problemSet : DataModelManager.getInstant().getInternalProblemSetList()) {
			HashMap<String, String> oHashmap = new HashMap<String, String>();
			oHashmap.put("Title", problemSet.getTitle());
			oHashmap.put("Type", "Problem Set");
			oHashmap.put("DueDate", (problemSet.getEndDate() == null ? "" : problemSet.getEndDate()));
			dataItems.add(oHashmap);
		}
		for (HomeWorkDetail homeWorkDetail : DataModelManager.getInstant().getInternalHomeWorkDetailList()) {
			HashMap<String, String> oHashmap = new HashMap<String, String>();
			oHashmap.put("Title", homeWorkDetail.getTitle());
			oHashmap.put("DueDate", (homeWorkDetail.getDuedate() == null ? "" : homeWorkDetail.getDuedate()));
			oHashmap.put("Type", "Homework");
			dataItems.add(oHashmap);
		}
		HomeworkMainListAdapter adapter = new HomeworkMainListAdapter(this, R.layout.homework_list_item, dataItems);
		homeworksList.setAdapter(adapter);
		homeworksList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				ArrayList<ProblemSetModel> problemSetList = DataModelManager.getInstant().getInternalProblemSetList();
				// Positions below the problem set count are problem sets; the rest are homework
				// shifted by that count. With 3 problem sets and 2 homework items, position 4
				// gives i = 1, the second homework.
				if (position < problemSetList.size()) {
					ProblemSetModel obj = problemSetList.get(position);
					DataModelManager.getInstant().setCurrentInternalProblemSet(obj);
					// An empty problem set is loaded from the server first; a filled one is shown
					// straight from the cache without any request.
					if (obj.isEmpty()) {
						execute(AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID,obj.getCourseId());
					}else {
						getProblemSetDetailView();
					}
					classesScreensStack.push(AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID);
				}else {
					int i = position - problemSetList.size();
					HomeWorkDetail obj = DataModelManager.getInstant().getInternalHomeWorkDetailList().get(i);
					DataModelManager.getInstant().setCurrentHomeWorkDetail(obj);
					if (obj.isDetailEmpty()) {
						// The HomeWorkDetail itself goes as the second parameter; processService
						// reads its homework id from there.
						execute(AppConstants.CLASSES_SUBJECTS_HOMEWORK_DETAIL_SCREEN_ID, obj);
					}else {
						getHomeworkDetailView();
					}
					classesScreensStack.push(AppConstants.CLASSES_SUBJECTS_HOMEWORK_DETAIL_SCREEN_ID);
				}
			}
		});
		layout.removeAllViews();
		layout.addView(homeworksList);
		// The empty view can join the list's parent only after the list has been added, because
		// getParent returns null before that; setEmptyView then shows it in place of a list with
		// no rows.
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		emptyView.setText("No Item to Display !");
		emptyView.setTextColor(Color.BLACK);
		// Starts hidden; the ListView makes it visible only while its adapter is empty.
		emptyView.setVisibility(View.GONE);
		((ViewGroup)homeworksList.getParent()).addView(emptyView);
		homeworksList.setEmptyView(emptyView);
	}
	
	/**
	 * Lists unit names from geteContentMainList. A tap stores that unit as current, pushes the
	 * rating screen id and loads the unit's resources, which notifyWBResponce then shows through
	 * getClasseseContentView.
	 */
	void getClasseseEContentUnits() {
		// Reset here so every newly opened unit shows its resources in the default sort first.
		current_eContent_sorting = 0;
		getParent().setTitle(DataModelManager.getInstant().getCurrentClassDetail().getName() + ">> eContents");
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		
		ListView unitsList = new ListView(this);
		final ArrayList<String> dataItems = new ArrayList<String>();
		EcontentUnitsListAdapter adapter;
		
		for(EContentDetail eContentDetail : DataModelManager.getInstant().geteContentMainList())
		{
			dataItems.add(eContentDetail.getUnitName());
		}
		
		adapter = new EcontentUnitsListAdapter(this, R.layout.econtent_units_list_item, dataItems);
		unitsList.setAdapter(adapter);
		unitsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The unit must be current before the request, because processService reads its
				// unit id for GetEContentResources.
				DataModelManager.getInstant().setCurrentEContentMainListItem(DataModelManager.getInstant().geteContentMainList().get(position));
				classesScreensStack.push(AppConstants.CLASSES_SUBJECTS_ECONTENT_RATING_SCREEN_ID);
				execute(AppConstants.CLASSES_SUBJECTS_ECONTENT_RATING_SCREEN_ID);
			}
			
		});
		
		layout.removeAllViews();
		layout.addView(unitsList);
	}
	
	/**
	 * Builds a sort row with a label, a spinner and an Add eContent button above the resource list
	 * of the current unit. The adapter and the click handler share the one list object from
	 * getRatingMainList, and sorting reorders it in place, so a tapped position still indexes the
	 * resource shown in that row.
	 */
	void getClasseseContentView() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		
		//Table
		TableLayout sortbyLayout = new TableLayout(this);
		sortbyLayout.setOrientation(LinearLayout.HORIZONTAL);
		TableLayout.LayoutParams tableparam = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		sortbyLayout.setLayoutParams(tableparam);
		
		//Row
		TableRow sortByRow = new TableRow(this);
		TableRow.LayoutParams rowparam = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		sortByRow.setWeightSum(9);
		sortByRow.setLayoutParams(rowparam);
		
		//TextView
		TextView sortByTxtVw = new TextView(this);
		sortByTxtVw.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,3f));	
		sortByTxtVw.setText("Sort by");
		sortByTxtVw.setPadding(5, 0, 0, 0);
		sortByTxtVw.setTextColor(Color.BLACK);
		sortByTxtVw.setTypeface(null, Typeface.BOLD);
		sortByRow.addView(sortByTxtVw);
		
		//Spinner
		final Spinner spinner = new Spinner(this);
		spinner.setTag(1001);
		spinner.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,3f));
		sortByRow.addView(spinner);
		
		//Button
		Button addEcontent = new Button(this);
		addEcontent.setText(R.string.Add_eContent_Button);
		addEcontent.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,3f));
		// Add eContent shows the empty form at once and pushes its id; onPrepareOptionsMenu then
		// offers the Add eContent menu entry that sends the form.
		addEcontent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				addEContent();
				classesScreensStack.push(AppConstants.CLASSES_SUBJECTS_ECONTENT_ADD_SCREEN_ID);	
			}
		});
		sortByRow.addView(addEcontent);
		sortbyLayout.addView(sortByRow);
		layout.addView(sortbyLayout);
		//ListView
		final ListView ratingListView = new ListView(this);
		ratingListView.setId(1002);
		RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		ratingListView.setLayoutParams(listViewParams);
		ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter.createFromResource(this, R.array.data_array,android.R.layout.simple_spinner_item);
	    sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(sortAdapter);
	    // Restores the last chosen order. The spinner reports this selection to its listener once
	    // laid out, which sorts the list again.
	    spinner.setSelection(current_eContent_sorting);
	    
		final ArrayList<RatingListItem> list = DataModelManager.getInstant().getRatingMainList();
		final RatingListAdapter adapter = new RatingListAdapter(this, R.layout.rating_bar_item, list);
		ratingListView.setAdapter(adapter);
		ratingListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// The tapped resource becomes current before the request, because processService
				// reads its id for the detail call.
				DataModelManager.getInstant().setCurrentRatingListItem(DataModelManager.getInstant().getRatingMainList().get(position));
				execute(AppConstants.CLASSES_SUBJECTS_ECONTENT_DETAIL_SCREEN_ID);
				classesScreensStack.push(AppConstants.CLASSES_SUBJECTS_ECONTENT_DETAIL_SCREEN_ID);
			}
		});
		layout.addView(ratingListView);
		//Sorting by the selected spinner option
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// Remembers the choice for the next time this list is built. Option 0 sorts with
				// RatingComparator, option 1 by the items' natural order, and any other position
				// only redraws; notifyDataSetChanged shows the new order.
				current_eContent_sorting = position;
				if(spinner.getSelectedItemPosition() == 0)
				{
					spinner.setSelection(0);
					Collections.sort(list, new RatingComparator()); 	
				}
				else if(spinner.getSelectedItemPosition() == 1)
				{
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
	 * Inflates the calendar layout into the content area and binds its 35 day cells, the month and
	 * year labels and both arrows. These views exist only once the inflated layout has been added,
	 * so every findViewById here must come after addView.
	 */
	void getClassesCalendarView() {
		getParent().setTitle(DataModelManager.getInstant().getCurrentClassDetail().getName() + ">> Calendar");
		currentMonthEvents = DataModelManager.getInstant().getCalenderInternalDetailList();
		View contentView = LayoutInflater.from(this).inflate(R.layout.calendar,null, false);
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		layout.addView(contentView);
		// Index i of oDaysRef is bound to ids[i], so the two arrays must stay the same length and
		// in grid order.
		for (int iTemp = 0; iTemp < oDaysRef.length; iTemp++) {
			oDaysRef[iTemp] = (TextView) findViewById(ids[iTemp]);
		}
		oMonth = (TextView)findViewById(R.id.monthName);
		oYear = (TextView)findViewById(R.id.year);
		((ImageView)findViewById(R.id.btBack)).setOnClickListener(listener);
		((ImageView)findViewById(R.id.btNext)).setOnClickListener(listener);
		calendarFill();
	}
	
	/**
	 * Builds an adapter for one day's events. Through getEventsData it also replaces
	 * currentDayEvents, the list the event row click reads.
	 */
	private CalendarEventsListAdapter getAdaptorList(int day) {
		return new CalendarEventsListAdapter(this,R.layout.single_calendar_event,getEventsData(day));
	}
	
	/**
	 * Labels the event list with day, month name and year; day 5 with iMonth 2 reads "5-March-"
	 * followed by the year and " Event(s)".
	 */
	private void showEventHeader(int date) {
		TextView view = (TextView)findViewById(R.id.textview_event_header);
		view.setVisibility(View.VISIBLE);
		view.setText(String.valueOf(date) + "-" + arrMonthNames[iMonth] + "-" + iYear + " Event(s)");
		view.setPadding(5, 5, 5, 5);
		view.setBackgroundResource(R.drawable.calender_day_events);
		view.setGravity(Gravity.CENTER);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the header's space, so the grid does not shift when a day
	 * is tapped.
	 */
	private void hideEventHeader() {
		((TextView)findViewById(R.id.textview_event_header)).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Draws the grid for iMonth and iYear from the events in DataModelManager: numbers, colours
	 * and tap handlers for every cell, then the month and year labels. It runs on opening the
	 * calendar and after each month request.
	 */
	private void calendarFill() {
		hideEventHeader();
		currentMonthEvents = DataModelManager.getInstant().getCalenderInternalDetailList();
        Time oTime = new Time();
        // Sets the first day of the shown month; normalize then computes its weekDay.
        oTime.set(1, iMonth, iYear);
        oTime.normalize(false);
        int monthDay;
        // February gets 29 days whenever the year divides by 4; every other month takes its count
        // from arrMonthDays.
        if (iYear % 4 == 0 && iMonth == 1) {
        	monthDay = arrMonthDays[iMonth] + 1;
        }else {
        	monthDay = arrMonthDays[iMonth];
        }
        // Weeks start on Monday
        int monthStartWeekDay;
        // Time counts Sunday as 0. The shift makes Monday column 0 and Sunday column 6, matching
        // the Monday-first grid; a month starting on Wednesday (3) starts at column 2.
        if (oTime.weekDay == 0) {
        	monthStartWeekDay = 6;
        }else {
        	monthStartWeekDay = oTime.weekDay - 1;
        }
        int iDayOffset = monthStartWeekDay;
        int iDateValue = 1;
        // Walks dates 1 to 35, one per cell, starting at the month's first column and wrapping
        // past cell 34 to cell 0. For a 31-day month starting on Sunday, dates 1 to 29 fill cells
        // 6 to 34, dates 30 and 31 wrap to cells 0 and 1, and dates 32 to 35 leave cells 2 to 5
        // blank.
        while(iDateValue < oDaysRef.length + 1)
        {
            if (iDayOffset >= oDaysRef.length) 
            {
            	iDayOffset = 0;    
            }
            // Every cell first loses its old listener, so a day that had events in an earlier
            // month stops reacting to taps.
            oDaysRef[iDayOffset].setOnClickListener(null);
            
            if (iDateValue <= monthDay) 
            {
                oDaysRef[iDayOffset].setText(String.valueOf(iDateValue));
                oDaysRef[iDayOffset].setBackgroundColor(Color.LTGRAY);
                // Only the day of the month is compared; the month itself is not checked here, so
                // the list must hold just the shown month's events, as the month request loads
                // them.
                for (int i = 0; i < currentMonthEvents.size(); i++) {
					CalendarEvent event = currentMonthEvents.get(i);
					if (event.getEventDate().getDate() == iDateValue) {
						// Red marks a day with at least one event. Several events on one day set
						// an equal listener again each time, and the last one stays.
						oDaysRef[iDayOffset].setBackgroundColor(Color.RED);
						oDaysRef[iDayOffset].setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The listener reads the day number back from the tapped cell's
								// text rather than capturing iDateValue.
								int date = AppUtil.getIntValue(((TextView)v).getText().toString());
								ListView eventsList = (ListView) findViewById(R.id.eventsList);
								eventsList.setAdapter(instance.getAdaptorList(date));
								showEventHeader(date);
								eventsList.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
										// currentDayEvents already holds the tapped day's events,
										// because getAdaptorList replaced it when the day was
										// tapped and the rows were built from it.
										CalendarEvent calenderEvent = currentDayEvents.get(position);
										DataModelManager.getInstant().setCurrentCalenderEvent(calenderEvent);	
										eventDetails();
										// The event detail is drawn from the stored event without
										// a request, and its id is pushed so the back key returns
										// to the calendar.
										classesScreensStack.push(AppConstants.CLASSES_SUBJECTS_CALENDAR_EVENTS_DETAIL_SCREEN_ID);
									}
								});
							}
						});
					}
				}
            }else
            {
                // Cells beyond the month's last day are blank and white and keep no listener.
                oDaysRef[iDayOffset].setText("");
                oDaysRef[iDayOffset].setBackgroundColor(Color.WHITE);
            }
            iDateValue++;
            iDayOffset++;
        }
        oMonth.setText(arrMonthNames[iMonth]);
        oYear.setText(String.valueOf(iYear));
	}
	
	/**
	 * Filters by day of the month only and returns a new list; an empty month list or a day
	 * without events gives an empty list. The local name shadows the field, which only
	 * getEventsData assigns.
	 */
	ArrayList<CalendarEvent> getCurrentDaysEvents(ArrayList<CalendarEvent> monthsEvents,int day) {
		ArrayList<CalendarEvent> currentDayEvents = new ArrayList<CalendarEvent>();
		for (int i = 0; i < monthsEvents.size(); i++) {
			CalendarEvent event = monthsEvents.get(i);
			int eventday = event.getEventDate().getDate();
			if (eventday == day ) {
				currentDayEvents.add(event);
			}
		}
		return currentDayEvents;
	}
	
	/**
	 * Turns the day's events into title and details maps for the adapter and keeps the filtered
	 * events in currentDayEvents in the same order, so row n and currentDayEvents.get(n) are the
	 * same event.
	 */
	ArrayList<HashMap<String, String>> getEventsData(int day) {
		ArrayList<HashMap<String, String>> dataItems = new ArrayList<HashMap<String,String>>();
		currentDayEvents = getCurrentDaysEvents(currentMonthEvents,day);
		for (CalendarEvent calendarEvent : currentDayEvents) {
			HashMap<String, String> temp = new HashMap<String, String>();
			temp.put("title", calendarEvent.getTitle());
			temp.put("details", calendarEvent.getDescription());
			dataItems.add(temp);
		}
		return dataItems;
	}
	
	/**
	 * Shows name, short name, author, HTML description and attachment of the resource the detail
	 * request made current, plus Link and Rate buttons. Each row splits a weight sum of 100 into
	 * 35 for the label and 65 for the value, with gray rows alternating with plain ones.
	 */
	void getClasseseContentDetails() {
		final EContentItemDetail detail = DataModelManager.getInstant().getCurrentEContentItemDetail();
		TableLayout mainLayout = new TableLayout(this);
		mainLayout.setOrientation(TableLayout.VERTICAL);
		TableLayout.LayoutParams mainLayoutParams = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);		
		mainLayout.setLayoutParams(mainLayoutParams);

		TableRow nameTableRow = new TableRow(this);
		nameTableRow.setWeightSum(100);
		nameTableRow.setBackgroundColor(Color.LTGRAY);
		nameTableRow.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
		TextView txtNameHeader = new TextView(this);
		txtNameHeader.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		txtNameHeader.setText("Name:");
		txtNameHeader.setTextColor(Color.BLACK);
		txtNameHeader.setPadding(5, 5, 5, 5);
		txtNameHeader.setGravity(Gravity.LEFT);
		txtNameHeader.setTypeface(null, Typeface.BOLD);
		nameTableRow.addView(txtNameHeader);
		
		TextView txtNameValue = new TextView(this);
		txtNameValue.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		txtNameValue.setTextColor(Color.BLACK);
		txtNameValue.setGravity(Gravity.LEFT);
		txtNameValue.setText(detail.getName());
		// Text longer than three lines scrolls inside its cell instead of growing the row; the
		// same holds for the short name, author and attachment values.
		txtNameValue.setMaxLines(3);
		txtNameValue.setVerticalScrollBarEnabled(true);
		txtNameValue.setScrollBarStyle(TextView.SCROLLBARS_INSIDE_OVERLAY);
		txtNameValue.setMovementMethod(new ScrollingMovementMethod());
		txtNameValue.setPadding(5, 5, 5, 5);
		nameTableRow.addView(txtNameValue);
		mainLayout.addView(nameTableRow);

		TableRow shortNameTableRow = new TableRow(this);
		shortNameTableRow.setWeightSum(100);
		shortNameTableRow.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
		TextView txtShortNameHeader = new TextView(this);
		txtShortNameHeader.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT,35));
		txtShortNameHeader.setText("Short Name:");
		txtShortNameHeader.setTextColor(Color.BLACK);
		txtShortNameHeader.setTypeface(null, Typeface.BOLD);
		txtShortNameHeader.setGravity(Gravity.LEFT);
		txtShortNameHeader.setPadding(5, 5, 5, 5);
		shortNameTableRow.addView(txtShortNameHeader);

		TextView txtShortNameValue = new TextView(this);
		txtShortNameValue.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		txtShortNameValue.setTextColor(Color.BLACK);
		txtShortNameValue.setText(detail.getShortName());
		txtShortNameValue.setMaxLines(3);
		txtShortNameValue.setVerticalScrollBarEnabled(true);
		txtShortNameValue.setScrollBarStyle(TextView.SCROLLBARS_INSIDE_OVERLAY);
		txtShortNameValue.setMovementMethod(new ScrollingMovementMethod());
		txtShortNameValue.setPadding(5, 5, 5, 5);
		shortNameTableRow.addView(txtShortNameValue);
		mainLayout.addView(shortNameTableRow);

		TableRow authorTableRow = new TableRow(this);
		authorTableRow.setWeightSum(100);
		authorTableRow.setBackgroundColor(Color.LTGRAY);
		authorTableRow.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
		TextView txtAuthorHeader = new TextView(this);
		txtAuthorHeader.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		txtAuthorHeader.setText("Author:");
		txtAuthorHeader.setTextColor(Color.BLACK);
		txtAuthorHeader.setPadding(5, 5, 5, 5);
		txtAuthorHeader.setGravity(Gravity.LEFT);	
		txtAuthorHeader.setTypeface(null, Typeface.BOLD);
		authorTableRow.addView(txtAuthorHeader);
		
		TextView txtAuthorValue = new TextView(this);
		txtAuthorValue.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		txtAuthorValue.setTextColor(Color.BLACK);
		txtAuthorValue.setGravity(Gravity.LEFT);		
		txtAuthorValue.setText(detail.getAuthor());
		txtAuthorValue.setMaxLines(3);
		txtAuthorValue.setVerticalScrollBarEnabled(true);
		txtAuthorValue.setScrollBarStyle(TextView.SCROLLBARS_INSIDE_OVERLAY);
		txtAuthorValue.setMovementMethod(new ScrollingMovementMethod());
		txtAuthorValue.setPadding(5, 5, 5, 5);
		authorTableRow.addView(txtAuthorValue);
		mainLayout.addView(authorTableRow);
	    
		TableRow descriptionTableRow = new TableRow(this);
		descriptionTableRow.setWeightSum(100);
	    descriptionTableRow.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
	    		
		TextView txtDescriptionHeader = new TextView(this);
		txtDescriptionHeader.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		txtDescriptionHeader.setText("Description:");
		txtDescriptionHeader.setTextColor(Color.BLACK);
		txtDescriptionHeader.setPadding(5, 5, 5, 5);
		txtDescriptionHeader.setGravity(Gravity.LEFT);	
		txtDescriptionHeader.setTypeface(null, Typeface.BOLD);
		descriptionTableRow.addView(txtDescriptionHeader);
		
		WebView wvDescription = new WebView(this);
		wvDescription.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));	
		// The description is rendered as HTML in a WebView without a base URL.
		wvDescription.loadDataWithBaseURL(null, detail.getDescription(), "text/html", "utf-8", null);
		descriptionTableRow.addView(wvDescription);
		mainLayout.addView(descriptionTableRow);
		
		TableRow attachmentTableRow = new TableRow(this);
		attachmentTableRow.setWeightSum(100);
		attachmentTableRow.setBackgroundColor(Color.LTGRAY);
		attachmentTableRow.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
		TextView txtAttachmentHeader = new TextView(this);
		txtAttachmentHeader.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		txtAttachmentHeader.setText("File Attachment:");
		txtAttachmentHeader.setTextColor(Color.BLACK);
		txtAttachmentHeader.setPadding(5, 5, 5, 5);
		txtAttachmentHeader.setGravity(Gravity.LEFT);
		txtAttachmentHeader.setTypeface(null, Typeface.BOLD);
		attachmentTableRow.addView(txtAttachmentHeader);
		
		TextView txtAttachmentValue = new TextView(this);
		txtAttachmentValue.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		txtAttachmentValue.setTextColor(Color.BLACK);
		txtAttachmentValue.setGravity(Gravity.LEFT);		
		// A present attachment is parsed as HTML; a null one shows an empty cell.
		if (detail.getAttachment() != null) {
			txtAttachmentValue.setText(Html.fromHtml(detail.getAttachment()));
		}else {
			txtAttachmentValue.setText("");
		}
		txtAttachmentValue.setMaxLines(3);
		txtAttachmentValue.setVerticalScrollBarEnabled(true);
		txtAttachmentValue.setMovementMethod(new ScrollingMovementMethod());
		txtAttachmentValue.setPadding(5, 5, 5, 5);
		attachmentTableRow.addView(txtAttachmentValue);
		mainLayout.addView(attachmentTableRow);
		
		LinearLayout buttonsLayout = new LinearLayout(this);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));		
		buttonsLayout.setPadding(0, 20, 0, 0);
		
		Button btnLink = new Button(this);	
		btnLink.setText("Link");
		buttonsLayout.addView(btnLink);
		// Link is enabled only for a non-empty resource link; equals is called on the link, so it
		// must not be null here.
		if (detail.getResourceLink().equals("")) {
			btnLink.setEnabled(false);
		}else {
			btnLink.setEnabled(true);
		}
		
		btnLink.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v){
				// Player receives the resource link under the "url" extra.
				Intent oIntent = new Intent(ClassesActivity.this.getApplicationContext(),Player.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", detail.getResourceLink());
				oIntent.putExtras(bundle);
				startActivity(oIntent);
		   }
		});
		
		Button btnRate = new Button(this);
		btnRate.setText("Rate");
		btnRate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bar exists only after the dialog was first created. It is zeroed while
				// storeRatingBarState is still false, so the reset is not sent as a rating.
				if (ratingBar != null) {
					ratingBar.setRating(0);	
				}
				storeRatingBarState = true;
				// showDialog creates the dialog once through onCreateDialog and shows the same one
				// afterwards, so one bar and one listener serve every rating.
				showDialog(Dialog_Id);
			}
		});
		buttonsLayout.addView(btnRate);
		
		LinearLayout holderLayout = new LinearLayout(this);
		holderLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		ScrollView scroll = new ScrollView(this);
		holderLayout.addView(mainLayout);
		holderLayout.addView(buttonsLayout);
		scroll.addView(holderLayout);
		layout.addView(scroll);
	}
	
	/* Rating bar */
	RatingBar ratingBar;
	/**
	 * ratingBar belongs to the managed rating dialog and stays referenced here so the Rate button
	 * can reset it.
	 */
	LinearLayout ratingLayout;
	/**
	 * Shows title, location, message, start and end date and class of the event stored as current
	 * in DataModelManager, as label and value table rows with alternating gray background; it
	 * makes no request.
	 */
	public void eventDetails() {
		int MARGIN_5 = 5;
		final CalendarEvent currentEvent = DataModelManager.getInstant().getCurrentCalenderEvent();
		
		TableLayout ParentLayout = new TableLayout(this);
		ParentLayout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		ParentLayout.setOrientation(LinearLayout.VERTICAL);
		ParentLayout.setBackgroundColor(Color.WHITE);
		
		TableRow mTitleRow = new TableRow(this);
		TextView mTitle_I = new TextView(this);
		mTitle_I.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mTitle_I.setText(R.string.Event_Title);
		mTitle_I.setTextColor(Color.BLACK);
		mTitle_I.setGravity(Gravity.LEFT);
		TextView mTitle_II= new TextView(this);
		mTitle_II.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mTitle_II.setText(currentEvent.getTitle());
		mTitle_II.setTextColor(Color.BLACK);
		mTitle_II.setGravity(Gravity.LEFT);
		mTitleRow.addView(mTitle_I);
		mTitleRow.addView(mTitle_II);
		mTitleRow.setBackgroundColor(Color.LTGRAY);
		ParentLayout.addView(mTitleRow);
		
		TableRow mLocationRow = new TableRow(this);
		TextView mLocation_I = new TextView(this);
		mLocation_I.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mLocation_I.setText(R.string.Location_Title);
		mLocation_I.setTextColor(Color.BLACK);
		mLocation_I.setGravity(Gravity.LEFT);
		TextView mLocation_II= new TextView(this);
		mLocation_II.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mLocation_II.setText(currentEvent.getLocation());
		mLocation_II.setTextColor(Color.BLACK);
		mLocation_II.setGravity(Gravity.LEFT);
		mLocationRow.addView(mLocation_I);
		mLocationRow.addView(mLocation_II);
		ParentLayout.addView(mLocationRow);

		TableRow mMessageRow = new TableRow(this);
		TextView mMessage_I = new TextView(this);
		mMessage_I.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mMessage_I.setText(R.string.Message_Title);
		mMessage_I.setTextColor(Color.BLACK);
		mMessage_I.setGravity(Gravity.LEFT);
		TextView mMessage_II = new TextView(this);
		mMessage_II.setWidth(25);
		mMessage_II.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mMessage_II.setText(currentEvent.getDescription());
		mMessage_II.setTextColor(Color.BLACK);
		mMessage_II.setGravity(Gravity.LEFT);
		mMessageRow.addView(mMessage_I);
		mMessageRow.addView(mMessage_II);
		mMessageRow.setBackgroundColor(Color.LTGRAY);
		ParentLayout.addView(mMessageRow);

		TableRow mStart_Date_Row = new TableRow(this);
		TextView mStart_Date_I = new TextView(this);
		mStart_Date_I.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mStart_Date_I.setText(R.string.Start_Date_Title);
		mStart_Date_I.setTextColor(Color.BLACK);
		mStart_Date_I.setGravity(Gravity.LEFT);
		TextView mStart_Date_II= new TextView(this);
		mStart_Date_II.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mStart_Date_II.setText(currentEvent.getSEventDate());
		mStart_Date_II.setTextColor(Color.BLACK);
		mStart_Date_II.setGravity(Gravity.LEFT);
		mStart_Date_Row.addView(mStart_Date_I);
		mStart_Date_Row.addView(mStart_Date_II);
		ParentLayout.addView(mStart_Date_Row);
		
		TableRow mEnd_DateRow = new TableRow(this);
		TextView mEnd_Date_I = new TextView(this);
		mEnd_Date_I.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mEnd_Date_I.setText(R.string.End_Date_Title);
		mEnd_Date_I.setTextColor(Color.BLACK);
		mEnd_Date_I.setGravity(Gravity.LEFT);
		TextView mEnd_Date_II = new TextView(this);
		mEnd_Date_II.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mEnd_Date_II.setText(currentEvent.getSEndDate());
		mEnd_Date_II.setTextColor(Color.BLACK);
		mEnd_Date_II.setGravity(Gravity.LEFT);
		mEnd_DateRow.addView(mEnd_Date_I);
		mEnd_DateRow.addView(mEnd_Date_II);
		mEnd_DateRow.setBackgroundColor(Color.LTGRAY);
		ParentLayout.addView(mEnd_DateRow);

		TableRow mClassRow = new TableRow(this);
		TextView mClass_I = new TextView(this);
		mClass_I.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mClass_I.setText(R.string.Class_Title);
		mClass_I.setTextColor(Color.BLACK);
		mClass_I.setGravity(Gravity.LEFT);
		TextView mClass_II = new TextView(this);
		mClass_II.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		// The event's class field is parsed as an integer to look up the class name; a non-numeric
		// value makes parseInt throw NumberFormatException.
		mClass_II.setText(DataModelManager.getInstant().getClassName(Integer.parseInt(currentEvent.getStudClass())));
		mClass_II.setTextColor(Color.BLACK);
		mClass_II.setGravity(Gravity.LEFT);
		mClassRow.addView(mClass_I);
		mClassRow.addView(mClass_II);
		ParentLayout.addView(mClassRow);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		layout.addView(ParentLayout);
	}

	/**
	 * Shows the current homework and a button row that depends on the data: Download only with a
	 * non-blank attachment URL, Submit only while the status is Assigned. After a successful
	 * upload it is drawn again, and the status set to Submitted then leaves Submit out.
	 */
	public void getHomeworkDetailView() {
		final HomeWorkDetail detail = DataModelManager.getInstant().getCurrentHomeWorkDetail();
		int MARGIN_5 = 5;
		TableLayout ParentLayout = new TableLayout(this);
		ParentLayout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		ParentLayout.setOrientation(LinearLayout.VERTICAL);
		ParentLayout.setBackgroundColor(Color.WHITE);
		
		TableRow mTitleRow = new TableRow(this);
		mTitleRow.setWeightSum(100);
		mTitleRow.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);
		TextView oTitle = new TextView(this);
		oTitle.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		oTitle.setTypeface(null, Typeface.BOLD);
		oTitle.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oTitle.setText(R.string.Title);
		oTitle.setTextColor(Color.BLACK);
		oTitle.setGravity(Gravity.LEFT);
		TextView oTitle_Value= new TextView(this);
		oTitle_Value.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		oTitle_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oTitle_Value.setText(detail.getTitle());
		oTitle_Value.setTextColor(Color.BLACK);
		oTitle_Value.setGravity(Gravity.LEFT);
		mTitleRow.addView(oTitle);
		mTitleRow.addView(oTitle_Value);
		ParentLayout.addView(mTitleRow);
		
		TableRow mClassRow = new TableRow(this);
		mClassRow.setWeightSum(100);
		TextView oClass_Title = new TextView(this);
		oClass_Title.setTypeface(null, Typeface.BOLD);
		oClass_Title.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		oClass_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oClass_Title.setText(R.string.Class_Title);
		oClass_Title.setTextColor(Color.BLACK);
		oClass_Title.setGravity(Gravity.LEFT);
		TextView oClass_Value= new TextView(this);
		oClass_Value.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		oClass_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oClass_Value.setText(DataModelManager.getInstant().getCurrentClassDetail().getName());
		oClass_Value.setTextColor(Color.BLACK);
		oClass_Value.setGravity(Gravity.LEFT);
		mClassRow.addView(oClass_Title);
		mClassRow.addView(oClass_Value);
		ParentLayout.addView(mClassRow);

		TableRow mDescriptionRow = new TableRow(this);
		mDescriptionRow.setWeightSum(100);
		mDescriptionRow.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);
		TextView mDescription_Title = new TextView(this);
		mDescription_Title.setTypeface(null, Typeface.BOLD);
		mDescription_Title.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		mDescription_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mDescription_Title.setText(R.string.Description_Title);
		mDescription_Title.setTextColor(Color.BLACK);
		mDescription_Title.setGravity(Gravity.LEFT);
		
		WebView wvDescription = new WebView(this);
		wvDescription.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);
		wvDescription.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));	
		wvDescription.loadDataWithBaseURL(null, detail.getDescription(), "text/html", "utf-8", null);	
		mDescriptionRow.addView(mDescription_Title);
		mDescriptionRow.addView(wvDescription);
		
		ParentLayout.addView(mDescriptionRow);

		TableRow mDue_Date_Row = new TableRow(this);
		mDue_Date_Row.setWeightSum(100);
		TextView oDue_Date_Title = new TextView(this);
		oDue_Date_Title.setTypeface(null, Typeface.BOLD);
		oDue_Date_Title.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		oDue_Date_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oDue_Date_Title.setText(R.string.Due_Date_Title);
		oDue_Date_Title.setTextColor(Color.BLACK);
		oDue_Date_Title.setGravity(Gravity.LEFT);
		TextView oDue_Date_Value= new TextView(this);
		oDue_Date_Value.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		oDue_Date_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oDue_Date_Value.setText(detail.getDuedate());
		oDue_Date_Value.setTextColor(Color.BLACK);
		oDue_Date_Value.setGravity(Gravity.LEFT);
		mDue_Date_Row.addView(oDue_Date_Title);
		mDue_Date_Row.addView(oDue_Date_Value);
		ParentLayout.addView(mDue_Date_Row);
		
		TableRow mSubmittedRow = new TableRow(this);
		mSubmittedRow.setWeightSum(100);
		mSubmittedRow.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);
		TextView oSubmitted_Title = new TextView(this);
		oSubmitted_Title.setTypeface(null, Typeface.BOLD);
		oSubmitted_Title.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		oSubmitted_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oSubmitted_Title.setText(R.string.Submitted_Title);
		oSubmitted_Title.setTextColor(Color.BLACK);
		oSubmitted_Title.setGravity(Gravity.LEFT);
		
		TextView oSubmitted_Value= new TextView(this);
		oSubmitted_Value.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		oSubmitted_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oSubmitted_Value.setTextColor(Color.BLACK);
		oSubmitted_Value.setGravity(Gravity.LEFT);
		oSubmitted_Value.setText(detail.getStatus());
	
		mSubmittedRow.addView(oSubmitted_Title);
		mSubmittedRow.addView(oSubmitted_Value);
		ParentLayout.addView(mSubmittedRow);
		
		// A null or blank URL skips the attachment row; otherwise the file name taken from the URL
		// and its extension choose the icon through AppUtil.
		if (detail.getAttachmentUrl() != null) {
			if (detail.getAttachmentUrl().trim().length() > 0) {
				TableRow mAttachmentRow = new TableRow(this);
				mAttachmentRow.setWeightSum(100);
				mAttachmentRow.setPadding(MARGIN_5, MARGIN_5, 0, 0);
				TextView oAttachment_Title = new TextView(this);
				oAttachment_Title.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
				oAttachment_Title.setTextColor(Color.BLACK);
				oAttachment_Title.setGravity(Gravity.LEFT);
				oAttachment_Title.setTypeface(null, Typeface.BOLD);
				oAttachment_Title.setText("Attachment Details:");
				
				LinearLayout fileNameLayout = new LinearLayout(this);
				fileNameLayout.setOrientation(LinearLayout.HORIZONTAL);
				fileNameLayout.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));		
				
				String fileName = AppUtil.getFileName(detail.getAttachmentUrl().trim());
	    		ImageView imgFileIcon = new ImageView(this);
				imgFileIcon.setImageResource(AppUtil.getExtensionIconIndex(AppUtil.getFileNameExtn(fileName.trim())));
				TextView txtFileName = new TextView(this);
				txtFileName.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT));
				txtFileName.setTextColor(Color.BLUE);
				txtFileName.setGravity(Gravity.CENTER);
				txtFileName.setText(fileName);
				
				fileNameLayout.addView(imgFileIcon);
				fileNameLayout.addView(txtFileName);
				
				mAttachmentRow.addView(oAttachment_Title);
				mAttachmentRow.addView(fileNameLayout);
				ParentLayout.addView(mAttachmentRow);	
	    	}
		}	
		
		LinearLayout bottomLayout = new LinearLayout(this);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setPadding(0, 10, 0, 0);
		ViewGroup.LayoutParams bottomLayoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		bottomLayout.setLayoutParams(bottomLayoutParams);
		bottomLayout.setGravity(Gravity.CENTER);
		// A null or blank status counts as Assigned, so a homework with no status still offers
		// Submit.
		String status = detail.getStatus();  
		if (status == null || status.trim().length()==0) {
			status = "Assigned"; 
		}
	   	if (detail.getAttachmentUrl() != null) {
	   		if (detail.getAttachmentUrl().trim().length() > 0) {
	   			Button oAttachment_Button = new Button(this);
				ViewGroup.LayoutParams attachmentButtonParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				oAttachment_Button.setLayoutParams(attachmentButtonParams);
				oAttachment_Button.setText(R.string.Attach_Download);
				oAttachment_Button.setTextColor(Color.BLACK);
				bottomLayout.addView(oAttachment_Button);
				
				oAttachment_Button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Starts a DownloadingFile for this activity with the attachment URL.
						new DownloadingFile(getActivity(),detail.getAttachmentUrl());
					}
				});
	   		}
	   	}
		// Compared ignoring case, so "assigned" also shows the Submit button.
		if (status.equalsIgnoreCase("Assigned")) 
		{
			Button oUpload_Button = new Button(this);
		   	ViewGroup.LayoutParams uploadButtonParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		   	oUpload_Button.setLayoutParams(uploadButtonParams);
		   	oUpload_Button.setText(R.string.Submit_Button);
		   	oUpload_Button.setTextColor(Color.BLACK);
		   	bottomLayout.addView(oUpload_Button);
			
			oUpload_Button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The chosen file comes back through onActivityResult with doc_file_request
					// and becomes the upload request.
					startActivityForResult(new Intent(ClassesActivity.this.getApplicationContext(),FileBrowserScreen.class),doc_file_request);
				}
			});
		}
		
		final LinearLayout holderLayout = new LinearLayout(this);
		holderLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		ScrollView scroll = new ScrollView(this);
		holderLayout.addView(ParentLayout);
		holderLayout.addView(bottomLayout);
		scroll.addView(holderLayout);
		layout.addView(scroll);
	}

	/**
	 * Back pops the current screen id and rebuilds the one now on top from cached data, without a
	 * web request. With an empty stack or a top id missing from the switch, such as the assessment
	 * screen, the key goes to super; popping the last id leaves nextScreen at -1.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			int nextScreen = -1;
			if (!classesScreensStack.empty()) {
				classesScreensStack.pop();
				if (!classesScreensStack.empty()) {
					nextScreen = classesScreensStack.peek();
				}
			}
			Log.d(getClass().getName(), "back button pressed: Next Screen:" + nextScreen);
			
			switch (nextScreen) {
			case AppConstants.CLASSES_MAIN_SCREEN_ID:
				getClassesView();
				return true;
			case AppConstants.BLOGS_MAIN_SCREEN_ID:
				getBlogsView();
				return true;
			case AppConstants.CLASSES_SUBJECTS_HOME_SCREEN_ID:
				// The position argument is not read by getSubjectContentListView, so any value
				// gives the same menu.
				getSubjectContentListView(1);
				return true;
			case AppConstants.CLASSES_SUBJECTS_ECONTENT_SCREEN_ID:
				getClasseseEContentUnits();
				return true;
			case AppConstants.CLASSES_SUBJECTS_ECONTENT_DETAIL_SCREEN_ID:
				getClasseseContentDetails();
				return true;
			case AppConstants.CLASSES_SUBJECTS_ECONTENT_ADD_SCREEN_ID:
				addEContent();
				return true;
			case AppConstants.CLASSES_SUBJECTS_HOMEWORK_SCREEN_ID:
				getClassesHomeworkView();
				return true;
			case AppConstants.CLASSES_SUBJECTS_HOMEWORK_DETAIL_SCREEN_ID:
				getHomeworkDetailView();
				return true;
			case AppConstants.CLASSES_SUBJECTS_CALENDAR_SCREEN_ID:
				getClassesCalendarView();
				return true;
			case AppConstants.CLASSES_SUBJECTS_CALENDAR_EVENTS_DETAIL_SCREEN_ID:
				eventDetails();
				return true;
			case AppConstants.CLASSES_BLOGS_SCREEN_ID:
				getBlogsView();
				return true;
			case AppConstants.GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID:
				getBlogPostView(0);
				return true;
			case AppConstants.CLASSES_SUBJECTS_HANDOUTS_SCREEN_ID:
				getClassesHandoutView();
				return true;
			case AppConstants.CLASSES_SUBJECTS_PROBLEM_SET_SCREEN_ID:
				getClassesProblemSetView();
				return true;
			case AppConstants.CLASSES_SUBJECTS_PROBLEM_SET_DETAIL_SCREEN_ID:
				// The problem set detail always reloads the same fixed page, as in the list click
				// and in notifyWBResponce.
				getClasseseProblemSetDetailsView("http://www.forms.example/file.html");
				return true;
			case AppConstants.CLASSES_SUBJECTS_ECONTENT_RATING_SCREEN_ID:
				getClasseseContentView();
				return true;
			case AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID:
				getProblemSetDetailView();
				return true;
			case AppConstants.GLOBAL_BLOGS_DETAIL_LIST_SCREEN_ID:
				getBlogDetailView();
				return true;
			case AppConstants.GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID:
				getBlogPostComments();
				return true;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Builds the four-field form for a new resource inside a scroll view and stores the new edit
	 * texts in the fields, replacing any earlier form. Sending happens through the menu item with
	 * id 2.
	 */
	void addEContent() {
		LinearLayout baseLayout = new LinearLayout(this);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		baseLayout.setLayoutParams(baseLayoutParams);
		
		TableLayout mainLayout = new TableLayout(this);
		mainLayout.setOrientation(TableLayout.VERTICAL);
		TableLayout.LayoutParams mainLayoutParams = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		mainLayout.setStretchAllColumns(true);
		mainLayout.setLayoutParams(mainLayoutParams);
		
		ScrollView scrollView = new ScrollView(this);
		scrollView.setVerticalScrollBarEnabled(true);
		scrollView.setVerticalFadingEdgeEnabled(true);
		
		TableRow nameTableRow = new TableRow(this);
		nameTableRow.setWeightSum(100);
		nameTableRow.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		TextView nameTxtvw = new TextView(this);
		nameTxtvw.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,40));
		nameTxtvw.setTextColor(Color.BLACK);
		nameTxtvw.setText(R.string.eContent_Name);
		nameTableRow.addView(nameTxtvw);
		// Every field is recreated here, so text typed in an earlier form is gone once this runs
		// again, including when the back key returns to the form.
		nameEdtTxt = new EditText(this);
		nameEdtTxt.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,60));
		nameTableRow.addView(nameEdtTxt);
		mainLayout.addView(nameTableRow);

		TableRow textResourceNameRow = new TableRow(this);
		textResourceNameRow.setWeightSum(100);
		textResourceNameRow.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		TextView textResourceName = new TextView(this);
		textResourceName.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,40));
		textResourceName.setTextColor(Color.BLACK);
		textResourceName.setText("Resource Name:");
		textResourceNameRow.addView(textResourceName);
		editViewResourceName = new EditText(this);
		editViewResourceName.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,60));
		textResourceNameRow.addView(editViewResourceName);
		mainLayout.addView(textResourceNameRow);
		
		TableRow resourceDescriptionRow = new TableRow(this);
		resourceDescriptionRow.setWeightSum(100);
		resourceDescriptionRow.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		TextView resourceDescription = new TextView(this);
		resourceDescription.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,40));
		resourceDescription.setTextColor(Color.BLACK);
		resourceDescription.setText("Descirption:");
		resourceDescriptionRow.addView(resourceDescription);
		editRescourceDescription = new EditText(this);
		editRescourceDescription.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,60));
		// The description field is multi-line and 200 pixels tall.
		editRescourceDescription.setHeight(200);
		editRescourceDescription.setSingleLine(false);
		resourceDescriptionRow.addView(editRescourceDescription);
		mainLayout.addView(resourceDescriptionRow);
		
		TableRow linktoResourceTableRow = new TableRow(this);
		linktoResourceTableRow.setWeightSum(100);
		linktoResourceTableRow.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		TextView linktoTesourceTxtvw = new TextView(this);
		linktoTesourceTxtvw.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,40));
		linktoTesourceTxtvw.setTextColor(Color.BLACK);
		linktoTesourceTxtvw.setText(R.string.Link_To_Resource_Name);
		linktoResourceTableRow.addView(linktoTesourceTxtvw);
		linktoResourceEdtTxt = new EditText(this);
		linktoResourceEdtTxt.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,60));
		linktoResourceTableRow.addView(linktoResourceEdtTxt);
		linktoResourceEdtTxt.setWidth(LayoutParams.WRAP_CONTENT);
		mainLayout.addView(linktoResourceTableRow);
		
		baseLayout.addView(mainLayout);
		scrollView.addView(baseLayout);
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		layout.addView(scrollView);
	}

	/**
	 * Adds the upload entry on the add form and Home on the listed screens. onPrepareOptionsMenu
	 * removes and re-adds these ids every time the menu opens, so its per-screen choice decides
	 * what finally shows.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Empty after the first load failed; onPrepareOptionsMenu then adds Home.
		if (classesScreensStack.isEmpty()) return super.onCreateOptionsMenu(menu);
		// Each test peeks the current top, which the empty check above guarantees exists.
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_ECONTENT_ADD_SCREEN_ID) {
			menu.add(Menu.NONE, 2, Menu.NONE, "Add eContent").setIcon(android.R.drawable.ic_menu_upload);
		}
		
		if (classesScreensStack.peek() == AppConstants.CLASSES_MAIN_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_HOME_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_CALENDAR_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_CALENDAR_EVENTS_DETAIL_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_ECONTENT_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_ECONTENT_RATING_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_ECONTENT_DETAIL_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_HOMEWORK_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_HOMEWORK_DETAIL_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_HANDOUTS_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_BLOGS_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_ASSESSMENT_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_PROBLEM_SET_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		if (classesScreensStack.peek() == AppConstants.CLASSES_SUBJECTS_PROBLEM_SET_DETAIL_SCREEN_ID) {
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Reached for items that onMenuItemSelected passes on to super. save shows one toast per blank
	 * field and executes with no parameters only when all five hold text; home opens the dashboard
	 * with FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above an existing dashboard. It
	 * returns true for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case save:
				if (nameEdtTxt.getText().toString().equals("")) {
					Toast.makeText(this, "Name field cannot be left blank", Toast.LENGTH_SHORT).show();
				}
				if (teacherNameEdtTxt.getText().toString().equals("")) {
					Toast.makeText(this, "Teacher Name field cannot be left blank", Toast.LENGTH_SHORT).show();
				}
				if (schoolNameSpinner.getSelectedItem().toString().equals("")) {
					Toast.makeText(this, "School Name field cannot be left blank", Toast.LENGTH_SHORT).show();
				}
				if (creationDateEdtTxt.getText().toString().equals("")) {
					Toast.makeText(this, "Creation Date field cannot be left blank", Toast.LENGTH_SHORT).show();
				}
				if (unitSpinner.getSelectedItem().toString().equals("")) {
					Toast.makeText(this, "Unit field cannot be left blank", Toast.LENGTH_SHORT).show();
				}
				
				// The same five fields tested again together; execute runs only when none is
				// empty.
				if (!nameEdtTxt.getText().toString().equals("")&&
				    !teacherNameEdtTxt.getText().toString().equals("")&&
				    !schoolNameSpinner.getSelectedItem().toString().equals("")&&
				    !creationDateEdtTxt.getText().toString().equals("")&&
				    !unitSpinner.getSelectedItem().toString().equals(""))
				{
					execute();
				}
	
			case home:
				Intent intent = new Intent(this, DashboardScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
	
		}
		
		return true;
	}
	
	/**
	 * Shows the comments of the cached post through blogCommentAdaptor, kept in a field so
	 * onActivityResult can refresh it after a comment is added or edited.
	 */
	void getBlogPostComments() {
		ListView postsList = new ListView(this);
		LayoutParams listViewParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		postsList.setLayoutParams(listViewParams);
		blogCommentAdaptor = new BlogCommentAdaptor(this, R.layout.blog_comment,DataModelManager.getInstant().getInternalBlogBostCommentList(), true);
		postsList.setAdapter(blogCommentAdaptor);
		// The scrolling cache is turned off for this list.
		postsList.setScrollingCacheEnabled(false);
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		layout.addView(postsList);
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		emptyView.setText("No comments to display !");
		emptyView.setTextColor(Color.BLACK);
		emptyView.setVisibility(View.GONE);
		((ViewGroup)postsList.getParent()).addView(emptyView);
		postsList.setEmptyView(emptyView);
	}
	
	/**
	 * The position argument is not read. The adapter receives this activity both as context and as
	 * a second argument and is kept in blogPostListAdaptor for refreshes from onActivityResult.
	 */
	void getBlogPostView(int position) {
		ListView postsList = new ListView(this);
		LayoutParams listViewParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		postsList.setLayoutParams(listViewParams);
		blogPostListAdaptor = new BlogPostsListAdapter(this, this, R.layout.single_blog_post_list_item, DataModelManager.getInstant().getInternalBlogPostDetailList(), true);	
		postsList.setAdapter(blogPostListAdaptor);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		layout.addView(postsList);
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		emptyView.setText("No blog posts to display !");
		emptyView.setTextColor(Color.BLACK);
		emptyView.setVisibility(View.GONE);
		((ViewGroup)postsList.getParent()).addView(emptyView);
		postsList.setEmptyView(emptyView);
	}
	
	/**
	 * Shows title, body, posted date, attachment and author of the current blog, then a Posts
	 * button and, with a non-blank attachment, a Download button. The Posts label joins the count
	 * and text, so 4 posts read "4 Posts".
	 */
	public void getBlogDetailView() {
		final BlogDetail detail = DataModelManager.getInstant().getInternalCurrentBlogDetail();
		final int MARGIN_5 = 5;
		TableLayout ParentLayout = new TableLayout(this);
		ParentLayout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		ParentLayout.setOrientation(LinearLayout.VERTICAL);
		ParentLayout.setBackgroundColor(Color.WHITE);
		
		TableRow mTitleRow = new TableRow(this);
		mTitleRow.setWeightSum(100);
		mTitleRow.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);
		TextView oTitle = new TextView(this);
		oTitle.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		oTitle.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oTitle.setTypeface(null, Typeface.BOLD);
		oTitle.setText(R.string.Title);
		oTitle.setTextColor(Color.BLACK);
		oTitle.setGravity(Gravity.LEFT);
		TextView oTitle_Value= new TextView(this);
		oTitle_Value.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		oTitle_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oTitle_Value.setText(detail.getTitle());
		oTitle_Value.setTextColor(Color.BLACK);
		oTitle_Value.setGravity(Gravity.LEFT);
		mTitleRow.addView(oTitle);
		mTitleRow.addView(oTitle_Value);
		ParentLayout.addView(mTitleRow);
		
		TableRow mDescriptionRow = new TableRow(this);
		mDescriptionRow.setWeightSum(100);
		TextView mDescription_Title = new TextView(this);
		mDescription_Title.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		mDescription_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mDescription_Title.setTypeface(null, Typeface.BOLD);
		mDescription_Title.setText(R.string.Description_Title);
		mDescription_Title.setTextColor(Color.BLACK);
		mDescription_Title.setGravity(Gravity.LEFT);
		TextView mDescription= new TextView(this);
		mDescription.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		mDescription.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mDescription.setText(detail.getBody());
		mDescription.setTextColor(Color.BLACK);
		mDescription.setGravity(Gravity.LEFT);
		mDescriptionRow.addView(mDescription_Title);
		mDescriptionRow.addView(mDescription);
		ParentLayout.addView(mDescriptionRow);
		
		TableRow mDue_Date_Row = new TableRow(this);
		mDue_Date_Row.setWeightSum(100);
		mDue_Date_Row.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);
		TextView oDue_Date_Title = new TextView(this);
		oDue_Date_Title.setTypeface(null, Typeface.BOLD);
		oDue_Date_Title.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		oDue_Date_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oDue_Date_Title.setText("Posted Date:");
		oDue_Date_Title.setTextColor(Color.BLACK);
		oDue_Date_Title.setGravity(Gravity.LEFT);
		TextView oDue_Date_Value = new TextView(this);
		oDue_Date_Value.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		oDue_Date_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oDue_Date_Value.setText(detail.getPostedDate());
		oDue_Date_Value.setTextColor(Color.BLACK);
		oDue_Date_Value.setGravity(Gravity.LEFT);
		mDue_Date_Row.addView(oDue_Date_Title);
		mDue_Date_Row.addView(oDue_Date_Value);
		ParentLayout.addView(mDue_Date_Row);
		
		TableRow mAttachmentRow = new TableRow(this);
		mAttachmentRow.setWeightSum(100);
		TextView oAttachment_Title = new TextView(this);
		oAttachment_Title.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		oAttachment_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oAttachment_Title.setText(R.string.Attachment_Title);
		oAttachment_Title.setTypeface(null, Typeface.BOLD);
		oAttachment_Title.setTextColor(Color.BLACK);
		oAttachment_Title.setGravity(Gravity.LEFT);
		TextView oAttachment_Value= new TextView(this);
		oAttachment_Value.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		oAttachment_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		oAttachment_Value.setText(detail.getAttachmentFile());
		oAttachment_Value.setTextColor(Color.BLACK);
		oAttachment_Value.setGravity(Gravity.LEFT);
		mAttachmentRow.addView(oAttachment_Title);
		mAttachmentRow.addView(oAttachment_Value);
		ParentLayout.addView(mAttachmentRow);
		
		TableRow mAuthorRow = new TableRow(this);
		mAuthorRow.setWeightSum(100);
		mAuthorRow.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);
		TextView author_title = new TextView(this);
		author_title.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,35));
		author_title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		author_title.setTypeface(null, Typeface.BOLD);
		author_title.setText("Author:");
		author_title.setTextColor(Color.BLACK);
		author_title.setGravity(Gravity.LEFT);
		TextView author_value= new TextView(this);
		author_value.setLayoutParams(new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT,65));
		author_value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		author_value.setText(detail.getAuthor());
		author_value.setTextColor(Color.BLACK);
		author_value.setGravity(Gravity.LEFT);
		mAuthorRow.addView(author_title);
		mAuthorRow.addView(author_value);
		ParentLayout.addView(mAuthorRow);
		
		LinearLayout bottomLayout = new LinearLayout(this);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		ViewGroup.LayoutParams bottomLayoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		bottomLayout.setPadding(0, 10, 0, 0);
		bottomLayout.setLayoutParams(bottomLayoutParams);
			   	
	   	Button posts_button = new Button(this);
		ViewGroup.LayoutParams postsButtonParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		posts_button.setLayoutParams(postsButtonParams);
		posts_button.setText(detail.getTotalPosts() + " Posts");
		posts_button.setTextColor(Color.BLACK);
		bottomLayout.addView(posts_button);

		posts_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pushed before the request; if loading the posts fails, notifyWBResponceError
				// pops it again.
				classesScreensStack.push(AppConstants.GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID);
				execute(AppConstants.GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID);
			}
		});
		
		// Null or blank attachment names give no Download button, though the attachment row above
		// always shows.
		if (detail.getAttachmentFile() != null) {
			if (detail.getAttachmentFile().trim().length() > 0) {
				Button oAttachment_Button = new Button(this);
				ViewGroup.LayoutParams attachmentButtonParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				oAttachment_Button.setLayoutParams(attachmentButtonParams);
				oAttachment_Button.setText(R.string.Attach_Download);
				oAttachment_Button.setTextColor(Color.BLACK);
				bottomLayout.addView(oAttachment_Button);
				
				oAttachment_Button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new DownloadingFile(getActivity(),detail.getAttachmentFile());
					}
				});
			}
		}
		
		final LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		final LinearLayout holderLayout = new LinearLayout(this);
		holderLayout.setOrientation(LinearLayout.VERTICAL);
		
		holderLayout.addView(ParentLayout);
		holderLayout.addView(bottomLayout);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(holderLayout);
		layout.addView(scroll);
	}
	
	/**
	 * Lists blog titles in the order of getInternalBlogDetailList. A tap stores that blog as
	 * current, loads its detail when it is empty or shows the cached one otherwise, and pushes the
	 * detail id either way.
	 */
	void getBlogsView() {
		getParent().setTitle(DataModelManager.getInstant().getCurrentClassDetail().getName() + ">> Blogs");
		final LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		ListView blogsList = new ListView(this);
		final ArrayList<String> dataItems = new ArrayList<String>();
		BlogsMainListAdapter adapter;
		for(BlogDetail blogDetail : DataModelManager.getInstant().getInternalBlogDetailList())
		{
			dataItems.add(blogDetail.getTitle());
		}
		adapter = new BlogsMainListAdapter(this,R.layout.blogs_list_item,dataItems);
		blogsList.setAdapter(adapter);
		blogsList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				BlogDetail detail = DataModelManager.getInstant().getInternalBlogDetailList().get(position);
				DataModelManager.getInstant().setInternalCurrentBlogDetail(detail);
				// Only the empty path makes a request; the cached path draws at once, so a failure
				// can pop the id only in the first case.
				if (detail.isEmpty()) {
					execute(AppConstants.GLOBAL_BLOGS_DETAIL_LIST_SCREEN_ID);
				}else {
					getBlogDetailView();
				}
				classesScreensStack.push(AppConstants.GLOBAL_BLOGS_DETAIL_LIST_SCREEN_ID);
			}
		});
		layout.removeAllViews();
		layout.addView(blogsList);
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		emptyView.setText("No blogs to display !");
		emptyView.setTextColor(Color.BLACK);
		emptyView.setVisibility(View.GONE);
		((ViewGroup)blogsList.getParent()).addView(emptyView);
     	blogsList.setEmptyView(emptyView);
	}
	
	/**
	 * Lists handout titles; a tap starts a download of that handout's link file name and changes
	 * neither the screen nor the stack.
	 */
	void getClassesHandoutView() {
		getParent().setTitle(DataModelManager.getInstant().getCurrentClassDetail().getName() + ">> Handouts");
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		
		final ArrayList<String> dataItems= new ArrayList<String>();
		ListView handoutsList = new ListView(this);
		final HandoutMainListAdapter adapter;
		
		for (int i = 0; i < DataModelManager.getInstant().getHandoutsMainList().size(); i++) 
		{
			HandoutDetail handout = DataModelManager.getInstant().getHandoutsMainList().get(i);
			dataItems.add(handout.getTitle());
		}
		
		adapter = new HandoutMainListAdapter(this,R.layout.handout_list_item, dataItems);		
		handoutsList.setAdapter(adapter);
		handoutsList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
			{
				// The position indexes getHandoutsMainList directly, valid because the rows were
				// built from it in the same order.
				new DownloadingFile(getActivity(),(DataModelManager.getInstant().getHandoutsMainList().get(position).getLinkFileName()));
			}
			
		});
		
		layout.removeAllViews();
		layout.addView(handoutsList);
		
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		emptyView.setText("No Handouts currently available for circulation!");
		emptyView.setTextColor(Color.BLACK);
		emptyView.setVisibility(View.GONE);
		((ViewGroup)handoutsList.getParent()).addView(emptyView);
     	handoutsList.setEmptyView(emptyView);
	}
	
	/**
	 * Shows six fixed labels; every row opens the same fixed detail page and pushes its id.
	 */
	void getClassesProblemSetView() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		
		ListView problemSetList = new ListView(this);
		final ArrayList<String> dataItems = new ArrayList<String>();
		ProblemSetsMainListAdapter adapter;
	
		dataItems.add("Problem Set 1");
		dataItems.add("Problem Set 2");
		dataItems.add("Problem Set 3");
		dataItems.add("Problem Set 4");
		dataItems.add("Problem Set 5");
		dataItems.add("Problem Set 6");
		
		adapter = new ProblemSetsMainListAdapter(this,R.layout.handout_list_item,dataItems);
		problemSetList.setAdapter(adapter);
		problemSetList.setOnItemClickListener(new OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long arg3) {
				getClasseseProblemSetDetailsView("http://www.forms.example/file.html");
				classesScreensStack.push(AppConstants.CLASSES_SUBJECTS_PROBLEM_SET_DETAIL_SCREEN_ID);
			}
		});
		
		layout.removeAllViews();
		layout.addView(problemSetList);
	}
	
	/**
	 * Replaces the content area with a WebView that loads the given URL with JavaScript,
	 * script-opened windows, multiple windows, file access and plugins turned on.
	 */
	void getClasseseProblemSetDetailsView(String url) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.loadUrl(url);
		layout.addView(webView);
	}
	
	/**
	 * Gives the event list an empty adapter so no rows from the previous month stay visible.
	 */
	private void clearEventList() {
		ListView eventsList = (ListView) findViewById(R.id.eventsList);
		ArrayList<HashMap<String, String>> dataItems = new ArrayList<HashMap<String,String>>();
		CalendarEventsListAdapter adapter = new CalendarEventsListAdapter(this,R.layout.single_calendar_event,dataItems);
		eventsList.setAdapter(adapter);
	}
	/**
	 * Shows title, start and end date of the current problem set and, when it has a file
	 * attachment, a Link button that opens the activity page in Player.
	 */
	public void getProblemSetDetailView() {
		
		final int MARGIN_5 = 5;
		final ProblemSetModel detail = DataModelManager.getInstant().getCurrentInternalProblemSet();
		TableLayout detailLayout = new TableLayout(this);
		detailLayout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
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
		
		// Only a null attachment hides the Link row; an empty string still shows it.
		if (detail.getFileAttachment() != null) 
		{
			TableRow buttonRow = new TableRow(this);
			buttonRow.setPadding(10, 10, 10, 10);
			Button linkBtn = new Button(this);
			linkBtn.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
			linkBtn.setText("Link");
			
			buttonRow.addView(linkBtn);
			detailLayout.addView(buttonRow);
			
			linkBtn.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent oIntent = new Intent(ClassesActivity.this.getApplicationContext(),Player.class);
					Bundle bundle = new Bundle();
					// The page address carries the person id, the activity id, the attachment's
					// file name only, the assignment id and the package id as query parameters; it
					// is logged and then passed to Player under "url".
					String url = "http://www.school.example/EERPWebApps/LRMS/web/activity/ProblemSolving.aspx?UserID=" + 
					DataModelManager.getInstant().getLoginResult().getPersonId()+"&ACTIVITY_ID=" + detail.getActivityId() + 
					"&FILE_ATTACHMENT=" + AppUtil.getFileName(detail.getFileAttachment()) + "&ASSIGNID=" + detail.getId() + "&PACKAGE_ID=" + detail.getPackageId();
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
	 * Builds the rating dialog once: a five-star bar in whole-star steps inside an alert dialog.
	 * Any other id returns whatever dialog already holds, which is null before the first rating
	 * dialog exists.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		switch (id) {
		case Dialog_Id:
			LinearLayout ratingLayout = new LinearLayout(this);
			ViewGroup.LayoutParams ratingLayoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			ratingLayout.setLayoutParams(ratingLayoutParams);
			ratingBar = new RatingBar(this);
			ViewGroup.LayoutParams ratingBarParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			ratingBar.setNumStars(5);
			ratingBar.setStepSize(1);
			// With saving off, the bar does not bring back a rating from saved instance state.
			ratingBar.setSaveEnabled(false);
			ratingLayout.addView(ratingBar);
			
			ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
				
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
					// The first change after Rate closes the dialog, disarms the flag and sends
					// the rating, a whole number of stars as a float that processService reads as
					// the second parameter.
					if (storeRatingBarState) {
						dialog.dismiss();
						storeRatingBarState = false;
						execute(AppConstants.RATING_SERVICE_CALL_EVENT, rating);
					}
				}
			});
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setView(ratingLayout);
			dialog = alert.create();
			break;

		default:
			break;
		}
		return dialog;
	}
	/**
	 * Shared by onCreateDialog, which assigns it, and the rating listener, which dismisses it.
	 */
	Dialog dialog;
	
	/**
	 * Runs before each display of the menu. It removes ids 0, 6, 1 and 2 so entries do not pile
	 * up, then adds Home plus the screen's action: Add Post on the post list, Add Comment on the
	 * comments and Add eContent on the add form.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// An empty stack, reached after the first load failed, gives -1 and falls to the last
		// branch, which shows Home only.
		int screenIndex = classesScreensStack.isEmpty() ? -1 : classesScreensStack.peek();
		menu.removeItem(ADD_POST_INDEX);
		menu.removeItem(home);
		menu.removeItem(ADD_POST_COMMENT_INDEX);
		menu.removeItem(2);

		if (screenIndex == AppConstants.GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID) 
		{	
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
			menu.add(Menu.NONE, ADD_POST_INDEX, Menu.NONE, "Add Post").setIcon(android.R.drawable.ic_menu_add);
		}
		else if (screenIndex == AppConstants.GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID) 
		{
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
			menu.add(Menu.NONE, ADD_POST_COMMENT_INDEX, Menu.NONE, "Add Comment").setIcon(android.R.drawable.ic_menu_add);
		}
		else if (screenIndex == AppConstants.CLASSES_SUBJECTS_ECONTENT_ADD_SCREEN_ID) 
		{
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
			menu.add(Menu.NONE, 2, Menu.NONE, "Add eContent").setIcon(android.R.drawable.ic_menu_upload);
		}
		else
		{
			menu.add(Menu.NONE, home, Menu.NONE, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		}
				
		return super.onPrepareOptionsMenu(menu);
	}
	
	/*
	 * Shows a popup for choosing the unit activity of the new eContent.
	 */
	public void getActivityList()
	{
		// Shows the unit activities from DataModelManager in a focusable popup half the display
		// width, centered over the content. Picking one stores it as current, closes the popup and
		// executes ADD_ACTIVITY_POST, which sends the form and reloads the resources.
		ListView postsList = new ListView(this);
		postsList.setBackgroundColor(Color.LTGRAY);
		EContentActivityAdaptor adaptor = new EContentActivityAdaptor(this,android.R.layout.simple_list_item_1,DataModelManager.getInstant().getUnitActivityList());
		postsList.setAdapter(adaptor);
		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setBackgroundColor(Color.BLACK);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		TextView title = new TextView(this);
		title.setText("Please select Activity:");
		title.setBackgroundColor(Color.BLACK);
		title.setTypeface(null, Typeface.BOLD);
		title.setPadding(10, 0, 0, 0);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		layout.addView(title);
		layout.addView(postsList);
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		emptyView.setText("No comments to display !");
		emptyView.setTextColor(Color.BLACK);
		emptyView.setVisibility(View.GONE);
		((ViewGroup)postsList.getParent()).addView(emptyView);
		postsList.setEmptyView(emptyView);
		Display display = getWindowManager().getDefaultDisplay(); 
		// Half of the display width in pixels, e.g. 240 on a 480-pixel-wide display, with a height
		// that wraps the content.
		final PopupWindow pw = new PopupWindow(layout, display.getWidth()/2 , LayoutParams.WRAP_CONTENT, true){};
		postsList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				UnitActivity activity = DataModelManager.getInstant().getUnitActivityList().get(position);
				DataModelManager.getInstant().setCurrentActivity(activity);
				pw.dismiss();
				// The add request reads the chosen activity back from DataModelManager, so
				// setCurrentActivity must come first.
				execute(ADD_ACTIVITY_POST);
			}
		});
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation((View) findViewById(R.id.contentLayout), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Draws the result of a finished request by dispatching on the id it was started with. Most
	 * ids just build their screen; the add request pops the form's id, the comments request pushes
	 * its id only now, the rating request shows an error only, and the upload redraws the homework
	 * detail.
	 */
	@Override
	public void notifyWBResponce(WebServiceModel model) {
		// The first execute parameter always holds the screen or request id.
		int currentScreenIndex = (Integer) getWbParams()[0];
		switch (currentScreenIndex) {
		case -1:
			calendarFill();
			break;
		case 2:
			getActivityList();
			break;
		case ADD_ACTIVITY_POST:
			// Pops the add form's id so the stack top is again the resource list id, matching the
			// list drawn next with the new resource.
			classesScreensStack.pop();
			getClasseseContentView();
			Toast.makeText(getApplicationContext(), "eContent added.", Toast.LENGTH_LONG).show();
			break;
		case AppConstants.CLASSES_MAIN_SCREEN_ID:
			getClassesView();
			break;
		case AppConstants.CLASSES_SUBJECTS_HOME_SCREEN_ID:
			getSubjectContentListView(1);
			break;
		case AppConstants.CLASSES_SUBJECTS_ECONTENT_SCREEN_ID:
			getClasseseEContentUnits();
			break;
		case AppConstants.CLASSES_SUBJECTS_ECONTENT_DETAIL_SCREEN_ID:
			getClasseseContentDetails();
			break;
		case AppConstants.CLASSES_SUBJECTS_ECONTENT_ADD_SCREEN_ID:
			addEContent();
			break;
		case AppConstants.CLASSES_SUBJECTS_HOMEWORK_SCREEN_ID:
			getClassesHomeworkView();
			break;
		case AppConstants.CLASSES_SUBJECTS_HOMEWORK_DETAIL_SCREEN_ID:
			getHomeworkDetailView();
			break;
		case AppConstants.CLASSES_SUBJECTS_CALENDAR_SCREEN_ID:
			getClassesCalendarView();
			break;
		case AppConstants.CLASSES_SUBJECTS_CALENDAR_EVENTS_DETAIL_SCREEN_ID:
			eventDetails();
			break;
		case AppConstants.CLASSES_BLOGS_SCREEN_ID:
			getBlogsView();
			break;
		case AppConstants.GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID:
			getBlogPostView(0);
			break;
		case AppConstants.CLASSES_SUBJECTS_HANDOUTS_SCREEN_ID:
			getClassesHandoutView();
			break;
		case AppConstants.CLASSES_SUBJECTS_PROBLEM_SET_SCREEN_ID:
			getClassesProblemSetView();
			break;
		case AppConstants.CLASSES_SUBJECTS_PROBLEM_SET_DETAIL_SCREEN_ID:
			getClasseseProblemSetDetailsView("http://www.forms.example/file.html");
			break;
		case AppConstants.CLASSES_SUBJECTS_ASSESSMENT_SCREEN_ID:
			getAssessmentView();
			break;
		// After an answer the same view shows the question options loaded for the next turn.
		case AppConstants.CLASSES_SUBJECTS_SUBMIT_ASSESSMENT_SCREEN_ID:
			getAssessmentView();
			break;
		case AppConstants.CLASSES_SUBJECTS_ECONTENT_RATING_SCREEN_ID:
			getClasseseContentView();
			break;
		case AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID:
			getProblemSetDetailView();
			break;
		case AppConstants.GLOBAL_BLOGS_DETAIL_LIST_SCREEN_ID:
			getBlogDetailView();
			break;
		case AppConstants.GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID:
			getBlogPostComments();
			// The comments id is pushed only after success, which is why notifyWBResponceError
			// leaves the stack alone for this request.
			classesScreensStack.push(AppConstants.GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID);
			break;
		case AppConstants.RATING_SERVICE_CALL_EVENT:
			// The cast relies on processService returning the GetEContentResources result as the
			// last step of the rating request.
			if (((GetEContentResourcesResult)model).isError()) {
				showExceptionDialog("Error while updating rating.");
			}
			break;
		case SUNBMIT_ATTACHMENT:
			// Drawn again with the status processService set to Submitted, so the Submit button no
			// longer appears.
			getHomeworkDetailView();
			Toast.makeText(getApplicationContext(),"Homework summitted.",Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	@Override
	public WebServiceModel processService() throws Exception {
		// Runs the web calls for the id in the first parameter and returns the model
		// notifyWBResponce receives. Several requests make one call, pass its model to validate,
		// then make the next. Ids that only draw views fall through to a ResultSuccess at the end.
		int currentScreenIndex = (Integer)getWbParams()[0];
		WebServiceModel wbModelTmp;
		switch (currentScreenIndex) {
			case -1:
				int year = (Integer) getWbParams()[1];
				int month = (Integer) getWbParams()[2];
				// month is zero-based, so month + 1 asks for the month by its calendar number;
				// iMonth 11 requests 12.
				wbModelTmp = KNectWebServices.getInstance().GetCalendarClassEvents(DataModelManager.getInstant().getLoginResult().getUsername(),DataModelManager.getInstant().getCurrentClassDetail().getClass_id(),month + 1, year);
				return wbModelTmp;
			case 2:
				// Loads the problem sets of the current unit; the reply is what makes
				// notifyWBResponce open the activity picker.
				wbModelTmp = KNectWebServices.getInstance().GetUnitProblemSets(DataModelManager.getInstant().getCurrentEContentMainListItem().getUnitId());
				return wbModelTmp;
			case ADD_ACTIVITY_POST:
				UnitActivity unit = DataModelManager.getInstant().getCurrentActivity();
				// Sends the form text, the login username and the chosen activity's unit and id,
				// then reloads that unit's resources so the list drawn afterwards includes the new
				// one.
				WebServiceModel statusModel = KNectWebServices.getInstance()
				.AddEContentResources(unit.getUnitId(),
						nameEdtTxt.getText().toString(),
						DataModelManager.getInstant().getLoginResult().getUsername(),
						editViewResourceName.getText().toString(),
						editRescourceDescription.getText().toString(),
						linktoResourceEdtTxt.getText().toString(),
						unit.getActivity_id());
				validate(statusModel);
				wbModelTmp = KNectWebServices.getInstance()
				.GetEContentResources(DataModelManager.getInstant().getCurrentEContentMainListItem().getUnitId()
					, true);

				return wbModelTmp;
			
		case AppConstants.CLASSES_MAIN_SCREEN_ID:
			wbModelTmp = KNectWebServices.getInstance().GetAllClasses(DataModelManager.getInstant().getLoginResult().getPersonId());	
			return wbModelTmp;	
		case AppConstants.CLASSES_SUBJECTS_HOME_SCREEN_ID:
			// This id draws the class menu directly and returns a ResultSuccess.
			getSubjectContentListView(1);
			break;
		case AppConstants.CLASSES_SUBJECTS_ECONTENT_SCREEN_ID:
			wbModelTmp = KNectWebServices.getInstance().GetClassSpecificEContent(DataModelManager.getInstant().getCurrentClassDetail().getClass_id());	
			return wbModelTmp;	
		case AppConstants.CLASSES_SUBJECTS_ECONTENT_DETAIL_SCREEN_ID:
			wbModelTmp = KNectWebServices.getInstance().GetEContentResourceDetails(DataModelManager.getInstant().getCurrentRatingListItem().getImid(), true);
			return wbModelTmp;
		case AppConstants.CLASSES_SUBJECTS_ECONTENT_ADD_SCREEN_ID:
			addEContent();
			break;
		case AppConstants.CLASSES_SUBJECTS_HOMEWORK_SCREEN_ID:
			// Homework is loaded first and validated, then the active problem sets;
			// getClassesHomeworkView reads both lists, though only the second model is returned.
			WebServiceModel wbmodel = KNectWebServices.getInstance().GetHomeworksByClass(DataModelManager.getInstant().getCurrentClassDetail().getClass_id(),DataModelManager.getInstant().getLoginResult().getPersonId());
			validate(wbmodel);
			wbModelTmp = KNectWebServices.getInstance().GetClassSpecificActiveProblemSets(DataModelManager.getInstant().getCurrentClassDetail().getClass_id(), DataModelManager.getInstant().getLoginResult().getUsername());
			return wbModelTmp;
		case AppConstants.CLASSES_SUBJECTS_HOMEWORK_DETAIL_SCREEN_ID:
			wbModelTmp = KNectWebServices.getInstance().GetHomeworkDetails(DataModelManager.getInstant().getLoginResult().getUsername(),((HomeWorkDetail)getWbParams()[1]).getHomeworkId(),DataModelManager.getInstant().getLoginResult().getPersonId());
			return wbModelTmp;
		case AppConstants.CLASSES_SUBJECTS_CALENDAR_SCREEN_ID:
			// Uses currTime rather than iMonth; the class menu reset iMonth to currTime just
			// before, so both name the same month.
			wbModelTmp = KNectWebServices.getInstance().GetCalendarClassEvents(DataModelManager.getInstant().getLoginResult().getUsername(),DataModelManager.getInstant().getCurrentClassDetail().getClass_id(),currTime.month + 1, currTime.year);
			return wbModelTmp;
		case AppConstants.CLASSES_SUBJECTS_CALENDAR_EVENTS_DETAIL_SCREEN_ID:
			eventDetails();
			break;
		case AppConstants.CLASSES_BLOGS_SCREEN_ID:
			wbModelTmp = KNectWebServices.getInstance().GetClassSpecificBlogs(DataModelManager.getInstant().getLoginResult().getUsername(),DataModelManager.getInstant().getCurrentClassDetail().getClass_id());	
			return wbModelTmp;
		case AppConstants.GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID:
			wbModelTmp = KNectWebServices.getInstance().GetBlogPosts(DataModelManager.getInstant().getInternalCurrentBlogDetail().getTitle(),DataModelManager.getInstant().getLoginResult().getUsername(),true);
			return wbModelTmp;
		case AppConstants.CLASSES_SUBJECTS_HANDOUTS_SCREEN_ID:
			wbModelTmp = KNectWebServices.getInstance().GetHandouts(DataModelManager.getInstant().getLoginResult().getUsername(),DataModelManager.getInstant().getCurrentClassDetail().getClass_id());
			return wbModelTmp;
		case AppConstants.CLASSES_SUBJECTS_PROBLEM_SET_SCREEN_ID:
			getClassesProblemSetView();
			break;
		case AppConstants.CLASSES_SUBJECTS_PROBLEM_SET_DETAIL_SCREEN_ID:
			getClasseseProblemSetDetailsView("http://www.forms.example/file.html");
			break;
		case AppConstants.CLASSES_SUBJECTS_ASSESSMENT_SCREEN_ID:
			statusModel = KNectWebServices.getInstance().GetAssessment(DataModelManager.getInstant().getLoginResult().getUsername(), DataModelManager.getInstant().getCurrentClassDetail().getClass_id());
			validate(statusModel);
			wbModelTmp = KNectWebServices.getInstance().GetAssessmentQuestionOptions(DataModelManager.getInstant().getLoginResult().getUsername(), DataModelManager.getInstant().getCurrentClassDetail().getClass_id());
			return wbModelTmp;
		case AppConstants.CLASSES_SUBJECTS_SUBMIT_ASSESSMENT_SCREEN_ID://Submit the selected answer
			// The checked choice index from the Submit button, 0 to 3, converted below into the
			// question's choice id.
			int index = (Integer)getWbParams()[1];
			AssessmentChoiceOption question = DataModelManager.getInstant().getAssessmentQuestion();
			SubmitAssessmentAnswerResult model = KNectWebServices.getInstance().SubmitAssessmentAnswer(DataModelManager.getInstant().getLoginResult().getUsername(), question.getQuestionId(), question.getChoiceId(index), DataModelManager.getInstant().getCurrentClassDetail().getClass_id());
			// A result of 1 means the answer was taken; any other value ends the request with an
			// exception carrying the message below.
			if (model.getResult() == 1) {
				wbModelTmp = KNectWebServices.getInstance().GetAssessment(DataModelManager.getInstant().getLoginResult().getUsername(), DataModelManager.getInstant().getCurrentClassDetail().getClass_id());
				// After an accepted answer GetAssessment is asked again. Without an error the
				// Submit button is enabled through handler; with one a completion toast is posted
				// instead. Both view changes go through handler so they run on the thread that
				// owns the views.
				if (!wbModelTmp.isError()) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
							Button submitButton = (Button) layout.findViewById(222);
							submitButton.setEnabled(true);
						}
					});
				}else {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(instance,"Assessment completed!", Toast.LENGTH_LONG).show();
						}
					});
				}
				validate(wbModelTmp);
			}else {
				throw new Exception("Error while submitting assessment.");
			}
			// Loads the options for the question that follows, which getAssessmentView then shows.
			wbModelTmp = KNectWebServices.getInstance().GetAssessmentQuestionOptions(DataModelManager.getInstant().getLoginResult().getUsername(), DataModelManager.getInstant().getCurrentClassDetail().getClass_id());
			return wbModelTmp;
		case AppConstants.CLASSES_SUBJECTS_ECONTENT_RATING_SCREEN_ID:
			wbModelTmp = KNectWebServices.getInstance().GetEContentResources(DataModelManager.getInstant().getCurrentEContentMainListItem().getUnitId()
					, true);
			return wbModelTmp;	
		case AppConstants.PROBLEM_SET_DETAILS_SCREEN_ID:
			wbModelTmp = KNectWebServices.getInstance().GetClassSpecificActiveProblemSetDetails(DataModelManager.getInstant().getCurrentClassDetail().getClass_id(), DataModelManager.getInstant().getLoginResult().getUsername());
			return wbModelTmp;
		case AppConstants.GLOBAL_BLOGS_DETAIL_LIST_SCREEN_ID:
			wbModelTmp = KNectWebServices.getInstance().GetBlogDetails(DataModelManager.getInstant().getInternalCurrentBlogDetail().getId(),DataModelManager.getInstant().getLoginResult().getUsername(),true);
			return wbModelTmp;
		case AppConstants.GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID:
			// The post id arrives as the second parameter, boxed as an Integer.
			wbModelTmp = KNectWebServices.getInstance().GetBlogPostComments((Integer)getWbParams()[1],DataModelManager.getInstant().getLoginResult().getUsername(),true);
			return wbModelTmp;
		case AppConstants.RATING_SERVICE_CALL_EVENT:
			// The rating is the Float passed by the rating listener; after it is validated, the
			// unit's resources are reloaded with their new ratings.
			statusModel = KNectWebServices.getInstance().RateEContent(DataModelManager.getInstant().getCurrentEContentItemDetail().getImid(), DataModelManager.getInstant().getLoginResult().getUsername(), (Float)getWbParams()[1]);
			validate(statusModel);
			wbModelTmp = KNectWebServices.getInstance().GetEContentResources(DataModelManager.getInstant().getCurrentEContentMainListItem().getUnitId()
					, true);
			return wbModelTmp;	
		case SUNBMIT_ATTACHMENT:
			try {
				System.gc();
			}catch (Exception e) {
				e.printStackTrace();
			}
			System.gc();
			HomeWorkDetail detail = DataModelManager.getInstant().getCurrentHomeWorkDetail();
			Object requestObject = getWbParams()[1];
			// The second parameter is the file path from the file browser; the whole file is read
			// into memory before encoding.
			byte attchmentByteData[] = AppUtil.readFileData(requestObject.toString());
			String nameText = AppUtil.getFileName(requestObject.toString());
			// The bytes become a Base64 string, and the array reference is dropped right after so
			// only the encoded copy stays reachable.
			String attachmentData = new String(Base64.encode(attchmentByteData, 0, attchmentByteData.length, Base64.DEFAULT));
			attchmentByteData = null;
		
			try {
				System.gc();
			}catch (Exception e) {
				e.printStackTrace();
			}
			DateFormaterUtil util = new DateFormaterUtil();
			// The formatted date gets the fixed suffix "T00:00:00.00" before it is sent as the
			// submission date.
			String currentDate = util.formateDate("yyyy-mm-dd",Calendar.getInstance().getTime());
			currentDate = currentDate  + "T00:00:00.00";
			// The status is submitted first and validated; the attachment goes second. The local
			// status becomes Submitted between the calls, so the redrawn detail hides Submit.
			wbModelTmp = KNectWebServices.getInstance().SubmitHomework(detail.getHomeworkId(), DataModelManager.getInstant().getLoginResult().getPersonId(), "SUBMITED", currentDate);
			validate(wbModelTmp);
			detail.setStatus("Submitted");
			wbModelTmp = KNectWebServices.getInstance().SubmitHomeworkAttachment(DataModelManager.getInstant().getLoginResult().getUsername(), "" + detail.getHomeworkId(), "" + DataModelManager.getInstant().getLoginResult().getPersonId(), nameText, attachmentData);
			return wbModelTmp;
			
		default:
			break;
		}
		wbModelTmp = new ResultSuccess();
		return wbModelTmp;
	}
	
	/**
	 * Handles the menu entries this screen adds. Add Post and Add Comment open their editors for a
	 * result, id 2 validates and sends the eContent form, and Home opens the dashboard and returns
	 * at once; everything else goes to super.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == ADD_POST_INDEX) 
		{
		
			// Each editor starts with its attachment flag cleared, the extra "internal" set to
			// "true" and its DataModelManager flag set.
			AddBlogPost.attachmentPresent = false;
			Intent intent = new Intent(this, AddBlogPost.class);
			Bundle b = new Bundle();
			b.putString("internal", "true");
			intent.putExtras(b);
			
			DataModelManager.getInstant().setClasses_Blogs_Add_Post_Flag(true);
			startActivityForResult(intent,ADD_POST_RESULT);
		}
		else if (item.getItemId() == ADD_POST_COMMENT_INDEX) 
		{
			AddBlogPostComment.attachmentPresent = false;
			Intent intent = new Intent(this, AddBlogPostComment.class);
			Bundle b = new Bundle();
			b.putString("internal", "true");
			intent.putExtras(b);
			DataModelManager.getInstant().setClasses_Blogs_Add_Post_Comment_Flag(true);
			startActivityForResult(intent,ADD_POST_COMMENT_RESULT);
		}
		else if (item.getItemId() == 2) 
		{
			// Checks the fields in order and reports only the first blank one; trimming makes a
			// field of spaces count as blank.
			if (nameEdtTxt.getText().toString().trim().length() == 0) 
			{
				showExceptionDialog("Please enter name.");
			}
			else if (editViewResourceName.getText().toString().trim().length() == 0) 
			{
				showExceptionDialog("Please enter resource name.");
			}
			else if (editRescourceDescription.getText().toString().trim().length() == 0) 
			{
				showExceptionDialog("Please enter resource description.");
			}
			else if (linktoResourceEdtTxt.getText().toString().trim().length() == 0) 
			{
				showExceptionDialog("Please enter link to resource field.");
			}
			else 
			{
				// Request 2 loads the unit's problem sets, whose reply opens the activity picker
				// that finally sends the form.
				execute(2);
			}
			
		}
		else if (item.getItemId() == home) 
		{
			Intent intent = new Intent(this, DashboardScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Handled: through super, onOptionsItemSelected would start the dashboard again.
			return true;
		}
	
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Refreshes the blog adapters after an editor returns and turns a chosen file into the
	 * homework upload. Both adapters are fields set by getBlogPostView and getBlogPostComments, so
	 * those screens must have been built before such a result arrives.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch (requestCode) 
		{
			case ADD_POST_RESULT:
			case EDIT_POST_RESULT:
				// The editors change the shared lists the adapters read, so notifying is enough to
				// show the change.
				blogPostListAdaptor.notifyDataSetChanged();
				break;
			case EDIT_POST_COMMENT_RESULT:
			case ADD_POST_COMMENT_RESULT:
				blogCommentAdaptor.notifyDataSetChanged();
				blogPostListAdaptor.notifyDataSetChanged();
				break;
			case doc_file_request:
				// A null intent, as when the browser returns without a file, sends nothing.
				if (data != null) {
					String filePath = (String) data.getExtras().get("file");
					// The path travels as the second parameter; processService reads only the
					// first two, so the request code passed third is not used.
					execute(SUNBMIT_ATTACHMENT,filePath,requestCode);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void notifyWBResponceError(WebServiceModel model) {
		// Only a request that pushed its screen takes it off. A month change, the unit's problem
		// sets, adding eContent, an answer, the comments (pushed on success), a rating and an
		// attachment push nothing.
		int request = (Integer) getWbParams()[0];
		boolean pushed = request != -1 && request != 2 && request != ADD_ACTIVITY_POST
				&& request != AppConstants.CLASSES_SUBJECTS_SUBMIT_ASSESSMENT_SCREEN_ID
				&& request != AppConstants.GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID
				&& request != AppConstants.RATING_SERVICE_CALL_EVENT && request != SUNBMIT_ATTACHMENT;
		if (pushed && !classesScreensStack.isEmpty()) {
			classesScreensStack.pop();
		}
	}
}
