/*
 * Checks RespondentReviewService against an H2 database that is reloaded from test-data.sql before
 * every test, so each test starts from the rows that script sets up. Tests call the service, then
 * read the rows back through its finders to see what was written. A few tests change the data
 * directly with execute to reach edge cases such as unanswered questions. Expected ids, counts,
 * labels and timestamps all come from that script.
 */
package trx.service.response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.targetrx.db.common.service.DBConnectionFactory;
import com.targetrx.project.common.exception.UnfoundObjectException;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.h2.tools.RunScript;
import org.junit.Before;
import org.junit.Test;

import trx.bean.response.QuestionResponseReview;
import trx.bean.response.RespondentReviewResult;
import trx.bean.response.RespondentReviewRow;
import trx.bean.response.ResponseGroupQuestion;
import trx.bean.response.ResponseThreadDisplay;
import trx.bean.response.ResponseThreadParameter;

public class RespondentReviewServiceTest {

	private final RespondentReviewService service = RespondentReviewService.getInstance();

	/**
	 * Runs before each test; the writes made by one test are then followed by a fresh load of the
	 * script before the next test.
	 */
	@Before
	public void loadTestData() throws Exception {
		// The first connection opened for "backlot" also loads the schema and packages scripts, so
		// the data script always has its tables and functions.
		try (Connection c = DBConnectionFactory.getConnection("backlot")) {
			RunScript.execute(c, new InputStreamReader(getClass().getResourceAsStream("/test-data.sql"), "UTF-8"));
		}
	}

	/**
	 * Runs one update on a fresh connection. It relies on JDBC's default auto-commit so that the
	 * service sees the change.
	 */
	private static void execute(String sql) throws Exception {
		try (Connection c = DBConnectionFactory.getConnection("backlot")) {
			c.createStatement().executeUpdate(sql);
		}
	}

