/*
 * Answers the homework and problem-set operations from in-memory tables; the calendar and
 * announcement areas also call classesOf and personOf. A homework row starts as Assigned and takes
 * the status of the student's submission row when one exists. Submitting finds or creates that row
 * through submission(), so a later list shows the new status. An attachment is decoded with the
 * MIME Base64 decoder, stored in the upload map, and marks the submission Submitted, answering its
 * byte count. Problem sets must have Active "true"; the username list covers the courses of all
 * the user's classes, the class variants resolve one class to its course, and detail rows omit
 * blank columns.
 */
package com.welrelio.onslowconnect.stub;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in school service, homework and problem-set area. Homework (data/homework.tsv) belongs to a class; a student has the
 * homework of the classes data/enrolments.tsv gives them, with the status of their row in
 * homework_submissions.tsv ("Assigned" without one). A submitted file is kept as the upload
 * "HomeworkFile/&lt;homework id&gt;/&lt;student id&gt;/&lt;name&gt;". Problem sets (problem_sets.tsv)
 * belong to a course; only rows with Active true are handed out.
 */
final class HomeworkOps {
	static final String HOMEWORK_FILES = "HomeworkFile";

	private HomeworkOps() {
	}

	static void register(SchoolService s) {
		Table homework = s.table("homework");
		Table submissions = s.table("homework_submissions");
		Table problemSets = s.table("problem_sets");
		Table classes = s.table("classes");

		s.register("GetHomeworksByStudentId", p -> {
			String student = String.valueOf(Soap.intParam(p, "studentid"));
			Set<String> enrolled = classesOf(s, student);
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> h : homework.rows()) {
				if (enrolled.contains(h.get("class_id"))) {
					Map<String, String> row = homeworkRow(h, submissions, student);
					row.put("ClassName", classes.find("class_id", h.get("class_id")).get("Name"));
					rows.add(row);
				}
			}
			return Soap.ok(Soap.dataset("HomeworkListResult", "HomeworkList", rows));
		});
		s.register("GetHomeworksbyClass", p -> {
			String student = String.valueOf(Soap.intParam(p, "studentid"));
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> h : homework.where("class_id", String.valueOf(Soap.intParam(p, "classid")))) {
				rows.add(homeworkRow(h, submissions, student));
			}
			return Soap.ok(Soap.dataset("HomeworkListResult", "HomeworkList", rows));
		});
		s.register("GetHomeworkDetails", p -> {
			Map<String, String> h = find(homework, p);
			Map<String, String> row = new LinkedHashMap<>();
			row.put("Description", h.get("Description"));
			row.put("Attachment", s.fileUrl(h.get("Attachment")));
			return Soap.ok(Soap.dataset("HomeworkDetailsResult", "HomeworkDetails", List.of(row)));
		});
		s.register("SubmitHomework", p -> {
			Map<String, String> sub = submission(submissions, find(homework, p), p);
			// The app sends "SUBMITED"; the lists it reads back recognise "Submitted".
			sub.put("Status", Soap.param(p, "status").toUpperCase().startsWith("SUBMIT") ? "Submitted"
					: Soap.param(p, "status"));
			sub.put("SubmissionDate", Soap.param(p, "submissiondate"));
			return Soap.okResult(sub.get("Status"));
		});
		s.register("SubmitHomeworkAttachment", p -> {
			Map<String, String> h = find(homework, p);
			Map<String, String> sub = submission(submissions, h, p);
			byte[] data;
			try {
				data = Base64.getMimeDecoder().decode(Soap.param(p, "filedata"));
			} catch (IllegalArgumentException e) {
				throw new Soap.Fault("filedata is not Base64");
			}
			String name = Soap.param(p, "filename");
			s.uploads().put(HOMEWORK_FILES + "/" + h.get("HomeworkId") + "/" + sub.get("PersonId") + "/" + name, data);
			sub.put("Status", "Submitted");
			sub.put("FileName", name);
			return Soap.okResult(data.length);
		});

		s.register("GetAllActiveProblemSets", p -> {
			Set<String> courses = new HashSet<>();
			for (String c : classesOf(s, personOf(s, Soap.param(p, "username")))) {
				courses.add(classes.find("class_id", c).get("course_id"));
			}
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> ps : problemSets.where("Active", "true")) {
				if (courses.contains(ps.get("COURSE_ID"))) {
					Map<String, String> row = new LinkedHashMap<>();
					row.put("title", ps.get("TITLE"));
					row.put("COURSE_ID", ps.get("COURSE_ID"));
					rows.add(row);
				}
			}
			return Soap.ok(Soap.dataset("ActiveProblemSetsResult", "ActiveProblemSets", rows));
		});
		s.register("GetCourseSpecificActiveProblemSetDetails",
				p -> problemSetDetails(problemSets, String.valueOf(Soap.intParam(p, "courseid"))));
		s.register("GetClassSpecificActiveProblemSetDetails",
				p -> problemSetDetails(problemSets, courseOf(classes, p)));
		s.register("GetClassSpecificActiveProblemSets", p -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> ps : active(problemSets, courseOf(classes, p))) {
				rows.add(Map.of("Title", ps.get("TITLE")));
			}
			return Soap.ok(Soap.dataset("ActiveProblemSetsResult", "NewDataSet", "ActiveProblemSet1", rows));
		});
	}

	/** The class ids data/enrolments.tsv gives the student (a PersonId). */
	static Set<String> classesOf(SchoolService s, String personId) {
		Set<String> ids = new HashSet<>();
		for (Map<String, String> e : s.table("enrolments").where("PersonId", personId)) {
			ids.add(e.get("class_id"));
		}
		return ids;
	}

	/** The PersonId of a username. */
	static String personOf(SchoolService s, String username) throws Soap.Fault {
		Map<String, String> u = s.table("users").find("username", username);
		if (u == null) {
			throw new Soap.Fault("Unknown user: " + username);
		}
		return u.get("PersonId");
	}

	private static Map<String, String> homeworkRow(Map<String, String> h, Table submissions, String student) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("HomeworkId", h.get("HomeworkId"));
		row.put("Title", h.get("Title"));
		row.put("Duedate", h.get("Duedate"));
		row.put("Status", "Assigned");
		for (Map<String, String> sub : submissions.where("HomeworkId", h.get("HomeworkId"))) {
			if (sub.get("PersonId").equals(student)) {
				row.put("Status", sub.get("Status"));
			}
		}
		return row;
	}

	private static Map<String, String> find(Table homework, Map<String, String> p) throws Soap.Fault {
		Map<String, String> h = homework.find("HomeworkId", String.valueOf(Soap.intParam(p, "homeworkid")));
		if (h == null) {
			throw new Soap.Fault("No such homework");
		}
		return h;
	}

	/** The student's submission row of the homework, added when missing. */
	private static Map<String, String> submission(Table submissions, Map<String, String> h, Map<String, String> p)
			throws Soap.Fault {
		String student = String.valueOf(Soap.intParam(p, "studentid"));
		for (Map<String, String> sub : submissions.where("HomeworkId", h.get("HomeworkId"))) {
			if (sub.get("PersonId").equals(student)) {
				return sub;
			}
		}
		return submissions.add(Map.of("HomeworkId", h.get("HomeworkId"), "PersonId", student, "Status", "Assigned"));
	}

	private static String courseOf(Table classes, Map<String, String> p) throws Soap.Fault {
		Map<String, String> c = classes.find("class_id", String.valueOf(Soap.intParam(p, "classid")));
		if (c == null) {
			throw new Soap.Fault("No such class");
		}
		return c.get("course_id");
	}

	private static List<Map<String, String>> active(Table problemSets, String course) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> ps : problemSets.where("COURSE_ID", course)) {
			if (ps.get("Active").equals("true")) {
				found.add(ps);
			}
		}
		return found;
	}

	/** The course's active sets; a blank FILE_ATTACHMENT is left out of its row. */
	private static String problemSetDetails(Table problemSets, String course) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> ps : active(problemSets, course)) {
			Map<String, String> row = new LinkedHashMap<>();
			for (String c : List.of("ID", "TITLE", "ACTIVITY_ID", "PACKAGE_ID", "FILE_ATTACHMENT", "STARTDATE", "ENDDATE")) {
				if (!ps.get(c).isEmpty()) {
					row.put(c, ps.get(c));
				}
			}
			rows.add(row);
		}
		return Soap.ok(Soap.dataset("ActiveProblemSetDetailsResult", "ProblemSetDetails", rows));
	}
}
