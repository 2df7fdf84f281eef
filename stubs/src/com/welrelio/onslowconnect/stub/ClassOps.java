/*
 * Maps each enrolment row of studentid to its class row, in enrolment order.
 */
package com.welrelio.onslowconnect.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in school service, classes area: GetAllClasses, a student's classes from data/enrolments.tsv and data/classes.tsv. */
final class ClassOps {
	private ClassOps() {
	}

	static void register(SchoolService s) {
		Table classes = s.table("classes");
		Table enrolments = s.table("enrolments");
		s.register("GetAllClasses", p -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> e : enrolments.where("PersonId", String.valueOf(Soap.intParam(p, "studentid")))) {
				rows.add(classes.find("class_id", e.get("class_id")));
			}
			return Soap.ok(Soap.dataset("ClassesListResult", "AllClasses", rows));
		});
	}
}
