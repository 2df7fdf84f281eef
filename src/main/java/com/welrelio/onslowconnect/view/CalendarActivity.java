/*
 * Shows one month of the user's events in a 35-cell grid, lists the events of a tapped day and
 * opens the full details of a tapped event. processService and notifyWBResponce both switch on the
 * screen id held in getWbParams()[0]. processService asks KNectWebServices for a month's events,
 * and notifyWBResponce builds the matching view. getClassesCalendarView inflates the grid and
 * binds the cell references that calendarFill then paints from DataModelManager's event list. The
 * fields iMonth and iYear, currentMonthEvents and currentDayEvents are shared by the fill, the
 * click listeners and the list adapter. A local stack of screen ids decides what the back key
 * shows next.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welrelio.onslowconnect.model.CalendarEvent;
import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.util.DateFormaterUtil;
import com.welrelio.onslowconnect.webservices.impl.KNectWebServices;
import com.welrelio.onslowconnect.webservices.model.GetCalendarAllEventsResult;
import com.welrelio.onslowconnect.webservices.model.WebServiceModel;
import com.welrelio.onslowconnect.webservices.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Shows a month calendar with the events of the logged in user and the details of a selected event.
 * Screen ids used with the local back stack: CALENDAR_MAIN_SCREEN_ID for the calendar view,
 * GLOBAL_CALENDAR_EVENTS_DETAIL_SCREEN_ID for the event detail view, -1 for a month change.
 */
public class CalendarActivity extends WBBaseActivity {

	/**
	 * Set to the current time in onCreate. processService uses it for the calendar view, so the
	 * first load always asks for today's month, not iMonth.
	 */
	private static Time currTime;

	/**
	 * Menu item id, added in onCreateOptionsMenu and matched in onOptionsItemSelected.
	 */
	static final int home = 2;

	/**
	 * Holds screen ids, with the screen on display at the top; month changes are never pushed.
	 */
	private Stack<Integer> calendarScreensStack = new Stack<Integer>();

	/**
	 * Events of the tapped day, rebuilt by getEventsData; a row position in the events list
	 * indexes this list, so it must be built by the same call that feeds the adapter.
	 */
	ArrayList<CalendarEvent> currentDayEvents;

	/**
	 * Reloaded from DataModelManager by both getClassesCalendarView and calendarFill, so the cells
	 * and the day list use the same data.
	 */
	ArrayList<CalendarEvent> currentMonthEvents;
	DateFormaterUtil util = new DateFormaterUtil();

	int MARGIN_10 = 10; // Used to add padding
	int MARGIN_5 = 5;

	int iMonth;// 0=jan, 1=feb...
	int iYear;

