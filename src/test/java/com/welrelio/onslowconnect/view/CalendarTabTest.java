/*
 * Sets the device clock, opens the Calendar tab at home index 2 and checks the month grid in
 * oDaysRef. The grid starts each week on Monday, marks event days with a red background and lists
 * a day's events when its cell is clicked. Each btNext or btBack click starts the tab's task and
 * called waits for it, so every read comes after a wait.
 */
package com.welrelio.onslowconnect.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.welrelio.onslowconnect.view.StandIn.rows;
import static com.welrelio.onslowconnect.view.StandIn.tap;
import static com.welrelio.onslowconnect.view.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Calendar tab: the month grid, a day's events, an event's details and changing the month. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {
	/**
	 * At noon the day stays the same in any time zone within twelve hours of UTC.
	 */
	private static final long OCTOBER_13_2011 = 1318507200000L; // noon UTC
	private static final long JANUARY_15_2012 = 1326628800000L;

	private CalendarActivity calendar;

	/** Opens the Calendar tab with the device clock at now; the tab shows now's month. */
	private void open(long now) throws Exception {
		StandIn.start();
		// The clock is set before the tab opens because the tab takes its first month from the
		// current time.
		SystemClock.setCurrentTimeMillis(now);
		calendar = (CalendarActivity) StandIn.home("student1", "secret1", 2).getCurrentActivity();
		called();
	}

	private void called() {
		StandIn.await(() -> !calendar.getTask().isInProgress());
	}

	private void click(int id) {
		calendar.findViewById(id).performClick();
		called();
	}

	private String shown(int id) {
		return ((TextView) calendar.findViewById(id)).getText().toString();
	}

	/** The day numbers of cells from (inclusive) to (exclusive), joined by ",". */
	private String grid(int from, int to) {
		List<String> days = new ArrayList<>();
		for (int i = from; i < to; i++) {
			// A blank text means the cell holds no day of the month shown.
			days.add(calendar.oDaysRef[i].getText().toString());
		}
		return String.join(",", days);
	}

	/** The days marked as having events, in cell order. */
	private String marked() {
		List<String> days = new ArrayList<>();
		for (TextView cell : calendar.oDaysRef) {
			// The cast requires every cell to have a plain colour background; red marks a day with
			// events.
			if (((ColorDrawable) cell.getBackground()).getColor() == Color.RED) {
				days.add(cell.getText().toString());
			}
		}
		return String.join(",", days);
	}

	private ListView events() {
		return calendar.findViewById(R.id.eventsList);
	}

	@Test
	public void monthGridMarksTheEventDaysAndADayListsItsEventsWithTheirDetails() throws Exception {
		open(OCTOBER_13_2011);
		assertEquals("October 2011", shown(R.id.monthName) + " " + shown(R.id.year));
		// Monday first: 1 October 2011 is a Saturday; the 31st wraps round to the first cell.
		assertEquals("31,,,,,1,2", grid(0, 7));
		// Only this month's and year's events of student1's classes: not Homecoming (5 October 2012)
		// nor the Visual Arts show (25 October).
		assertEquals("31,13,20", marked());

		// Day 1 sits in cell 5, so day 13 is cell 5 + 12 = 17.
		calendar.oDaysRef[17].performClick();
		assertEquals("13-October-2011 Event(s)", shown(R.id.textview_event_header));
		assertEquals(List.of("Fall Festival|Games and food for all grades.|", "Algebra quiz|Chapter 3 quiz.|"),
				rows(events()));
		tap(events(), "Algebra quiz");
		assertEquals("Event|Algebra quiz|Location|Room 101|Message|Chapter 3 quiz.|Start Date|10/13/2011 10:00:00 AM|"
				+ "End Date|10/13/2011 11:00:00 AM|Class|Algebra I|", text(calendar.findViewById(R.id.contentLayout)));
	}

	@Test
	public void nextAndBackFetchTheirMonthAndACellLeftBlankIgnoresTaps() throws Exception {
		open(OCTOBER_13_2011);
		click(R.id.btNext);
		assertEquals("November 2011", shown(R.id.monthName) + " " + shown(R.id.year));
		assertEquals(",1", grid(0, 2));
		assertEquals("13", marked());
		// Cell 0 held 31 October, an event day; cell 24 held 20 October, now 24 November.
		calendar.oDaysRef[0].performClick();
		calendar.oDaysRef[24].performClick();
		assertEquals(View.INVISIBLE, calendar.findViewById(R.id.textview_event_header).getVisibility());
		// Day 1 is cell 1 this month, so cell 13 is day 13, the only marked day.
		calendar.oDaysRef[13].performClick();
		assertEquals(List.of("Book fair|New titles for the reading list.|"), rows(events()));

		click(R.id.btBack);
		// Two Backs from November land on September, whose day 1 falls in cell 3.
		click(R.id.btBack);
		assertEquals("September 2011", shown(R.id.monthName) + " " + shown(R.id.year));
		assertEquals(",,,1", grid(0, 4));
		assertEquals("15", marked());
	}

	@Test
	public void monthsWrapAtTheYearsEndsAndALeapFebruaryHas29Days() throws Exception {
		open(JANUARY_15_2012);
		// 1 January 2012 is a Sunday, the last cell of the first row.
		assertEquals("30,31,,,,,1", grid(0, 7));
		// Back from January must wrap to December of the previous year.
		click(R.id.btBack);
		assertEquals("December 2011", shown(R.id.monthName) + " " + shown(R.id.year));
		assertEquals("8", marked());
		click(R.id.btNext);
		click(R.id.btNext);
		assertEquals("February 2012", shown(R.id.monthName) + " " + shown(R.id.year));
		assertEquals(",,1", grid(0, 3));
		// Day d sits in cell d + 1, so cells 29 and 30 hold days 28 and 29 and the rest of the row
		// is blank.
		assertEquals("28,29,,,,", grid(29, 35));
		assertEquals("29", marked());
	}
}
