/*
 * Answers the e-content operations from five in-memory tables. Resource lists are built per unit
 * and carry the result of average() when ratings exist. They are then sorted case-insensitively by
 * the column named in sortexp, with rows lacking it sorting as empty. RateEContent accepts 1 to 5
 * and replaces the user's earlier rating. AddEContentResources requires the activity to belong to
 * the unit and takes the next IM_ID. For example, ratings 4, 5 and 5 average 14/3, shown as 4.67.
 */
package com.welrelio.onslowconnect.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in school service, e-content area: units (data/econtent_units.tsv, by course or by activity), their activities
 * (data/unit_activities.tsv), resources (data/econtent_resources.tsv) and the users' ratings
 * (data/econtent_ratings.tsv). A resource's Rating is the average of its ratings, left out when
 * it has none.
 */
final class EContentOps {
	private EContentOps() {
	}

	static void register(SchoolService s) {
		Table classes = s.table("classes");
		Table units = s.table("econtent_units");
		Table activities = s.table("unit_activities");
		Table resources = s.table("econtent_resources");
		Table ratings = s.table("econtent_ratings");

		s.register("GetClassSpecificEContent", p -> {
			Map<String, String> c = classes.find("class_id", String.valueOf(Soap.intParam(p, "classid")));
			if (c == null) {
				throw new Soap.Fault("No class " + p.get("classid"));
			}
			return Soap.ok(Soap.dataset("EContentListResult", "EContentList", units.where("COURSE_ID", c.get("course_id"))));
		});
		s.register("GetActivitySpecificEContent", p -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> a : activities.where("activity_id", String.valueOf(Soap.intParam(p, "activityid")))) {
				rows.add(units.find("UNIT_ID", a.get("unit_id")));
			}
			return Soap.ok(Soap.dataset("EContentListResult", "EContentList", rows));
		});
		s.register("GetUnitProblemSets", p -> Soap.ok(Soap.dataset("EContentProblemSetsResult", "ProblemSets",
				activities.where("unit_id", String.valueOf(Soap.intParam(p, "unitid"))))));

		s.register("GetEContentResources", p -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> r : resources.where("UNIT_ID", String.valueOf(Soap.intParam(p, "unitid")))) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("IM_ID", r.get("IM_ID"));
				row.put("author", r.get("author"));
				row.put("created_dt", r.get("created_dt"));
				row.put("Name", r.get("Name"));
				String average = average(ratings.where("IM_ID", r.get("IM_ID")));
				if (average != null) {
					row.put("Rating", average);
				}
				rows.add(row);
			}
			String sort = Soap.param(p, "sortexp");
			rows.sort(Comparator.comparing(r -> r.getOrDefault(sort, ""), String.CASE_INSENSITIVE_ORDER));
			return Soap.ok(Soap.dataset("EContentResourcesResult", "EContentResources", rows));
		});
		s.register("GetEContentResourceDetails", p -> {
			Map<String, String> r = resource(resources, Soap.intParam(p, "imid"));
			Map<String, String> row = new LinkedHashMap<>();
			row.put("IM_ID", r.get("IM_ID"));
			row.put("NAME", r.get("Name"));
			row.put("SHORT_NAME", r.get("SHORT_NAME"));
			row.put("AUTHOR", r.get("author"));
			row.put("DESCRIPTION", r.get("DESCRIPTION"));
			row.put("FILE_ATTACHMENT", s.fileUrl(r.get("FILE_ATTACHMENT")));
			row.put("LINK_TO_RESOURCE", r.get("LINK_TO_RESOURCE"));
			return Soap.ok(Soap.dataset("EContentResourceDetailsResult", "eContent", List.of(row)));
		});
		s.register("RateEContent", p -> {
			String imid = resource(resources, Soap.intParam(p, "imid")).get("IM_ID");
			String user = Soap.param(p, "username");
			int rating = Soap.intParam(p, "ratingid");
			if (rating < 1 || rating > 5) {
				throw new Soap.Fault("A rating is 1 to 5 stars, not " + rating);
			}
			// A user's new rating replaces the earlier one.
			ratings.rows().removeIf(r -> r.get("IM_ID").equals(imid) && r.get("username").equals(user));
			ratings.add(Map.of("IM_ID", imid, "username", user, "rating", String.valueOf(rating)));
			return Soap.okResult(1);
		});
		s.register("AddEContentResources", p -> {
			String unit = String.valueOf(Soap.intParam(p, "unitid"));
			String activity = String.valueOf(Soap.intParam(p, "activityid"));
			Map<String, String> a = activities.find("activity_id", activity);
			if (a == null || !a.get("unit_id").equals(unit)) {
				throw new Soap.Fault("Activity " + activity + " is not an activity of unit " + unit);
			}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("IM_ID", String.valueOf(resources.nextId("IM_ID")));
			row.put("UNIT_ID", unit);
			row.put("activity_id", activity);
			row.put("Name", Soap.param(p, "filename"));
			row.put("SHORT_NAME", Soap.param(p, "resourcename"));
			row.put("author", Soap.param(p, "username"));
			row.put("created_dt", LocalDate.now().format(DateTimeFormatter.ofPattern("M/d/yyyy")));
			row.put("DESCRIPTION", Soap.param(p, "resourcedescription"));
			row.put("LINK_TO_RESOURCE", Soap.param(p, "resourcelink"));
			return Soap.okResult(resources.add(row).get("IM_ID"));
		});
	}

	private static Map<String, String> resource(Table resources, int imid) throws Soap.Fault {
		Map<String, String> r = resources.find("IM_ID", String.valueOf(imid));
		if (r == null) {
			throw new Soap.Fault("No e-content resource " + imid);
		}
		return r;
	}

	/** The mean of the rating column to two decimals without trailing zeros ("4.5", "4"), or null for no rows. */
	private static String average(List<Map<String, String>> rows) {
		if (rows.isEmpty()) {
			return null;
		}
		int sum = 0;
		for (Map<String, String> r : rows) {
			sum += Integer.parseInt(r.get("rating"));
		}
		return BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(rows.size()), 2, RoundingMode.HALF_UP)
				.stripTrailingZeros().toPlainString();
	}
}
