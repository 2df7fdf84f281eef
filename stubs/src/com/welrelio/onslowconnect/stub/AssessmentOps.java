package com.welrelio.onslowconnect.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in school service, assessment area: a class's questions (data/assessment_questions.tsv, QImage a path under
 * files/), their choices (data/assessment_options.tsv) and the users' answers
 * (data/assessment_answers.tsv). GetAssessment and GetAssessmentQuestionOptions give the user's
 * first unanswered question of the class; none left gives no row.
 */
final class AssessmentOps {
	private AssessmentOps() {
	}

	static void register(SchoolService s) {
		Table questions = s.table("assessment_questions");
		Table options = s.table("assessment_options");
		Table answers = s.table("assessment_answers");

		s.register("GetAssessment", p -> {
			Map<String, String> q = next(questions, answers, p);
			List<Map<String, String>> rows = new ArrayList<>();
			if (q != null) {
				Map<String, String> row = new LinkedHashMap<>();
				row.put("QuestionID", q.get("QuestionID"));
				row.put("QText", q.get("QText"));
				row.put("QImage", s.fileUrl(q.get("QImage")));
				rows.add(row);
			}
			// The app takes no row for the end of the assessment and shows this message.
			return "<Error>false</Error>" + Soap.el("ErrorMessage", q == null
					? "There are no unanswered questions in this assessment." : "")
					+ Soap.dataset("AssessmentsResult", "questions", rows);
		});
		s.register("GetAssessmentQuestionOptions", p -> {
			Map<String, String> q = next(questions, answers, p);
			return Soap.ok(Soap.dataset("AssessmentsResult", "questionoptions",
					q == null ? List.of() : options.where("QID", q.get("QuestionID"))));
		});
		s.register("SubmitAssessmentAnswer", p -> {
			String question = String.valueOf(Soap.intParam(p, "questionid"));
			String choice = String.valueOf(Soap.intParam(p, "choiceid"));
			Map<String, String> o = options.find("ChoiceID", choice);
			Map<String, String> q = questions.find("QuestionID", question);
			if (o == null || !o.get("QID").equals(question) || q == null
					|| !q.get("class_id").equals(String.valueOf(Soap.intParam(p, "classid")))) {
				throw new Soap.Fault("Choice " + choice + " does not belong to question " + question + " of this class");
			}
			String user = Soap.param(p, "username");
			answers.rows().removeIf(a -> a.get("username").equals(user) && a.get("QuestionID").equals(question));
			answers.add(Map.of("username", user, "QuestionID", question, "ChoiceID", choice));
			return Soap.okResult(1);
		});
	}

	/** The user's first question of the class (file order) without an answer, or null. */
	private static Map<String, String> next(Table questions, Table answers, Map<String, String> p) throws Soap.Fault {
		String user = Soap.param(p, "username");
		for (Map<String, String> q : questions.where("class_id", String.valueOf(Soap.intParam(p, "classid")))) {
			boolean answered = false;
			for (Map<String, String> a : answers.where("username", user)) {
				answered |= a.get("QuestionID").equals(q.get("QuestionID"));
			}
			if (!answered) {
				return q;
			}
		}
		return null;
	}
}
