package com.welrelio.onslowconnect.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in school service, announcements area: data/announcements.tsv. Class_Id is "all" or a class id, RoleId blank (for
 * everyone) or the one role the announcement is for. classid "all" asks for the school-wide ones
 * and those of the user's classes.
 */
final class AnnouncementOps {
	private AnnouncementOps() {
	}

	static void register(SchoolService s) {
		Table announcements = s.table("announcements");
		s.register("GetAnnouncements", p -> {
			String classId = Soap.param(p, "classid");
			String role = String.valueOf(Soap.intParam(p, "roleid"));
			Set<String> enrolled = HomeworkOps.classesOf(s, HomeworkOps.personOf(s, Soap.param(p, "username")));
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> a : announcements.rows()) {
				String c = a.get("Class_Id");
				boolean forClass = classId.equals("all") ? c.equals("all") || enrolled.contains(c) : c.equals(classId);
				if (forClass && (a.get("RoleId").isEmpty() || a.get("RoleId").equals(role))) {
					Map<String, String> row = new LinkedHashMap<>(a);
					row.remove("RoleId");
					rows.add(row);
				}
			}
			return Soap.ok(Soap.dataset("AnnouncementsResult", "AnnouncementEvents", rows));
		});
	}
}