	/**
	 * Keeps the rows' order, so assertArrayEquals checks both which rows a finder returns and
	 * their order.
	 */
	private static int[] ids(RespondentReviewRow[] rows) {
		int[] ids = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			ids[i] = rows[i].getReviewQueueId();
		}
		return ids;
	}

	/**
	 * Returns null when no question has that id, so a wrong id surfaces as a NullPointerException
	 * in the calling test.
	 */
	private static ResponseGroupQuestion question(RespondentReviewRow row, int questionId) {
		for (ResponseGroupQuestion question : row.getQuestions()) {
			if (question.getQuestionId() == questionId) {
				return question;
			}
		}
		return null;
	}

	private static List<String> responseValues(ResponseGroupQuestion question) {
		List<String> values = new ArrayList<String>();
		for (ResponseThreadDisplay thread : question.getResponses()) {
			values.add(thread.getResponseValueString());
		}
		return values;
	}

	/**
	 * A review id with no row gives null, not an exception, unlike findReviewRow.
	 */
	@Test
	public void findsQuestionResponseReviewById() throws Exception {
		QuestionResponseReview review = service.findQuestionResponseReview(900);
		assertEquals(11, review.getResponsePk().getQuestionId());
		assertEquals(2, review.getResponsePk().getQuestionSeqNo());
		assertEquals("Often", review.getResponseOrigStr());
		assertEquals("BAD", review.getStatusCode());
		assertEquals("carol", review.getAddedUser());
		assertEquals(Timestamp.valueOf("2026-01-07 09:30:00"), review.getAddedDatetime());
		assertNull(service.findQuestionResponseReview(901));
	}

	@Test
	public void firstInQueueCountsPendingRowsAndTheUsersQueuedOnes() throws Exception {
		assertEquals(13, service.findFirstInQueueForUser("alice"));
		assertEquals(12, service.findFirstInQueueForUser("bob"));
	}

	@Test
	public void countsTheUsersQueue() throws Exception {
		assertEquals(4, service.findRespondentReviewRowcount("alice"));
		assertEquals(3, service.findRespondentReviewRowcount("carol"));
	}

	/**
	 * Alice's queue runs 13, 12, 11, 14, so 12 sits between 13 and 11. Bob's queue has 15 after 11
	 * instead of 14.
	 */
	@Test
	public void findsPreviousAndNextInTheUsersQueue() throws Exception {
		assertEquals(13, service.findPreviousReviewQueueId(12, "alice"));
		assertEquals(11, service.findNextReviewQueueId(12, "alice"));
		assertEquals(14, service.findNextReviewQueueId(11, "alice"));
		assertEquals(15, service.findNextReviewQueueId(11, "bob"));
	}

	/**
	 * At either end the result is -1. An id outside the queue has no previous row, and its next
	 * row is the queue's first, 13.
	 */
	@Test
	public void previousAndNextAtTheEndsAndFromAnIdOutsideTheQueue() throws Exception {
		assertEquals(-1, service.findPreviousReviewQueueId(13, "alice"));
		assertEquals(-1, service.findNextReviewQueueId(14, "alice"));
		assertEquals(-1, service.findPreviousReviewQueueId(999, "alice"));
		assertEquals(13, service.findNextReviewQueueId(999, "alice"));
	}

	@Test
	public void findsOneRowWithoutQuestions() throws Exception {
		RespondentReviewRow row = service.findReviewRow(12, false);
		assertEquals("AUDIT", row.getStudyType());
		assertEquals("Program A", row.getProgramLabel());
		assertEquals("Wave 1", row.getEventLabel());
		assertEquals("Oncology", row.getMarket());
		assertEquals("DrugX", row.getProduct());
		assertEquals("Pending", row.getReviewResult());
		assertTrue(row.isProductKey());
		assertNull(row.getQuestions());
		RespondentReviewRow only = service.findReviewRowOnly(13);
		assertEquals("alice", only.getReviewedUser());
		assertFalse(only.isProductKey());
		assertNull(only.getQuestions());
	}

	/**
	 * An unknown queue id throws UnfoundObjectException rather than returning null.
	 */
	@Test(expected = UnfoundObjectException.class)
	public void unknownRowIsNotFound() throws Exception {
		service.findReviewRow(999, true);
	}

	/**
	 * The question answered last is question 12 at 09:05. Once its answered time is cleared, it
	 * still counts among the 3 questions, but the maximum falls back to the latest remaining
	 * answered time, 09:03.
	 */
	@Test
	public void findsAnAuditRowWithItsQuestions() throws Exception {
		RespondentReviewRow row = service.findReviewRow(12, true);
		assertEquals(3, row.getQuestions().length);
		assertEquals(Timestamp.valueOf("2026-01-05 08:59:00"), row.getMinQuestionAsked());
		assertEquals(Timestamp.valueOf("2026-01-05 09:05:00"), row.getMaxQuestionAnswered());
		ResponseGroupQuestion q10 = question(row, 10);
		assertEquals("G10", q10.getQuestionLabel().getGroupQuestionLabel());
		assertEquals(1, q10.getThreadCount());
		assertEquals(1, q10.getMarketParNo());
		assertEquals(2, q10.getProductParNo());
		assertEquals(3, q10.getResponseParNo());
		assertFalse(q10.getResponses()[0].isResponseBad());
		assertTrue(question(row, 11).getResponses()[0].isResponseBad());

		execute("UPDATE response_facts SET question_answered_datetime = NULL WHERE question_id = 12");
		RespondentReviewRow unanswered = service.findReviewRow(12, true);
		assertEquals(3, unanswered.getQuestions().length);
		assertEquals(Timestamp.valueOf("2026-01-05 09:03:00"), unanswered.getMaxQuestionAnswered());
	}

	/**
	 * Row 11, filled through populateAuditQuestions, keeps one question with the single value
	 * "No". Row 13 keeps both threads of question 20, A and B.
	 */
	@Test
	public void productKeyedRowKeepsItsProductsThreadsAndOtherAuditRowsTheirMarkets() throws Exception {
		RespondentReviewRow other = service.findReviewRowOnly(11);
		service.populateAuditQuestions(other);
		assertEquals(1, other.getQuestions().length);
		assertEquals(List.of("No"), responseValues(question(other, 10)));

		RespondentReviewRow market = service.findReviewRow(13, true);
		assertEquals(1, market.getQuestions().length);
		assertEquals(2, question(market, 20).getThreadCount());
		assertEquals(List.of("A", "B"), responseValues(question(market, 20)));
	}

	/**
	 * Parameters are indexed from 0 while parameter numbers start at 1, so index 1 holds parameter
	 * no 2, the PRODUCT one. The question's own parameters carry ids, here 9001 for RESPONSE, but
	 * no value string.
	 */
	@Test
	public void threadParametersAreTheExtractedOnesAndTheQuestionTakesTheFirstThreads() throws Exception {
		ResponseGroupQuestion q10 = question(service.findReviewRow(12, true), 10);
		ResponseThreadParameter[] parameters = q10.getResponses()[0].getParameters();
		assertEquals(3, parameters.length);
		assertEquals(2, parameters[1].getParameterNo());
		assertEquals("PRODUCT", parameters[1].getCategoryCode());
		assertEquals(8001, parameters[1].getParameterId());
		assertEquals("DrugX", parameters[1].getValueString());
		ResponseThreadParameter[] questionParameters = q10.getQuestionParameters();
		assertEquals(3, questionParameters.length);
		assertEquals(9001, questionParameters[2].getParameterId());
		assertEquals("RESPONSE", questionParameters[2].getCategoryCode());
		assertNull(questionParameters[2].getValueString());
	}

	/**
	 * Display codes come out in reverse order, Q before D. Within a code, questions are ordered by
	 * survey label, S05 before S10.
	 */
	@Test
	public void questionMapGroupsByDisplayCodeInReverseSortedByLabel() throws Exception {
		RespondentReviewRow row = service.findReviewRow(12, true);
		assertEquals(List.of("Q", "D"), new ArrayList<String>(row.getQuestionMap().keySet()));
		List<String> labels = new ArrayList<String>();
		for (ResponseGroupQuestion question : row.getQuestionMap().get("Q")) {
			labels.add(question.getQuestionLabel().getSurveyQuestionLabel());
		}
		assertEquals(List.of("S05", "S10"), labels);
		Set<ResponseGroupQuestion> display = row.getQuestionMap().get("D");
		assertEquals(12, display.iterator().next().getQuestionId());
	}

	/**
	 * Row 14 is a TRACKER row, so it is read by the non-audit path. After every answered time of
	 * question 30 is cleared, both threads remain and the earliest asked time is kept, but the
	 * maximum answered time becomes null.
	 */
	@Test
	public void findsANonAuditRowWithItsQuestions() throws Exception {
		RespondentReviewRow row = service.findReviewRow(14, true);
		assertEquals("TRACKER", row.getStudyType());
		assertEquals(List.of("Blue", "Green"), responseValues(question(row, 30)));
		assertEquals("Blue", question(row, 30).getResponses()[0].getParameters()[0].getValueString());

		RespondentReviewRow again = service.findReviewRowOnly(14);
		service.populateNonAuditQuestions(again);
		assertEquals(2, question(again, 30).getThreadCount());
		assertEquals(Timestamp.valueOf("2026-02-01 11:02:00"), again.getMaxQuestionAnswered());

		execute("UPDATE response_facts SET question_answered_datetime = NULL WHERE question_id = 30");
		RespondentReviewRow unanswered = service.findReviewRow(14, true);
		assertEquals(2, question(unanswered, 30).getThreadCount());
		assertEquals(Timestamp.valueOf("2026-02-01 11:00:00"), unanswered.getMinQuestionAsked());
		assertNull(unanswered.getMaxQuestionAnswered());
	}

	/**
	 * Adding pending rows to the queued ones gives 13, 12, 11, 15, 14, in the order the service
	 * returns them.
	 */
	@Test
	public void findsAllQueuedRowsWithOrWithoutPending() throws Exception {
		assertArrayEquals(new int[] { 13, 15 }, ids(service.findAllQueuedRows()));
		assertArrayEquals(new int[] { 13, 12, 11, 15, 14 }, ids(service.findAllQueuedAndPendingRows()));
	}

	@Test
	public void findsTheUsersQueuedRowsWithOrWithoutPending() throws Exception {
		RespondentReviewRow[] queued = service.findUserQueuedRows("alice");
		assertArrayEquals(new int[] { 13 }, ids(queued));
		assertEquals("Oncology", queued[0].getMarket());
		assertArrayEquals(new int[] { 13, 12, 11, 14 }, ids(service.findUserQueuedAndPendingRows("alice")));
	}

	/**
	 * The arguments run queue id, program event, event, respondent, question, sequence number,
	 * thread, user. Review id 1 is the first review this test adds. It copies the response's
	 * original value, Yes, and the row's source code.
	 */
	@Test
	public void marksOneResponseBad() throws Exception {
		service.markResponseBad(12, 100, 101, 5001, 10, 1, 1, "alice");
		assertTrue(question(service.findReviewRow(12, true), 10).getResponses()[0].isResponseBad());
		QuestionResponseReview review = service.findQuestionResponseReview(1);
		assertEquals(10, review.getResponsePk().getQuestionId());
		assertEquals(1, review.getResponsePk().getThreadNo());
		assertEquals("Yes", review.getResponseOrigStr());
		assertEquals("WEB", review.getSourceCode());
		assertEquals("BAD", review.getStatusCode());
		assertEquals("alice", review.getAddedUser());
		assertTrue(review.getAddedDatetime() != null);
	}

	/**
	 * Once queued, row 12 joins alice's queued rows after 13.
	 */
	@Test
	public void setsARowsReviewResult() throws Exception {
		service.setReviewResultAjax(12, "Queued Valid", "alice");
		RespondentReviewRow row = service.findReviewRowOnly(12);
		assertEquals("Queued Valid", row.getReviewResult());
		assertEquals("alice", row.getReviewedUser());
		assertTrue(row.getReviewedDatetime() != null);
		assertArrayEquals(new int[] { 13, 12 }, ids(service.findUserQueuedRows("alice")));
	}

	/**
	 * Display names must match exactly. The lowercase "queued valid" throws, and row 12 keeps
	 * Pending, so a failed call writes nothing.
	 */
	@Test
	public void setsNotReviewedAndQueuedInvalidAndTakesDisplayNamesExactly() throws Exception {
		RespondentReviewResult result = new RespondentReviewResult();
		result.setReviewQueueId(13);
		result.setReviewResult(RespondentReviewResult.ReviewResult.NOT_REVIEWED);
		service.setReviewResult(result, "carol");
		assertEquals("Not Reviewed", service.findReviewRowOnly(13).getReviewResult());
		assertEquals("carol", service.findReviewRowOnly(13).getReviewedUser());
		service.setReviewResultAjax(14, "Queued Invalid", "carol");
		assertEquals("Queued Invalid", service.findReviewRowOnly(14).getReviewResult());
		try {
			service.setReviewResultAjax(12, "queued valid", "carol");
			fail("a name that is not a display name sets no result");
		} catch (Exception e) {
			assertEquals("Pending", service.findReviewRowOnly(12).getReviewResult());
		}
	}

	/**
	 * Queueing row 13 as invalid refers no other row, since 11 stays at 0. Queueing row 12 as
	 * invalid refers rows 11 and 13 to 12.
	 */
	@Test
	public void queuedInvalidRefersResponseGroupsOnlyOnAuditDpmRows() throws Exception {
		service.setReviewResultAjax(13, "Queued Invalid", "alice");
		assertEquals(0, service.findReviewRowOnly(11).getReferrerQueueId());
		service.setReviewResultAjax(12, "Queued Invalid", "alice");
		assertEquals("Queued Invalid", service.findReviewRowOnly(12).getReviewResult());
		assertEquals(12, service.findReviewRowOnly(11).getReferrerQueueId());
		assertEquals(12, service.findReviewRowOnly(13).getReferrerQueueId());
	}

	/**
	 * Zed's count stays at 3 after the exception, which shows the failed call left the data
	 * unchanged.
	 */
	@Test
	public void settingTheResultOfAnUnknownRowWritesNothing() throws Exception {
		try {
			service.setReviewResultAjax(999, "Queued Valid", "zed");
			fail("no row 999");
		} catch (UnfoundObjectException e) {
			assertEquals(3, service.findRespondentReviewRowcount("zed"));
		}
	}

	/**
	 * Rows 11 and 13 get 12 as their referrer. Row 12 itself and row 15 stay at 0.
	 */
	@Test
	public void refersTheRespondentsOtherResponseGroups() throws Exception {
		service.referResponseGroups(12, "alice");
		assertEquals(12, service.findReviewRowOnly(11).getReferrerQueueId());
		assertEquals(12, service.findReviewRowOnly(13).getReferrerQueueId());
		assertEquals(0, service.findReviewRowOnly(12).getReferrerQueueId());
		assertEquals(0, service.findReviewRowOnly(15).getReferrerQueueId());
	}

	/**
	 * Confirming turns alice's Queued Valid on 13 into Valid and her Queued Invalid on 14 into
	 * Invalid. Only row 15, which is not alice's, is still queued.
	 */
	@Test
	public void confirmsTheUsersQueuedResults() throws Exception {
		service.setReviewResultAjax(14, "Queued Invalid", "alice");
		service.confirmReviewedAndQueued("alice");
		assertEquals("Valid", service.findReviewRowOnly(13).getReviewResult());
		assertEquals("Invalid", service.findReviewRowOnly(14).getReviewResult());
		assertArrayEquals(new int[] { 15 }, ids(service.findAllQueuedRows()));
	}
}