	int iDay;
	/**
	 * February is stored as 28; calendarFill adds the extra day itself.
	 */
	int[] arrMonthDays = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 }; // number of days per month
	String[] arrMonthNames = { "January", "February", "March", "April", "May", "June", "July", "August", "September",
			"October", "November", "December" };
	/**
	 * Loop counter of calendarFill; it ends at 36 after every fill.
	 */
	int iDateValue;
	/**
	 * Lets the anonymous cell listener reach getAdaptorList on this activity.
	 */
	CalendarActivity instance;
	TextView OLastRef;
	TextView oMonth;
	TextView oYear;

	/**
	 * Five weeks of seven cells, Monday first; the entries stay null until getClassesCalendarView
	 * looks them up, so calendarFill must not run before it.
	 */
	TextView[] oDaysRef = new TextView[35];
	/**
	 * Entry i is the view id of cell i, in the same order as oDaysRef.
	 */
	int[] ids = { R.id.date01, R.id.date02, R.id.date03, R.id.date04, R.id.date05, R.id.date06, R.id.date07,
			R.id.date08, R.id.date09, R.id.date010, R.id.date011, R.id.date012, R.id.date013, R.id.date014,
			R.id.date015, R.id.date016, R.id.date017, R.id.date018, R.id.date019, R.id.date020, R.id.date021,
			R.id.date022, R.id.date023, R.id.date024, R.id.date025, R.id.date026, R.id.date027, R.id.date028,
			R.id.date029, R.id.date030, R.id.date031, R.id.date032, R.id.date033, R.id.date034, R.id.date035 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;
		currTime = new Time();
		currTime.setToNow();
		// The grid starts at today's month and year; the arrow buttons change them from here.
		iMonth = currTime.month;
		iYear = currTime.year;
		iDay = currTime.monthDay;
		setContentView(R.layout.homescreencontentscreen);
		// The stack starts with the calendar view so the back key has an entry to pop. Its id is
		// the one that processService and notifyWBResponce switch on.
		calendarScreensStack.push(AppConstants.CALENDAR_MAIN_SCREEN_ID);
		// The screen id passed here comes back as getWbParams()[0].
		execute(AppConstants.CALENDAR_MAIN_SCREEN_ID);
		getParent().setTitle("Calendar");
	}

	/**
	 * Example: day 5 shown while March 2024 is displayed gives "5-March-2024 Event(s)".
	 */
	private void showEventHeader(int date) {
		TextView tv = (TextView) findViewById(R.id.textview_event_header);
		tv.setVisibility(View.VISIBLE);
		tv.setText(date + "-" + arrMonthNames[iMonth] + "-" + iYear + " Event(s)");
		tv.setPadding(5, 5, 5, 5);
		tv.setBackgroundResource(R.drawable.calender_day_events);
		tv.setGravity(Gravity.CENTER);
	}

	private void hideEventHeader() {
		((TextView) findViewById(R.id.textview_event_header)).setVisibility(View.INVISIBLE);
	}

	/**
	 * Uses oDaysRef, oMonth and oYear, which getClassesCalendarView binds, so that method must
	 * have run on the current layout first.
	 */
	private void calendarFill() {

		int iDayOffset;
		hideEventHeader();

		currentMonthEvents = DataModelManager.getInstant().getCalenderDetailList();

		Time oTime = new Time();
		// Time.set takes day, month and year; normalize then computes weekDay for the first of the
		// month.
		oTime.set(1, iMonth, iYear);
		oTime.normalize(false);

		// February gets 29 days when iYear is divisible by 4: iYear 2024 with iMonth 1 gives 28 +
		// 1 = 29.
		int monthDay = (iYear % 4 == 0 && iMonth == 1) ? arrMonthDays[iMonth] + 1 : arrMonthDays[iMonth];

		// Weeks start on Monday: cell of the first day of the month
		iDayOffset = (oTime.weekDay == 0) ? 6 : oTime.weekDay - 1;

		// With the offset above, a month that starts on Sunday (weekDay 0) puts day 1 in cell 6,
		// and one that starts on Wednesday (weekDay 3) puts it in cell 2.
		iDateValue = 1;
		// There are exactly 35 passes, and iDayOffset wraps once, so every cell is rewritten and no
		// text from the previous month remains. Example: a 31-day month starting on Saturday puts
		// days 1-30 in cells 5-34 and day 31 in cell 0. Cells 1-4 are left blank.
		while (iDateValue < oDaysRef.length + 1) {
			if (iDayOffset >= oDaysRef.length)
				iDayOffset = 0;
			// Clears the listener left from the previous fill, so blank cells and days without
			// events no longer react to taps.
			oDaysRef[iDayOffset].setOnClickListener(null);

			if (iDateValue <= monthDay) {
				oDaysRef[iDayOffset].setText(String.valueOf(iDateValue));
				oDaysRef[iDayOffset].setBackgroundColor(Color.LTGRAY);
				// Events are matched by day of month alone, through getEventDate().getDate(); each
				// match turns the cell red and sets the same kind of listener again.
				for (int i = 0; i < currentMonthEvents.size(); i++) {
					CalendarEvent eve = currentMonthEvents.get(i);
					if ((eve.getEventDate().getDate() == iDateValue)) {
						oDaysRef[iDayOffset].setBackgroundColor(Color.RED);
						oDaysRef[iDayOffset].setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The day is read back from the cell's text, so the text set above
								// must stay a plain number.
								int dateValue = AppUtil.getIntValue(((TextView) v).getText().toString());
								ListView lv = (ListView) findViewById(R.id.eventsList);
								// Building the adapter also rebuilds currentDayEvents, which the
								// item listener below indexes.
								lv.setAdapter(instance.getAdaptorList(dateValue));
								showEventHeader(dateValue);
								lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										// Position is the row in the list filled from
										// currentDayEvents, so the two match.
										CalendarEvent event = currentDayEvents.get(position);
										DataModelManager.getInstant().setCurrentCalenderEvent(event);
										eventDetails();
										// Pushed after the detail view is shown, so back pops the
										// detail view and returns to the calendar view.
										calendarScreensStack.push(AppConstants.GLOBAL_CALENDAR_EVENTS_DETAIL_SCREEN_ID);
									}
								});
							}

						});

					}
				}
			} else {
				// Days past the end of the month are blanked and whitened.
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
	 * Also replaces currentDayEvents as a side effect of getEventsData.
	 */
	private CalendarEventsListAdapter getAdaptorList(int day) {
		return new CalendarEventsListAdapter(this, R.layout.single_calendar_event, getEventsData(day));

	}

	/**
	 * Replaces everything in contentLayout with a fresh calendar layout, so every cell reference
	 * must be looked up again each time this runs.
	 */
	void getClassesCalendarView() {

		getParent().setTitle("Calendar");

		currentMonthEvents = DataModelManager.getInstant().getCalenderDetailList();

		LayoutInflater inflator = LayoutInflater.from(this);
		View contentView = inflator.inflate(R.layout.calendar, null, false);

		LinearLayout contentLauout = (LinearLayout) findViewById(R.id.contentLayout);
		contentLauout.removeAllViews();
		contentLauout.addView(contentView);

		// The lookups find views in the layout added just above.
		for (int iTemp = 0; iTemp < oDaysRef.length; iTemp++)
			oDaysRef[iTemp] = (TextView) findViewById(ids[iTemp]);

		oMonth = (TextView) findViewById(R.id.monthName);
		oYear = (TextView) findViewById(R.id.year);

		((ImageView) findViewById(R.id.btBack)).setOnClickListener(listener);
		((ImageView) findViewById(R.id.btNext)).setOnClickListener(listener);

		calendarFill();
	}

	/**
	 * Returns a new list, in the order of monthsEvents, of the events whose day of month equals
	 * day; it is empty when none match.
	 */
	ArrayList<CalendarEvent> getCurrentDaysEvents(ArrayList<CalendarEvent> monthsEvents, int day) {

		ArrayList<CalendarEvent> currentDayEvents = new ArrayList<CalendarEvent>();

		for (int i = 0; i < monthsEvents.size(); i++) {

			CalendarEvent eve = monthsEvents.get(i);
			int eventday = eve.getEventDate().getDate();

			if (eventday == day) {
				currentDayEvents.add(eve);
			}
		}
		return currentDayEvents;

	}

	/**
	 * The keys "title" and "details" are the ones CalendarEventsListAdapter.getView reads.
	 */
	ArrayList<HashMap<String, String>> getEventsData(int day) {

		ArrayList<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();
		currentDayEvents = getCurrentDaysEvents(currentMonthEvents, day);

		for (CalendarEvent calendarEvent : currentDayEvents) {

			HashMap<String, String> temp = new HashMap<String, String>();
			temp.put("title", calendarEvent.getTitle());
			temp.put("details", calendarEvent.getDescription());
			dataItems.add(temp);

		}
		return dataItems;
	}

	/**
	 * Builds a two-column table from the current event stored in DataModelManager; grey rows
	 * alternate with white ones.
	 */
	public void eventDetails() {

		// Table Box
		CalendarEvent currentEvent = DataModelManager.getInstant().getCurrentCalenderEvent();

		TableLayout ParentLayout = new TableLayout(this);

		ParentLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		ParentLayout.setOrientation(TableRow.VERTICAL);
		ParentLayout.setBackgroundColor(Color.WHITE);

		TableRow mTitleRow = new TableRow(this);

		TextView mTitle_I = new TextView(this);
		mTitle_I.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5);
		mTitle_I.setText(R.string.Event_Title);
		mTitle_I.setTextColor(Color.BLACK);
		mTitle_I.setGravity(Gravity.LEFT);

		TextView mTitle_II = new TextView(this);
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

		TextView mLocation_II = new TextView(this);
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
		// A long description is limited to 8 lines and scrolls inside its cell through
		// ScrollingMovementMethod.
		mMessage_II.setMaxLines(8);
		mMessage_II.setVerticalScrollBarEnabled(true);
		mMessage_II.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mMessage_II.setMovementMethod(new ScrollingMovementMethod());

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

		TextView mStart_Date_II = new TextView(this);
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
		// "all", in any letter case, is shown as stored; any other value is parsed as a class
		// number and looked up, and Integer.parseInt throws NumberFormatException for non-numeric
		// text.
		if (currentEvent.getStudClass().equalsIgnoreCase("all"))
			mClass_II.setText(currentEvent.getStudClass());
		else
			mClass_II.setText(DataModelManager.getInstant()
					.getClassName(Integer.parseInt(currentEvent.getStudClass())));
		mClass_II.setTextColor(Color.BLACK);
		mClass_II.setGravity(Gravity.LEFT);

		mClassRow.addView(mClass_I);
		mClassRow.addView(mClass_II);

		ParentLayout.addView(mClassRow);

		// This removes the calendar grid, so going back has to call getClassesCalendarView to
		// inflate it again.
		LinearLayout contentLauout = (LinearLayout) findViewById(R.id.contentLayout);
		contentLauout.removeAllViews();
		contentLauout.addView(ParentLayout);

	}

	/**
	 * On each back button press, we should know what to do next. That is why,
	 * we manage the back buttons using local stack. All basic processing of the
	 * back button is managed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pops the current screen and shows the one below it. Example: with the calendar and the
		// detail view, back shows the calendar. With the calendar alone the stack empties, the id
		// stays -1 and super handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int nextScreenId = -1;
			if (!calendarScreensStack.empty()) {
				calendarScreensStack.pop();
				if (!calendarScreensStack.empty()) {
					nextScreenId = calendarScreensStack.peek();
				}
			}
			Log.d(this.getClass().getName(), "back button pressed: " + "Next Screen:" + nextScreenId);
			// Only the calendar and detail ids are handled here; -1 falls through to super.
			switch (nextScreenId) {
			case AppConstants.CALENDAR_MAIN_SCREEN_ID:
				getClassesCalendarView();
				return true;
			case AppConstants.GLOBAL_CALENDAR_EVENTS_DETAIL_SCREEN_ID:
				eventDetails();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: a month change passes -1 and only repaints the cells with calendarFill, keeping the
	 * views already bound; the other two ids rebuild the whole content area.
	 */
	@Override
	public void notifyWBResponce(WebServiceModel model) {
		// Navigate to the appropriate screen

		int screenIdToShow = ((Integer) getWbParams()[0]).intValue();
		switch (screenIdToShow) {
		case AppConstants.CALENDAR_MAIN_SCREEN_ID:
			getClassesCalendarView();
			break;
		case AppConstants.GLOBAL_CALENDAR_EVENTS_DETAIL_SCREEN_ID:
			eventDetails();
			break;
		case -1:
			calendarFill();
			break;

		}
	}

	/**
	 * Steps the month with wrap-around: back from January 2024 (iMonth 0) gives December 2023, and
	 * next from December gives January of the next year. The month goes to execute zero-based.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btBack) {
				if (iMonth - 1 >= 0) {
					iMonth--;
				} else// New Year, go back one
				{
					iYear--;
					iMonth = 11;
				}
				execute(-1, iYear, iMonth);
				// The day list belongs to the old month, so it is emptied straight away.
				clearEventList();
			} else if (v.getId() == R.id.btNext) {
				if (iMonth + 1 < 12) {
					iMonth++;
				} else// New Year, loop around to the beginning
				{
					iYear++;
					iMonth = 0;
				}
				execute(-1, iYear, iMonth);
				clearEventList();
			}
		}
	};

	/**
	 * An adapter over an empty list gives the list no rows.
	 */
	private void clearEventList() {

		ListView lv = (ListView) findViewById(R.id.eventsList);
		ArrayList<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();
		CalendarEventsListAdapter ad = new CalendarEventsListAdapter(this, R.layout.single_calendar_event, dataItems);
		lv.setAdapter(ad);
	}

	@Override
	public WebServiceModel processService() throws Exception {

		// Same screen id that notifyWBResponce reads.
		int screenIdToShow = ((Integer) getWbParams()[0]).intValue();

		GetCalendarAllEventsResult result = null;
		switch (screenIdToShow) {
		case AppConstants.CALENDAR_MAIN_SCREEN_ID:

			// Time.month is 0 for January, so it is sent one-based.
			result = KNectWebServices.getInstance().GetCalendarAllEvents(
					DataModelManager.getInstant().getLoginResult().getUsername(), currTime.month + 1, currTime.year);

			break;
		case AppConstants.GLOBAL_CALENDAR_EVENTS_DETAIL_SCREEN_ID:

			// No request is made for the detail view, so the result stays null.
			eventDetails();

			break;

		case -1:

			// Reads the month from index 2 and the year from index 1, the order in which the month
			// buttons call execute(-1, iYear, iMonth); the month is sent one-based.
			result = KNectWebServices.getInstance().GetCalendarAllEvents(
					DataModelManager.getInstant().getLoginResult().getUsername(), ((Integer) getWbParams()[2]) + 1,
					((Integer) getWbParams()[1]));

			break;

		}

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the id home so onOptionsItemSelected can recognise the item.
		menu.add(0, home, 0, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case home:
			// With FLAG_ACTIVITY_CLEAR_TOP, if the dashboard already runs in this task, the
			// activities above it are finished.
			Intent i = new Intent(this, DashboardScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;

		}
		// Returns true for every item, handled or not.
		return true;
	}

	@Override
	public void notifyWBResponceError(WebServiceModel model) {
		// On a failed request the top screen id is popped. An empty stack is left as it is, and a
		// month change (-1) pushed nothing.
		if (!calendarScreensStack.isEmpty() && (Integer) getWbParams()[0] != -1) {
			calendarScreensStack.pop();
		}
	}

}
