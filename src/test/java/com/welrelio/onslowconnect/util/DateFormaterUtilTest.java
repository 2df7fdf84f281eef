/*
 * Checks DateFormaterUtil.formateDate against hand-worked dates, reading each result in the
 * default time zone through the parse helper.
 */
package com.welrelio.onslowconnect.util;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Parsing by DateFormaterUtil's pattern words, as ModelHelper reads the service's dates. */
public class DateFormaterUtilTest {

	private static Calendar parse(String format, String text) {
		Date date = new DateFormaterUtil().formateDate(format, text);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	@Test
	public void onlyAmOrPmMakesTheHourTwelveHour() {
		String calendarEvent = "mm/dd/yyyy hh:minute:ss pm";
		// With pm in the pattern, 3 PM reads as hour 15, 12 PM stays 12, and 12 AM becomes 0 on
		// the same day.
		assertEquals(15, parse(calendarEvent, "10/13/2011 3:00:00 PM").get(Calendar.HOUR_OF_DAY));
		Calendar noon = parse(calendarEvent, "10/13/2011 12:30:00 PM");
		assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));
		assertEquals(13, noon.get(Calendar.DAY_OF_MONTH));
		Calendar midnight = parse(calendarEvent, "10/13/2011 12:30:00 AM");
		assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY));
		assertEquals(13, midnight.get(Calendar.DAY_OF_MONTH));

		// With a zone and no am/pm the hour stands as given, even when it is afternoon where the parse runs.
		TimeZone saved = TimeZone.getDefault();
		// Picks a whole-hour offset that puts local time at 15. At 10:xx GMT it is +5 and at 02:xx
		// GMT it is +13; results above 14 wrap to negative, so at 00:xx GMT 15 becomes -9.
		int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
		TimeZone.setDefault(new SimpleTimeZone((offset > 14 ? offset - 24 : offset) * 3600000, "Afternoon"));
		try {
			Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			// Read in a GMT calendar so the check does not depend on the changed default zone.
			gmt.setTime(new DateFormaterUtil().formateDate("dd/mm/yyyy hh:minute zone", "13/10/2011 9:30 gmt"));
			assertEquals(9, gmt.get(Calendar.HOUR_OF_DAY));
		} finally {
			// Restored in finally so later tests run in the real default zone.
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void everyFieldIsRead() {
		// A one-character last field.
		assertEquals(5, parse("yyyy-mm-dd", "2011-10-5").get(Calendar.DAY_OF_MONTH));
		// A weekday beside the day of month leaves the day of month as given.
		Calendar monday = parse("day dd/mm/yyyy", "Mon 31/10/2011");
		assertEquals(31, monday.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.OCTOBER, monday.get(Calendar.MONTH));
	}
}
