package com.welrelio.onslowconnect.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in school service, calendar area: events of data/calendar_events.tsv (Class "all" or a class id; EventDate
 * "M/d/yyyy h:mm:ss AM"), only those of the month and year asked for: the app compares the day of
 * the month alone.
 */
final class CalendarOps {
	private CalendarOps() {
	}

	static void register(SchoolService s) {
		Table events = s.table("calendar_events");
		s.register("GetCalendarAllEvents", p -> {
			Set<String> enrolled = HomeworkOps.classesOf(s, HomeworkOps.personOf(s, Soap.param(p, "username")));
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> e : inMonth(events, p)) {
				if (e.get("Class").equals("all") || enrolled.contains(e.get("Class"))) {
					rows.add(e);
				}
			}
			return Soap.ok(Soap.dataset("CalendarEventsResult", "CalendarEvents", rows));
		});
		s.register("GetCalendarClassEvents", p -> {
			String classId = String.valueOf(Soap.intParam(p, "classid"));
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> e : inMonth(events, p)) {
				if (e.get("Class").equals(classId)) {
					rows.add(e);
				}
			}
			return Soap.ok(Soap.dataset("CalendarEventsResult", "CalendarEvents", rows));
		});
	}

	private static List<Map<String, String>> inMonth(Table events, Map<String, String> p) throws Soap.Fault {
		int month = Soap.intParam(p, "month"), year = Soap.intParam(p, "year");
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> e : events.rows()) {
			String[] mdy = e.get("EventDate").split("[/ ]");
			if (Integer.parseInt(mdy[0]) == month && Integer.parseInt(mdy[2]) == year) {
				found.add(e);
			}
		}
		return found;
	}
}
