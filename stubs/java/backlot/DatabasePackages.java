// Stand-in (stubs/) for the Oracle server's PL/SQL packages RespondentReviewQueue, PARAMETER_UTIL,
// ModuleThreadKey, SurveyContent and RFactsNx: packages.sql makes each function or procedure an
// H2 alias for one of these methods. H2 hands in the caller's connection, so the writes join the
// caller's transaction.
package backlot;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DatabasePackages {

	private static final String[][] CONFIRMED_RESULTS = {
		{ "Queued Valid", "Valid" }, { "Queued Invalid", "Invalid" }, { "Queued Partial", "Partial" } };

	/** RespondentReviewQueue.findResultType: the type of a review result. */
	public static String findResultType(Connection c, String reviewResult) throws SQLException {
		return (String) queryValue(c,
				"SELECT review_result_type FROM review_results WHERE review_result = ?", reviewResult);
	}

	/** RespondentReviewQueue.isResponseBad: 'Y' when the response has a review marked BAD. */
	public static String isResponseBad(Connection c, int programEventId, int eventId, int targetrxId,
			int questionId, int questionSeqNo, int threadNo) throws SQLException {
		Object found = queryValue(c, "SELECT 1 FROM question_response_review "
				+ "WHERE program_event_id = ? AND event_id = ? AND targetrx_id = ? AND question_id = ? "
				+ "AND question_seq_no = ? AND thread_no = ? AND status_code = ?",
				programEventId, eventId, targetrxId, questionId, questionSeqNo, threadNo, "BAD");
		return found == null ? "N" : "Y";
	}

	/** RespondentReviewQueue.markResponseAsBad: records a BAD review of one response. */
	public static void markResponseAsBad(Connection c, int reviewQueueId, int programEventId, int eventId,
			int targetrxId, int questionId, int questionSeqNo, int threadNo, String userName)
			throws SQLException {
		update(c, "INSERT INTO question_response_review (program_event_id, event_id, targetrx_id, "
				+ "question_id, question_seq_no, thread_no, response_orig_str, source_code, status_code, "
				+ "added_datetime, added_user) "
				+ "SELECT f.program_event_id, f.event_id, f.targetrx_id, f.question_id, f.question_seq_no, "
				+ "f.thread_no, f.response_value_string, q.source_code, ?, LOCALTIMESTAMP, ? "
				+ "FROM response_facts f, respondent_review_queue q "
				+ "WHERE q.review_queue_id = ? AND f.program_event_id = ? AND f.event_id = ? "
				+ "AND f.targetrx_id = ? AND f.question_id = ? AND f.question_seq_no = ? AND f.thread_no = ?",
				"BAD", userName, reviewQueueId, programEventId, eventId, targetrxId, questionId,
				questionSeqNo, threadNo);
	}

	/** RespondentReviewQueue.resetReviewResult */
	public static void resetReviewResult(Connection c, int reviewQueueId, String userName) throws SQLException {
		setReviewResult(c, reviewQueueId, userName, "Not Reviewed");
	}

	/** RespondentReviewQueue.queueValid */
	public static void queueValid(Connection c, int reviewQueueId, String userName) throws SQLException {
		setReviewResult(c, reviewQueueId, userName, "Queued Valid");
	}

	/** RespondentReviewQueue.queueInvalid */
	public static void queueInvalid(Connection c, int reviewQueueId, String userName) throws SQLException {
		setReviewResult(c, reviewQueueId, userName, "Queued Invalid");
	}

	private static void setReviewResult(Connection c, int reviewQueueId, String userName, String reviewResult)
			throws SQLException {
		update(c, "UPDATE respondent_review_queue SET review_result = ?, reviewed_user = ?, "
				+ "reviewed_datetime = LOCALTIMESTAMP WHERE review_queue_id = ?",
				reviewResult, userName, reviewQueueId);
	}

	/** RespondentReviewQueue.referResponseGroups: the respondent's other rows are referred by this one. */
	public static void referResponseGroups(Connection c, int reviewQueueId, String userName) throws SQLException {
		update(c, "UPDATE respondent_review_queue a SET referrer_queue_id = ? WHERE review_queue_id <> ? "
				+ "AND EXISTS (SELECT 1 FROM respondent_review_queue r WHERE r.review_queue_id = ? "
				+ "AND r.program_event_id = a.program_event_id AND r.event_id = a.event_id "
				+ "AND r.targetrx_id = a.targetrx_id)",
				reviewQueueId, reviewQueueId, reviewQueueId);
	}

	/** RespondentReviewQueue.confirmQueued: the user's queued results become final. */
	public static void confirmQueued(Connection c, String userName) throws SQLException {
		for (String[] result : CONFIRMED_RESULTS) {
			update(c, "UPDATE respondent_review_queue SET review_result = ? "
					+ "WHERE review_result = ? AND reviewed_user = ?", result[1], result[0], userName);
		}
	}

	/** PARAMETER_UTIL.GET_PARAMETER_VALUE */
	public static String getParameterValue(Connection c, int parameterId) throws SQLException {
		return (String) queryValue(c,
				"SELECT parameter_value FROM parameters WHERE parameter_id = ?", parameterId);
	}

	/** ModuleThreadKey.isProductKey: 'Y' when a question of the module has a PRODUCT parameter. */
	public static String isProductKey(Connection c, String moduleTypeCode) throws SQLException {
		Object found = queryValue(c, "SELECT 1 FROM event_module_content m, question_parameters p "
				+ "WHERE m.module_type_code = ? AND p.question_id = m.question_id AND p.category_code = ?",
				moduleTypeCode, "PRODUCT");
		return found == null ? "N" : "Y";
	}

	/** SurveyContent.getResponseParNo */
	public static int getResponseParNo(Connection c, int programEventId, int eventId, int questionId,
			int occurrenceNo) throws SQLException {
		return parameterNo(c, questionId, "RESPONSE");
	}

	/** RFactsNx.getMarketParNo */
	public static int getMarketParNo(Connection c, int surveyId, int surveyVersionNo, int questionId,
			int occurrenceNo) throws SQLException {
		return parameterNo(c, questionId, "MARKET");
	}

	/** RFactsNx.getProductParNo */
	public static int getProductParNo(Connection c, int surveyId, int surveyVersionNo, int questionId,
			int occurrenceNo) throws SQLException {
		return parameterNo(c, questionId, "PRODUCT");
	}

	/** RFactsNx.getRFactsMarketParId: the response's market parameter id. */
	public static Integer getRFactsMarketParId(Connection c, long rowid) throws SQLException {
		return factsParameterId(c, rowid, "MARKET");
	}

	/** RFactsNx.getRFactsProductParId: the response's product parameter id. */
	public static Integer getRFactsProductParId(Connection c, long rowid) throws SQLException {
		return factsParameterId(c, rowid, "PRODUCT");
	}

	// The parameter_no of the question's parameter of that category; 0 when it has none.
	private static int parameterNo(Connection c, int questionId, String categoryCode) throws SQLException {
		Number parameterNo = (Number) queryValue(c, "SELECT parameter_no FROM question_parameters "
				+ "WHERE question_id = ? AND category_code = ?", questionId, categoryCode);
		return parameterNo == null ? 0 : parameterNo.intValue();
	}

	// The parN_parameter_id of a response_facts row, N being its question's parameter of that
	// category; null when the question has none.
	private static Integer factsParameterId(Connection c, long rowid, String categoryCode) throws SQLException {
		Number questionId = (Number) queryValue(c,
				"SELECT question_id FROM response_facts WHERE rowid = ?", rowid);
		int parameterNo = questionId == null ? 0 : parameterNo(c, questionId.intValue(), categoryCode);
		if (parameterNo == 0) {
			return null;
		}
		Number parameterId = (Number) queryValue(c, "SELECT par" + parameterNo
				+ "_parameter_id FROM response_facts WHERE rowid = ?", rowid);
		return parameterId == null ? null : parameterId.intValue();
	}

	// The first column of the first row, or null when there is no row.
	private static Object queryValue(Connection c, String sql, Object... values) throws SQLException {
		try (PreparedStatement ps = prepare(c, sql, values); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	private static void update(Connection c, String sql, Object... values) throws SQLException {
		try (PreparedStatement ps = prepare(c, sql, values)) {
			ps.executeUpdate();
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
