package com.welrelio.onslowconnect.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in school service, handouts area: GetHandouts, a class's handouts from data/handouts.tsv (LinkFilename a path under files/). */
final class HandoutOps {
	private HandoutOps() {
	}

	static void register(SchoolService s) {
		Table handouts = s.table("handouts");
		s.register("GetHandouts", p -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> h : handouts.where("class_id", String.valueOf(Soap.intParam(p, "classid")))) {
				Map<String, String> row = new LinkedHashMap<>(h);
				row.remove("class_id");
				row.put("LinkFilename", s.fileUrl(h.get("LinkFilename")));
				// A blank optional column is left out of the row, not sent empty.
				row.values().removeIf(String::isEmpty);
				rows.add(row);
			}
			return Soap.ok(Soap.dataset("HandoutsListResult", "Handouts", rows));
		});
	}
}
