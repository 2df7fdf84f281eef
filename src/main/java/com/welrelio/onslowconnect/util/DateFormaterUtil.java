/*
 * Converts dates between text and Date objects using a small token pattern language such as
 * "dd/mm/yyyy" or "Sday Month dd". In both directions the code first resets the per-call state and
 * uses parseFormat to split the pattern into Field tokens and literal text. Parsing then walks
 * that list against the text, stores each value through setData, and builds a Date from the
 * current time in makeDateObject. Formatting instead renders each Field from the Date through
 * getDateField. Tokens match case-insensitively, and an uppercase first letter in the pattern
 * capitalises the rendered word.
 */
package com.welrelio.onslowconnect.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class DateFormaterUtil {

	/**
	 * Month names indexed by Calendar.MONTH, so index 0 is january; parsing matches them
	 * case-insensitively.
	 */
	private static final String MONTH_FULL_FORMAT[] = { "january", "february",
			"march", "april", "may", "june", "july", "august", "september",
			"october", "november", "december" };

	private static final String MONTH_SHORT_FORMAT[] = { "jan", "feb", "mar",
			"apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" };

	/**
	 * Weekday names indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is sunday; the same
	 * index is used when a weekday is read back.
	 */
	private static final String[] DAYS_SHORT_FORM = { "sun", "mon", "tues",
			"wed", "thu", "fri", "sat" };

	private static final String[] DAYS_FULL_FORM = { "sunday", "monday",
			"tuesday", "wednesday", "thursday", "friday", "saturday" };

	/**
	 * Written by the "sday" token and read back by it.
	 */
	private static final String[] DAYS_VERY_SHORT_FORM = { "sn", "m", "t", "w",
			"th", "f", "s" };

	/**
	 * Fixed fields consume exactly the token's length from the text; variable fields consume a run
	 * of matching characters.
	 */
	private static final int FIXED_TYPE = 0;
	private static final int VARIABLE_TYPE = 1;

	/**
	 * Integer fields read a run of digits, and string fields read a run of lowercase letters.
	 */
	private static final int STRING_TYPE = 0;
	private static final int INTEGER_TYPE = 1;

	/**
	 * Row numbers into formatRecoznizer, also used as field type codes throughout.
	 */
	private static final int DATE_INDEX = 0;
	private static final int HOUR_INDEX = 1;
	private static final int SECOND_INDEX = 2;
	private static final int MONTH_INDEX = 3;
	private static final int ZONE_INDEX = 4;
	private static final int DAY_INDEX = 5;
	private static final int MINUT_INDEX = 6;
	private static final int YEAR_INDEX = 7;
	private static final int PHASE_INDEX = 8;

	/**
	 * Each row lists the tokens for one field and is indexed by the constants above. The column is
	 * the internal index that picks a variant: for the month, column 0 "mmm" is the short name, 1
	 * "month" the full name and 2 "mm" the number. Where two tokens can start at the same
	 * position, the longer one is listed first, so getField keeps it.
	 */
	private static final String formatRecoznizer[][] = {
			{ "dd" },
			{ "hh" },
			{ "second", "ss" },
			{ "mmm", "month", "mm" },
			{ "zone", "tzd" },
			{ "sday", "days", "day" },
			{ "minute" },
			{ "yyyy", "yy" },
			{ "am", "pm" }
		};

	private String dateData;
	private String format;

	/**
	 * Output of parseFormat: Field objects and literal Strings, in pattern order.
	 */
	private Vector parsedData = new Vector();

	/**
	 * Pattern as given, used for literal text and to detect capitalised tokens; format holds the
	 * lowercased copy used for matching.
	 */
	private String originalFormat;

	/**
	 * Parsed values, where -1 or null means the field was absent and makeDateObject keeps the
	 * current time's value; month is zero-based like Calendar.MONTH.
	 */
	private int date = -1;
	private int hours = -1;
	private int second = -1;
	private int month = -1;
	private int minutes = -1;
	private String zone;
	private String year;
	private String phase;
	private int day = -1;
	/**
	 * Date being formatted; getDateField reads it.
	 */
	private Date dateObj;

	/**
	 * getField splits "sdays" into the "sday" token and a literal "s", so on a Monday this prints
	 * "ms".
	 */
	public static void main(String args[]) {
		DateFormaterUtil obj = new DateFormaterUtil();
		System.out.println(obj.formateDate("sdays",
				Calendar.getInstance().getTime()));
	}

	/**
	 * This method takes the following argument. date::= the date that the
	 * user wants to parse(eg::"13/10/2010") format::=is the format of the date
	 * provided.(eg::"dd/mm/yyyy") newFormat::=is the dateformat required.
	 * (eg::"Sat Nov 6, 8:00 yyyy")
	 */
	public String formateDate(String date, String format, String newFormat) {
		String finalData;
		// Blank input returns "" at once. Otherwise the text is parsed with format and the
		// resulting Date is rendered with newFormat, and each call resets the shared state.
		if (date.trim().length() == 0) {
			finalData = "";
		} else {

			System.out.println("Date::" + date + "Format::" + format + "NEW::"
					+ newFormat);
			
			Date tmpDate = formateDate(format, date);
			finalData = formateDate(newFormat, tmpDate);
		}
		return finalData;
	}

	/**
	 * 
	 * @param format
	 *            ::=format of the provided date. ("dd-mm-yyyy")
	 * @param dateText
	 *            ::=Date in String format. ("13-10-2010")
	 */

	public Date formateDate(String format, String dateText) {
		// Only lowercased copies are matched, so "MM" and "mm" parse alike. parseDateFormat must
		// run after parseFormat because it walks the list that parseFormat builds.
		dateData = dateText.toLowerCase();
		this.format = format.toLowerCase();
		originalFormat = format;
		reset();
		parseFormat();
		parseDateFormat();
		return makeDateObject();
	}

	public String formateDate(String format, Date date) {
		dateObj = date;
		this.format = format.toLowerCase();
		originalFormat = format;
		reset();
		parseFormat();
		String tmpStr;
		String finalData = "";
		// Fields are rendered and literals copied; for example, "dd/mm/" on the fifth day of the
		// third month gives "05/03/".
		for (int i = 0; i < parsedData.size(); i++) {
			Object object = parsedData.elementAt(i);
			if (object instanceof Field) {
				tmpStr = getDateField(((Field) object).fieldType,
						((Field) object).locationIndex, dateObj);
				// An uppercase letter at the token's position in the original pattern capitalises
				// the value, so "Month" gives "March" while "month" gives "march".
				if (isCapitalLatter(((Field) object).leftIndex, originalFormat))
					tmpStr = makeCapitalLatter(tmpStr);
			} else {
				tmpStr = object.toString();
			}
			finalData += tmpStr;
		}

		return finalData;
	}

	/**
	 * 
	 * Return true if the character at specified location is a Upper case.
	 */
	private boolean isCapitalLatter(int leftIndex, String str) {
		// Only ASCII A to Z count as uppercase.
		int ch = str.charAt(leftIndex);
		return ch >= 'A' && ch <= 'Z';
	}

	/**
	 * 
	 * Makes first character a capital latter.
	 */
	private String makeCapitalLatter(String str) {
		// Needs a non-empty string, because substring(0, 1) throws on an empty one.
		String secondPart = str.substring(1, str.length());
		String firstPart = str.substring(0, 1).toUpperCase();
		return firstPart + secondPart;
	}

	/**
	 * 
	 * Check if field provided is present in a date format.
	 */
	private boolean isFieldPresent(int fieldType) {
		// Lets the hour render on a 12-hour clock only when the pattern also contains am/pm.
		for (int i = 0; i < parsedData.size(); i++) {
			Object object = parsedData.elementAt(i);
			if (object instanceof Field)
				if (((Field) object).fieldType == fieldType) {
					return true;
				}
		}

		return false;
	}

	/**
	 * 
	 * Returns requested string data, from a Date object.
	 */
	private String getDateField(int fieldType, int internalIndex, Date dateObject) {
		String tmpData = null;
		Calendar calender = Calendar.getInstance();

		Date dateBackup = calender.getTime();

		calender.setTime(dateObj);
		switch (fieldType) {
		case DATE_INDEX:
			// Day of month padded to two digits, so 7 becomes "07".
			tmpData = "" + calender.get(Calendar.DAY_OF_MONTH);
			if (tmpData.trim().length() < 2)
				tmpData = "0" + tmpData;

			break;
		case YEAR_INDEX:
			tmpData = "" + calender.get(Calendar.YEAR);
			// Internal index 1 is "yy": the first two characters are dropped, so 2010 becomes
			// "10".
			if (internalIndex == 1) {
				tmpData = tmpData.substring(2, tmpData.length());
			}
			break;
		case DAY_INDEX:
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives the array index;
			// internal index 0 is "sday", 1 is "days" and 2 is "day".
			int val = calender.get(Calendar.DAY_OF_WEEK) - 1;
		
			if (internalIndex == 0) {
				tmpData = DAYS_VERY_SHORT_FORM[val];
			} else if (internalIndex == 1) {
				tmpData = DAYS_FULL_FORM[val];
			} else {
				tmpData = DAYS_SHORT_FORM[val];
			}
			break;
		case HOUR_INDEX:
			// Calendar.HOUR gives 0 to 11 and HOUR_OF_DAY gives 0 to 23. Hours, minutes and
			// seconds are not padded, so 9:05 renders as "9:5".
			if (isFieldPresent(PHASE_INDEX))
				tmpData = "" + calender.get(Calendar.HOUR);
			else
				tmpData = "" + calender.get(Calendar.HOUR_OF_DAY);

			break;
		case MINUT_INDEX:
			tmpData = "" + calender.get(Calendar.MINUTE);
			break;
		case MONTH_INDEX:
			// Only the one-based numeric form can be shorter than two characters, so the padding
			// below yields "01" to "09".
			val = calender.get(Calendar.MONTH);
			if (internalIndex == 0)
				tmpData = MONTH_SHORT_FORMAT[val];
			else if (internalIndex == 1)
				tmpData = MONTH_FULL_FORMAT[val];
			else
				tmpData = "" + (val + 1);
				
			if (tmpData.length() < 2)
				tmpData = "0" + tmpData;
			break;
		case PHASE_INDEX:
			// Always uppercase, unlike names, which are capitalised only through the pattern.
			if (calender.get(Calendar.AM_PM) == Calendar.AM)
				tmpData = "AM";
			else
				tmpData = "PM";
			break;
		case ZONE_INDEX:
			// Calendar.getInstance uses the default time zone, so this returns that zone's ID.
			tmpData = calender.getTimeZone().getID();
			break;
		case SECOND_INDEX:
			tmpData = "" + calender.get(Calendar.SECOND);
			break;
		}
		calender.setTime(dateBackup);
		return tmpData;
	}

	/**
	 * return whether the field provided is of fixed length or not.
	 */
	private int getFieldLengthType(int fieldIndex) {
		// Indices 0 to 6 are variable; only year (7) and am/pm (8) are fixed, so "yyyy" takes four
		// characters and "yy" two, whatever follows.
		if (fieldIndex <= 6) // Variable length.
			return VARIABLE_TYPE;
		else
			// Fixed.
			return FIXED_TYPE;
	}

	/**
	 * Decides whether a variable field reads digits or letters; zone, weekday, am/pm and month
	 * names are strings.
	 */
	private int getFieldDataType(int fieldIndex, int fieldInternalIndex) {
		boolean type;
		switch (fieldIndex) {
		case MONTH_INDEX: // Only the numeric month ("mm") is an integer.
			if (fieldInternalIndex == 2)
				type = true;
			else
				type = false;
			break;

		case DATE_INDEX:
			type = true;
			break;
		case YEAR_INDEX:
			type = true;
			break;
		case DAY_INDEX:
			type = false;
			break;
		case HOUR_INDEX:
			type = true;
			break;
		case MINUT_INDEX:
			type = true;
			break;
		case SECOND_INDEX:
			type = true;
			break;
		case PHASE_INDEX:
			type = false;
			break;
		case ZONE_INDEX:
			type = false;
			break;
		default:
			type = false;
			break;
		}
		return type != true ? STRING_TYPE : INTEGER_TYPE;
	}

	private void setData(int fieldIndex, int fieldInternalIndex, String data) {
		int dataType = getFieldDataType(fieldIndex, fieldInternalIndex);

		// An integer field needs at least one digit, because an empty run makes parseInt throw
		// NumberFormatException.
		int convertedData = 0;
		if (dataType == INTEGER_TYPE) {
			convertedData = Integer.parseInt(data);
		}

		switch (fieldIndex) {
		case MONTH_INDEX:

			// The numeric month is one-based in text and zero-based in Calendar, so "10" stores 9;
			// an unknown name stores -1, which makeDateObject ignores.
			if (fieldInternalIndex == 2)
				month = convertedData - 1;
			else
				month = getMonthIndex(data, fieldInternalIndex);
			break;

		case DATE_INDEX:
			date = convertedData;
			break;
		case YEAR_INDEX:
			// Kept as text so makeDateObject can tell a two-digit year from a four-digit one.
			year = data;
			break;
		case DAY_INDEX:
			day = getDayIndex(data, fieldInternalIndex);
			break;
		case HOUR_INDEX:
			hours = convertedData;
			break;

		case MINUT_INDEX:
			minutes = convertedData;
			break;

		case SECOND_INDEX:
			second = convertedData;
			break;

		case ZONE_INDEX:
			zone = data;
			break;

		case PHASE_INDEX:
			phase = data;
			break;

		}

	}

	/**
	 * 
	 * Make a date object based on field parsed out of a date.
	 */
	private Date makeDateObject() {
		// Starts from the current time, so any field that was not parsed keeps its current value;
		// "dd/mm", for example, yields that day in the current year.
		Calendar calender = Calendar.getInstance();

		Date currentDate = calender.getTime();

		if (date != -1) {
			calender.set(Calendar.DATE, date);
		}

		if (second != -1) {
			calender.set(Calendar.SECOND, second);
		}
		if (month != -1) {
			calender.set(Calendar.MONTH, month);
		}
		if (minutes != -1) {
			calender.set(Calendar.MINUTE, minutes);
		}
		if (year != null) {
			// A two-digit year takes the current year's first two digits, so "10" becomes "2010"
			// during 2000 to 2099.
			if (year.length() == 2) {

				int currentYear = calender.get(Calendar.YEAR);
				year = ("" + currentYear).substring(0, 2) + year;
			}
			calender.set(Calendar.YEAR, Integer.parseInt(year));
		}
		// Use the 12-hour field only when an am/pm field is given and the hour is at most 12; 12 am
		// and 12 pm are hour 0 of their half of the day.
		if (hours != -1) {
			boolean isTwintyFourHourClock = true;
			if (phase != null)
				isTwintyFourHourClock = false;
			if (hours > 12)
				isTwintyFourHourClock = true;
			if (isTwintyFourHourClock) {
				calender.set(Calendar.HOUR_OF_DAY, hours);
			} else
				calender.set(Calendar.HOUR, hours % 12);
		}
		// am/pm is set after the hour, so a 12-hour value lands in the requested half of the day.
		if (phase != null) {
			if (phase.equals("pm"))
				calender.set(Calendar.AM_PM, Calendar.PM);
			else
				calender.set(Calendar.AM_PM, Calendar.AM);
		
		}
		if (zone != null) {
			calender.setTimeZone(TimeZone.getTimeZone(zone.toUpperCase()));
		}
		// Calendar favours the most recently set field, so the weekday is set only when no day of
		// month was parsed; otherwise it would override it.
		if (day != -1 && date == -1) {
			calender.set(Calendar.DAY_OF_WEEK, day + 1);
		}

		Date finalObj = calender.getTime();
		calender.setTime(currentDate);
		return finalObj;
	}

	/**
	 * Walks parsedData and the text together: literals are skipped by their length without
	 * comparing characters, and fields read from the current position. For "dd/mm/yyyy" on
	 * "13/10/2010", dd reads "13", "/" skips one, mm reads "10", "/" skips one and yyyy takes four
	 * characters. Text longer than the pattern makes elementAt throw once the list runs out.
	 */
	private void parseDateFormat() {
		int leftIndex = 0;
		int traverseCounter = 0;

		while (leftIndex < dateData.length()) {

			Object obj = parsedData.elementAt(traverseCounter++);
			if (obj instanceof Field) {

				int fieldType = ((Field) obj).getFieldType();
				int fieldInternalIndex = ((Field) obj).getLocationIndex();

				int lengthType = getFieldLengthType(fieldType);

				int dataType = getFieldDataType(fieldType, fieldInternalIndex);

				String data;

				// If fewer characters remain than the token's length, substring throws
				// StringIndexOutOfBoundsException.
				if (lengthType == FIXED_TYPE) {
					data = dateData.substring(leftIndex, leftIndex
							+ formatRecoznizer[fieldType][fieldInternalIndex]
									.length());

				} else {
					data = getVariableData(dateData, leftIndex, dataType);
				}

				setData(fieldType, fieldInternalIndex, data);

				leftIndex = leftIndex + data.length();
			} else {
				leftIndex += obj.toString().length();
			}
		}

	}

	/**
	 * Splits the format into Fields and literal text, e.g. "dd/mm/yyyy" gives dd, "/", mm, "/",
	 * yyyy. Literals are taken from originalFormat, so their case is kept in output.
	 */
	private void parseFormat() {
		// formating start here..
		parsedData.removeAllElements();
		int leftIndex = 0;
		Field fieldFound;
		// Each pass takes the nearest token at or after leftIndex; when none is left, the rest
		// becomes one literal.
		while (leftIndex < format.length()) {
			fieldFound = getField(leftIndex);

			if (fieldFound == null) {
				parsedData.addElement(originalFormat.substring(leftIndex,
						format.length()));
				leftIndex = format.length();
			} else {
				if (fieldFound.getLeftIndex() != leftIndex) {
					String delim = originalFormat.substring(leftIndex,
							fieldFound.getLeftIndex());
					parsedData.addElement(delim);
				}
				parsedData.addElement(fieldFound);
				// Moves past the token by the length of its table entry.
				leftIndex = fieldFound.getLeftIndex()
						+ formatRecoznizer[fieldFound.getFieldType()][fieldFound
								.getLocationIndex()].length();
			}
		}
	}

	/**
	 * Called only for name forms: "mmm" reads short names and "month" reads full names, and an
	 * unmatched name gives -1.
	 */
	private int getMonthIndex(String data, int internalIndex) {
		return formatRecoznizer[MONTH_INDEX][internalIndex].equals("mmm") ? this
				.getIndex(MONTH_SHORT_FORMAT, data) : this.getIndex(
				MONTH_FULL_FORMAT, data);
	}

	private int getDayIndex(String data, int internalIndex) {

		// Internal index 0 ("sday") reads the very short form that formatting writes.
		return formatRecoznizer[DAY_INDEX][internalIndex].equals("sday") ? this
				.getIndex(DAYS_VERY_SHORT_FORM, data)
				: formatRecoznizer[DAY_INDEX][internalIndex].equals("days") ? this
						.getIndex(DAYS_FULL_FORM, data) : this.getIndex(
						DAYS_SHORT_FORM, data);

	}

	/**
	 * Case-insensitive linear search that returns -1 when the item is absent.
	 */
	private int getIndex(String[] array, String item) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].toLowerCase().equals(item.toLowerCase())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the variable length field of the same type starting from the left
	 * index.
	 */
	private String getVariableData(String str, int leftIndex, int dataType) {
		StringBuffer buffer = new StringBuffer();

		for (int i = leftIndex; i < str.length(); i++) {
			char ch = str.charAt(i);

			if (dataType == INTEGER_TYPE && isNumber(ch))
				buffer.append(ch);
			else if (dataType == STRING_TYPE && isAlphabate(ch))
				buffer.append(ch);
			else
				break;

		}
		return buffer.toString();
	}

	private boolean isNumber(char ch) {

		return ch >= '0' && ch <= '9';
	}

	private boolean isAlphabate(char ch) {
		return ch >= 'a' && ch <= 'z';
	}

	/**
	 * Clears everything a call leaves behind; because calls share these fields, two calls on the
	 * same instance must not overlap.
	 */
	private void reset() {
		parsedData.removeAllElements();
		date = -1;
		hours = -1;
		second = -1;
		month = -1;
		minutes = -1;
		zone = null;
		year = null;
		phase = null;
		day = -1;
	}

	/**
	 * Returns the earliest token starting at or after leftIndex in the lowercased pattern, or null
	 * if there is none. The strict comparison keeps the first match found at a position, so table
	 * order breaks ties: "mmm" wins over "mm" and "yyyy" over "yy".
	 */
	private Field getField(int leftIndex) {
		int minimumIndex = Integer.MAX_VALUE;
		Field fieldFound = null;

		for (int i = 0; i < formatRecoznizer.length; i++) {
			for (int j = 0; j < formatRecoznizer[i].length; j++) {

				int index = format.indexOf(formatRecoznizer[i][j], leftIndex);
				if (index != -1 && index < minimumIndex) {
					fieldFound = new Field(i, index, j);
					minimumIndex = index;
				}
			}
		}

		return fieldFound;
	}

	/**
	 * One pattern token: fieldType is its formatRecoznizer row, leftIndex its position in the
	 * pattern and locationIndex its column in that row.
	 */
	private class Field {

		int fieldType;
		int leftIndex;
		int locationIndex;

		public Field(int fieldType, int leftIndex, int locationIndex) {
			this.fieldType = fieldType;
			this.leftIndex = leftIndex;
			this.locationIndex = locationIndex;
		}

		int getFieldType() {
			return fieldType;
		}

		int getLeftIndex() {
			return leftIndex;
		}

		int getLocationIndex() {
			return locationIndex;
		}
	}
}
