/*
 * Reads and updates a respondent review queue kept in the database and returns its rows as beans
 * for a review screen. Each query or update runs on a connection from findConnection, which has
 * auto-commit off and is closed in finally. The private overloads take that connection, so one
 * call can run several statements on it. Loading a queue row can also fill in its questions, each
 * question's response threads, and each thread's parameter columns, which are chosen per question
 * from question_parameters. The navigation methods re-run the same ordered queue query and step
 * one place through it, while the write methods call stored procedures and commit.
 */
package trx.service.response;

import com.targetrx.common.util.AppConfigUtil;
import com.targetrx.db.common.service.DBConnectionFactory;
import com.targetrx.project.common.exception.UnfoundObjectException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;

import trx.bean.response.QuestionLabel;
import trx.bean.response.QuestionResponseReview;
import trx.bean.response.RespondentReviewResult;
import trx.bean.response.RespondentReviewRow;
import trx.bean.response.ResponseGroupQuestion;
import trx.bean.response.ResponsePk;
import trx.bean.response.ResponseThreadDisplay;
import trx.bean.response.ResponseThreadParameter;

/**
 * One instance is shared by all callers, and its only changeable state is connectionName, so that
 * state is shared by every caller too.
 */
public class RespondentReviewService {
	
	/**
	 * Created eagerly when the class loads. The private constructor makes getInstance the only way
	 * to reach it.
	 */
	private static RespondentReviewService service = 
		new RespondentReviewService();
	/**
	 * Stays null until findConnection reads it from configuration or setConnectionName assigns it.
	 * Once it is non-null it is never read from configuration again.
	 */
	private String connectionName;
	private Logger log = Logger.getLogger(getClass());

	private RespondentReviewService() { }
	
	/**
	 * Returns the one instance created when the class loaded.
	 */
	public static RespondentReviewService getInstance() {
		return service;
	}

	/**
	 * Each call returns a new connection from the factory with auto-commit off. Nothing written on
	 * it lasts unless the caller commits: the read methods close without committing, and the write
	 * methods commit before closing.
	 */
	private Connection findConnection() throws Exception {
		// Configuration is read only on the first call. A name passed to setConnectionName
		// beforehand wins and is never overwritten here.
		if (connectionName == null) {
			connectionName = AppConfigUtil.getConfigurationVariable(
					"ToolsBacklot","database");
		}
		Connection c = DBConnectionFactory.getConnection(connectionName);
		// Because auto-commit is off here, every write method ends with an explicit commit.
		c.setAutoCommit(false);
		return c;
	}

	/**
	 * Sets the connection name on the shared instance, so it affects every later call from any
	 * caller.
	 */
	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}
	
	/**
	 * Loads one question_response_review row by its id and returns null, not an exception, when no
	 * row matches. The six key columns go into a ResponsePk and the other columns go onto the
	 * bean. Timestamps come back as java.sql.Timestamp, or null where the column is null.
	 */
	public QuestionResponseReview findQuestionResponseReview(
			int responseReviewId) throws Exception {
		QuestionResponseReview response = null;
		ResponsePk primaryKey;
		Connection c = null;
		PreparedStatement ps = null;
		// response_review_id is the only bind variable. The six key columns are selected together
		// with the text, codes, result and audit timestamps.
		String s = "SELECT program_event_id, "
				+ "            event_id, "
				+ "            targetrx_id, "
				+ "            question_id, "
				+ "            question_seq_no, "
				+ "            thread_no, "
				+ "            response_orig_str, "
				+ "            source_code, "
				+ "            status_code, "
				+ "            review_result, "
				+ "            added_datetime, "
				+ "            added_user, "
				+ "            updated_datetime, "
				+ "            updated_user, "
				+ "            processed_datetime "
				+ "FROM question_response_review "
				+ "WHERE response_review_id = ?";
		try {
			c = findConnection();
			ps = c.prepareStatement(s);
			ps.setInt(1, responseReviewId);
			ResultSet rs = ps.executeQuery();
			// Only the first matching row is read, so at most one bean is built for the id.
			if (rs.next()) {
				primaryKey = new ResponsePk();
				primaryKey.setProgramEventId(rs.getInt("program_event_id"));
				primaryKey.setEventId(rs.getInt("event_id"));
				primaryKey.setTargetrxId(rs.getInt("targetrx_id"));
				primaryKey.setQuestionId(rs.getInt("question_id"));
				primaryKey.setQuestionSeqNo(rs.getInt("question_seq_no"));
				primaryKey.setThreadNo(rs.getInt("thread_no"));
				
				response = new QuestionResponseReview();
				response.setResponsePk(primaryKey);
				response.setResponseOrigStr(rs.getString("response_orig_str"));
				response.setSourceCode(rs.getString("source_code"));
				response.setStatusCode(rs.getString("status_code"));
				response.setReviewResult(rs.getString("review_result"));
				response.setAddedDatetime(rs.getTimestamp("added_datetime"));
				response.setAddedUser(rs.getString("added_user"));
				response.setUpdatedDatetime(rs.getTimestamp("updated_datetime"));
				response.setUpdatedUser(rs.getString("updated_user"));
				response.setProcessedDatetime(rs.getTimestamp("processed_datetime"));
			}
		} catch(SQLException e) {
			// The exception is logged and rethrown unchanged, so callers still receive the
			// SQLException.
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			// Under JDBC, closing the statement also closes its result set, which is why rs is not
			// closed separately. The statement is closed before the connection.
			if (ps != null) ps.close();
			if (c != null) c.close();
		}
		
		return response;
	}
	
	/**
	 * Returns the review_queue_id at the head of the user's queue. The queue holds rows whose
	 * result type is pending, or queued with this user as reviewer, ordered by study type and then
	 * the respondent and module keys. When no row qualifies, the caller gets 0.
	 */
	public int findFirstInQueueForUser(
			String userName) throws Exception {
		Connection c = null;
		PreparedStatement ps = null;
		int reviewQueueId = 0;
		// only the first row of the ordered result is read
		String s = "SELECT review_queue_id "
				+ "FROM respondent_review_queue a, " 
				+ "         program_facts b "
				+ "WHERE a.program_event_id = b.program_event_id "
				+ "AND (RespondentReviewQueue.findResultType(review_result) = RESPONDENTREVIEWQUEUE.RESULT_PENDING" 
				+ " "
				+ "  OR (RespondentReviewQueue.findResultType(review_result) = RESPONDENTREVIEWQUEUE.RESULT_TYPE_QUEUE"
				+ " " 
				+ "   AND reviewed_user = ?)) "
				+ "ORDER BY b.study_type_code, " 
				+ "a.program_event_id, "
				+ "a.targetrx_id, "
				+ "a.event_id, "
				+ "a.market_par_id, "
				+ "a.product_par_id, " 
				+ "a.module_type_code";

		try {
			c = findConnection();
			ps = c.prepareStatement(s);
			// The user name is the only bind variable. It fills the reviewed_user test inside the
			// queued branch.
			ps.setString(1, userName);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				reviewQueueId = rs.getInt("review_queue_id");
			}
		} catch(SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (ps != null) ps.close();
			if (c != null) c.close();
		}
		
		return reviewQueueId;
	}
	
	/**
	 * Loads one queue row joined to its program facts and to the events table twice, once as the
	 * program event and once as the event, so both labels come back. Throws UnfoundObjectException
	 * when the id matches nothing. When populateQuestions is true it also fills in the questions
	 * on the same connection before closing it.
	 */
	public RespondentReviewRow findReviewRow(
			int reviewQueueId,
			boolean populateQuestions) throws Exception {
		Connection c = null;
		PreparedStatement ps = null;
		RespondentReviewRow reviewRow = null;
		String s = "SELECT f.study_type_code, "
				+ "            a.program_event_id, "
				+ "            p.event_label as program_label, "
				+ "            a.event_id, "
				+ "            e.event_label, "
				+ "            targetrx_id, "
				+ "            market_par_id, "
				+ "            PARAMETER_UTIL.GET_PARAMETER_VALUE(market_par_id) as market, "
				+ "            product_par_id, "
				+ "            PARAMETER_UTIL.GET_PARAMETER_VALUE(product_par_id) as product, "
				+ "            module_type_code, "
				+ "            source_code, "
				+ "            review_result, "
				+ "            added_datetime, "
				+ "            added_user, "
				+ "            reviewed_datetime, "
				+ "            reviewed_user, "
				+ "            referrer_queue_id, "
				+ "            processed_datetime, "
				+ "            ModuleThreadKey.isProductKey(module_type_code) as is_product_key "
				+ "FROM respondent_review_queue a, "
				+ "         events p, "
				+ "         events e, "
				+ "         program_facts f "
				+ "WHERE review_queue_id = ? "
				+ "AND a.program_event_id = f.program_event_id "
				+ "AND a.program_event_id = p.event_id "
				+ "AND a.event_id = e.event_id";
		try {
			c = findConnection();
			ps = c.prepareStatement(s);
			ps.setInt(1, reviewQueueId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				reviewRow = new RespondentReviewRow();
				reviewRow.setStudyType(rs.getString("study_type_code"));
				// The id comes from the argument because the query does not select
				// review_queue_id.
				reviewRow.setReviewQueueId(reviewQueueId);
				reviewRow.setProgramEventId(rs.getInt("program_event_id"));
				reviewRow.setProgramLabel(rs.getString("program_label"));
				reviewRow.setEventId(rs.getInt("event_id"));
				reviewRow.setEventLabel(rs.getString("event_label"));
				reviewRow.setTargetrxId(rs.getInt("targetrx_id"));
				reviewRow.setMarketParId(rs.getInt("market_par_id"));
				reviewRow.setMarket(rs.getString("market"));
				reviewRow.setProductParId(rs.getInt("product_par_id"));
				reviewRow.setProduct(rs.getString("product"));
				reviewRow.setModuleTypeCode(rs.getString("module_type_code"));
				reviewRow.setSourceCode(rs.getString("source_code"));
				reviewRow.setReviewResult(rs.getString("review_result"));
				reviewRow.setAddedDatetime(rs.getTimestamp("added_datetime"));
				reviewRow.setAddedUser(rs.getString("added_user"));
				reviewRow.setReviewedDatetime(rs.getTimestamp("reviewed_datetime"));
				reviewRow.setReviewedUser(rs.getString("reviewed_user"));
				// getInt returns 0 when referrer_queue_id is null.
				reviewRow.setReferrerQueueId(rs.getInt("referrer_queue_id"));
				reviewRow.setProcessedDatetime(rs.getTimestamp("processed_datetime"));
				// Only the exact string "Y" marks the row as product keyed. That flag later adds
				// the product parameter filter to the audit queries.
				reviewRow.setProductKey("Y".equals(rs.getString("is_product_key")));
			}
			
			// This is raised inside try, so finally still closes the statement and connection. It
			// is not a SQLException, so the catch does not log it.
			if (reviewRow == null) {
				throw new UnfoundObjectException(
						"No data was found for review queue id = " + reviewQueueId);
			}
			
			// Audit study rows are filtered by market, and by product when keyed. Other rows load
			// every question group for the respondent and event. The populate methods run their
			// own statements on c while ps is still open.
			if (populateQuestions) {
				if (RespondentReviewRow.STUDY_TYPE_AUDIT.equals(reviewRow.getStudyType())) { 
					populateAuditQuestions(c, reviewRow);
				} else {
					populateNonAuditQuestions(c, reviewRow);
				}
			}
		} catch(SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (ps != null) ps.close();
			if (c != null) c.close();
		}
		
		return reviewRow;
	}
	
	/**
	 * Does the same lookup as findReviewRow but skips the question, thread and parameter queries.
	 */
	public RespondentReviewRow findReviewRowOnly(
			int reviewQueueId) throws Exception {
		return findReviewRow(reviewQueueId, false);
	}
	
	/**
	 * Public entry for loading audit questions onto a row that was already fetched, for example by
	 * findReviewRowOnly. The row must already carry its program event, event, respondent, market,
	 * module and, when product keyed, product ids, because these are the bind values.
	 */
	public void populateAuditQuestions(RespondentReviewRow reviewRow) throws Exception {
		Connection c = null;
		
		try {
			c = findConnection();
			populateAuditQuestions(c, reviewRow);
		} catch (SQLException e) {
			throw e;
		} finally {
			if (c != null) c.close();
		}
	}
	
	/**
	 * Public entry for loading non-audit questions onto a row that was already fetched. Only the
	 * row's program event, event and respondent ids are used as bind values.
	 */
	public void populateNonAuditQuestions(RespondentReviewRow reviewRow) throws Exception {
		Connection c = null;
		
		try {
			c = findConnection();
			populateNonAuditQuestions(c, reviewRow);
		} catch (SQLException e) {
			throw e;
		} finally {
			if (c != null) c.close();
		}
	}
	
	/**
	 * Builds the question list for an audit row. There is one result row per distinct combination
	 * of label, display and type code, parameter numbers, question id, sequence, and asked and
	 * answered times, and thread_count is the number of response_facts rows in that group. ANCHOR
	 * type and VI display questions are excluded. A second query per question loads its threads,
	 * so the number of queries grows with the number of questions.
	 */
	private void populateAuditQuestions(
			Connection c, 
			RespondentReviewRow reviewRow) throws Exception {
		ResponseGroupQuestion question;
		QuestionLabel questionLabel;
		List<ResponseGroupQuestion> questions = new ArrayList<ResponseGroupQuestion>();
		TreeSet<Date> askedDatetimes = new TreeSet<Date>();
		TreeSet<Date> answeredDatetimes = new TreeSet<Date>();
		PreparedStatement ps = null;
		String s = "SELECT a.survey_question_label, "
				+ "            b.group_question_label, "
				+ "            count(*) as thread_count, "
				+ "            c.question_display_code, "
				+ "            c.question_type_code, "
				+ "            SurveyContent.getResponseParNo(a.program_event_id, a.event_id, a.question_id, a.occurrence_no) as response_par_no, "
				+ "            RFactsNx.getMarketParNo(b.survey_id, b.survey_version_no, b.question_id, b.occurrence_no) as market_par_no, "
				+ "            RFactsNx.getProductParNo(b.survey_id, b.survey_version_no, b.question_id, b.occurrence_no) as product_par_no, "
				+ "            a.question_id, "
				+ "            a.question_seq_no, "
				+ "            a.question_asked_datetime, "
				+ "            a.question_answered_datetime "
				+ "FROM response_facts a, "
				+ "         event_module_content b, "
				+ "         question_repository c "
				+ "WHERE a.program_event_id = ? "
				+ "AND a.event_id = ? "
				+ "AND a.targetrx_id = ? "
				+ "AND RFactsNx.getRFactsMarketParId(a.rowid) = ? "
				+ "AND a.program_event_id = b.program_event_id "
				+ "AND a.event_id = b.event_id "
				+ "AND a.survey_id = b.survey_id "
				+ "AND a.survey_version_no = b.survey_version_no "
				+ "AND a.question_id = b.question_id "
				+ "AND a.question_id = c.question_id "
				+ "AND a.occurrence_no = b.occurrence_no "
				+ "AND b.module_type_code = ? "
				+ "AND a.question_type_code <> ? "
				+ "AND a.question_display_code <> ? ";
		// The product condition is appended before GROUP BY, so its placeholder is the eighth,
		// after the seven fixed ones. The same isProductKey test must guard the setInt below, or
		// the placeholders and the bound values will not line up.
		if (reviewRow.isProductKey()) {
			s += "AND RFactsNx.getRFactsProductParId(a.rowid) = ? ";
		}
		s += "GROUP BY a.survey_question_label, " 
				+ "                b.group_question_label, "
				+ "                c.question_display_code, "
				+ "                c.question_type_code, "
				+ "                SurveyContent.getResponseParNo(a.program_event_id, a.event_id, a.question_id, a.occurrence_no), "
				+ "                RFactsNx.getMarketParNo(b.survey_id, b.survey_version_no, b.question_id, b.occurrence_no), "
				+ "                RFactsNx.getProductParNo(b.survey_id, b.survey_version_no, b.question_id, b.occurrence_no), "
				+ "                a.question_id, "
				+ "                a.question_seq_no, "
				+ "                a.question_asked_datetime, "
				+ "                a.question_answered_datetime ";

		try {
			ps = c.prepareStatement(s);
			ps.setInt(1, reviewRow.getProgramEventId());
			ps.setInt(2, reviewRow.getEventId());
			ps.setInt(3, reviewRow.getTargetrxId());
			ps.setInt(4, reviewRow.getMarketParId());
			ps.setString(5, reviewRow.getModuleTypeCode());
			// Positions 6 and 7 fill the two <> conditions, so question type ANCHOR and display
			// code VI are left out.
			ps.setString(6, "ANCHOR");
			ps.setString(7, "VI");
			if (reviewRow.isProductKey()) {
				ps.setInt(8, reviewRow.getProductParId());
			}
			
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				questionLabel = new QuestionLabel();
				questionLabel.setSurveyQuestionLabel(rs.getString("survey_question_label"));
				questionLabel.setGroupQuestionLabel(rs.getString("group_question_label"));
				
				question = new ResponseGroupQuestion();
				question.setQuestionLabel(questionLabel);
				question.setThreadCount(rs.getInt("thread_count"));
				question.setQuestionDisplayCode(rs.getString("question_display_code"));
				question.setQuestionTypeCode(rs.getString("question_type_code"));
				question.setResponseParNo(rs.getInt("response_par_no"));
				question.setMarketParNo(rs.getInt("market_par_no"));
				question.setProductParNo(rs.getInt("product_par_no"));
				question.setQuestionId(rs.getInt("question_id"));
				question.setQuestionSeqNo(rs.getInt("question_seq_no"));
				
				// Threads are fetched while rs is still open, on the same connection, using the
				// market and product parameter numbers just read from this row.
				question.setResponses(findAuditResponseThreads(c, reviewRow, question));
				
				questions.add(question);
				
				// Both sets stay sorted, so first() gives the earliest asked time and last() the
				// latest answered time. Duplicate times collapse without changing either. A question
				// not answered yet has no answered time to add.
				askedDatetimes.add(rs.getTimestamp("question_asked_datetime"));
				Date answeredDatetime = rs.getTimestamp("question_answered_datetime");
				if (answeredDatetime != null) {
					answeredDatetimes.add(answeredDatetime);
				}
			}
			
			// Each row adds an asked time, so with no rows the row's min and max dates are left
			// untouched. With no question answered yet, the max answered date is null.
			if (!askedDatetimes.isEmpty()) {
				Date minAskedDatetime = askedDatetimes.first();
				Date maxAnsweredDatetime = answeredDatetimes.isEmpty() ? null : answeredDatetimes.last();
				reviewRow.setMinQuestionAsked(minAskedDatetime);
				reviewRow.setMaxQuestionAnswered(maxAnsweredDatetime);
			}
		    
			// Closed here rather than in finally. If an exception skips this line, closing ps in
			// finally still releases the result set.
			rs.close();
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (ps != null) ps.close();
		}
		
		// Runs after the statement is closed. When no rows came back, the row's questions are set
		// to null rather than an empty array.
		reviewRow.setQuestions(toArrayAndSetParameters(questions));
	}

	/**
	 * Has the same shape as the audit loader but filters only by program event, event and
	 * respondent, with no market, module or product condition. So every question group in
	 * response_facts for that respondent and event is listed, except those with ANCHOR type or VI
	 * display.
	 */
	private void populateNonAuditQuestions(
			Connection c, 
			RespondentReviewRow reviewRow) throws Exception {
		ResponseGroupQuestion question;
		QuestionLabel questionLabel;
		List<ResponseGroupQuestion> questions = new ArrayList<ResponseGroupQuestion>();
		TreeSet<Date> askedDatetimes = new TreeSet<Date>();
		TreeSet<Date> answeredDatetimes = new TreeSet<Date>();
		PreparedStatement ps = null;
		String s = "SELECT a.survey_question_label, "
				+ "            b.group_question_label, "
				+ "            count(*) as thread_count, "
				+ "            c.question_display_code, "
				+ "            c.question_type_code, "
				+ "            SurveyContent.getResponseParNo(a.program_event_id, a.event_id, a.question_id, a.occurrence_no) as response_par_no, "
				+ "            RFactsNx.getMarketParNo(b.survey_id, b.survey_version_no, b.question_id, b.occurrence_no) as market_par_no, "
				+ "            RFactsNx.getProductParNo(b.survey_id, b.survey_version_no, b.question_id, b.occurrence_no) as product_par_no, "
				+ "            a.question_id, "
				+ "            a.question_seq_no, "
				+ "            a.question_asked_datetime, "
				+ "            a.question_answered_datetime "
				+ "FROM response_facts a, "
				+ "         event_module_content b, "
				+ "         question_repository c "
				+ "WHERE a.program_event_id = ? "
				+ "AND a.event_id = ? "
				+ "AND a.targetrx_id = ? "
				+ "AND a.program_event_id = b.program_event_id "
				+ "AND a.event_id = b.event_id "
				+ "AND a.survey_id = b.survey_id "
				+ "AND a.survey_version_no = b.survey_version_no "
				+ "AND a.question_id = b.question_id "
				+ "AND a.question_id = c.question_id "
				+ "AND a.occurrence_no = b.occurrence_no "
				+ "AND a.question_type_code <> ? "
				+ "AND a.question_display_code <> ? "
				+ "GROUP BY a.survey_question_label, " 
				+ "                b.group_question_label, "
				+ "                c.question_display_code, "
				+ "                c.question_type_code, "
				+ "                SurveyContent.getResponseParNo(a.program_event_id, a.event_id, a.question_id, a.occurrence_no), "
				+ "                RFactsNx.getMarketParNo(b.survey_id, b.survey_version_no, b.question_id, b.occurrence_no), "
				+ "                RFactsNx.getProductParNo(b.survey_id, b.survey_version_no, b.question_id, b.occurrence_no), "
				+ "                a.question_id, "
				+ "                a.question_seq_no, "
				+ "                a.question_asked_datetime, "
				+ "                a.question_answered_datetime ";

		try {
			ps = c.prepareStatement(s);
			ps.setInt(1, reviewRow.getProgramEventId());
			ps.setInt(2, reviewRow.getEventId());
			ps.setInt(3, reviewRow.getTargetrxId());
			// Here the ANCHOR and VI exclusions take positions 4 and 5, because this query has no
			// market or module placeholders.
			ps.setString(4, "ANCHOR");
			ps.setString(5, "VI");
			
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				questionLabel = new QuestionLabel();
				questionLabel.setSurveyQuestionLabel(rs.getString("survey_question_label"));
				questionLabel.setGroupQuestionLabel(rs.getString("group_question_label"));
				
				question = new ResponseGroupQuestion();
				question.setQuestionLabel(questionLabel);
				question.setThreadCount(rs.getInt("thread_count"));
				question.setQuestionDisplayCode(rs.getString("question_display_code"));
				question.setQuestionTypeCode(rs.getString("question_type_code"));
				question.setResponseParNo(rs.getInt("response_par_no"));
				question.setMarketParNo(rs.getInt("market_par_no"));
				question.setProductParNo(rs.getInt("product_par_no"));
				question.setQuestionId(rs.getInt("question_id"));
				question.setQuestionSeqNo(rs.getInt("question_seq_no"));
				
				// Threads for a non-audit question are matched only by survey question label.
				question.setResponses(findNonAuditResponseThreads(c, reviewRow, question));
				
				questions.add(question);
				
				askedDatetimes.add(rs.getTimestamp("question_asked_datetime"));
				Date answeredDatetime = rs.getTimestamp("question_answered_datetime");
				if (answeredDatetime != null) {
					answeredDatetimes.add(answeredDatetime);
				}
			}
			
			// Applies the same min and max rule as the audit loader. An empty result leaves the
			// row's dates as they were.
			if (!askedDatetimes.isEmpty()) {
				Date minAskedDatetime = askedDatetimes.first();
				Date maxAnsweredDatetime = answeredDatetimes.isEmpty() ? null : answeredDatetimes.last();
				reviewRow.setMinQuestionAsked(minAskedDatetime);
				reviewRow.setMaxQuestionAnswered(maxAnsweredDatetime);
			}
		    
			rs.close();
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (ps != null) ps.close();
		}
		
		reviewRow.setQuestions(toArrayAndSetParameters(questions));
	}
	
	/**
	 * Copies the list into an array and gives each question a parameter layout taken from its
	 * first thread. The layout holds the category code, parameter id and number of each of that
	 * thread's parameters, but not the value string. A question with no threads gets null
	 * parameters, and an empty list returns null rather than a zero-length array. Example: if
	 * thread 0 has parameters numbered 2 and 5, the question gets a two-element array with numbers
	 * 2 and 5.
	 */
	private ResponseGroupQuestion[] toArrayAndSetParameters(
			List<ResponseGroupQuestion> questions) {
		ResponseThreadParameter[] parameters;
		ResponseThreadParameter[] questionParameters = null;
		ResponseGroupQuestion[] questionArray = null;
		if (questions.size() > 0) {
			questionArray = new ResponseGroupQuestion[questions.size()];
			
			for (int i = 0; i < questions.size(); i++) {
				questionArray[i] = questions.get(i);
				// Reset for each question so that a question with no threads does not inherit the
				// previous question's parameters.
				questionParameters = null;
				ResponseThreadDisplay[] responses = questionArray[i].getResponses();
				if (responses != null && responses.length > 0) {
					// Only the first thread's parameters are copied. Each thread's own list came
					// from findQuestionParameterNos for that thread's question id.
					parameters = responses[0].getParameters();
					
					questionParameters = new ResponseThreadParameter[parameters.length];
					for (int x = 0; x < parameters.length; x++) {
						// New objects are created rather than reusing the thread's, so the
						// question layout carries no value strings.
						questionParameters[x] = new ResponseThreadParameter();
						questionParameters[x].setCategoryCode(parameters[x].getCategoryCode());
						questionParameters[x].setParameterId(parameters[x].getParameterId());
						questionParameters[x].setParameterNo(parameters[x].getParameterNo());
					}
				}
				questionArray[i].setQuestionParameters(questionParameters);
			}
			
		}
		
		return questionArray;
	}
	
	/**
	 * Loads the response_facts rows of one audit question: same respondent and event, matching
	 * survey question label, and the market parameter id found in the column named by the
	 * question's market parameter number. Example: a market par no of 3 makes the condition
	 * par3_parameter_id = ?, bound to the row's market par id. Rows are ordered by thread number.
	 */
	private ResponseThreadDisplay[] findAuditResponseThreads(
			Connection c,
			RespondentReviewRow reviewRow,
			ResponseGroupQuestion question) throws SQLException {
		List<ResponseThreadDisplay> responses = null;
		ResultSet rs;
		PreparedStatement ps = null;
		String s = "SELECT PROGRAM_EVENT_ID, "
				+ "            EVENT_ID, "
				+ "            TARGETRX_ID, "
				+ "            QUESTION_ID, "
				+ "            QUESTION_SEQ_NO, "
				+ "            THREAD_NO, "
				+ "            RespondentReviewQueue.isResponseBad(program_event_id, event_id, targetrx_id, question_id, question_seq_no, thread_no) as is_response_bad, "
				+ "            SURVEY_ID, "
				+ "            USABILITY_RATING, "
				+ "            SURVEY_QUESTION_LABEL, "
				+ "            QUESTION_TEXT_ACTUAL, "
				+ "            QUESTION_ANSWERED_DATETIME, "
				+ "            OCCURRENCE_NO, "
				+ "            QUESTION_VERSION, "
				+ "            QUESTION_TYPE_CODE, "
				+ "            RESPONSE_VALUE_STRING, "
				+ "            RESPONSE_MAPPING_VALUE, "
				+ "            SURVEY_VERSION_NO, "
				+ "            QUESTION_DISPLAY_CODE, "
				+ "            FACT_TYPE_CODE, "
				+ "            PAR1_CATEGORY_CODE, PAR1_PARAMETER_ID, PAR1_VALUE_STRING, "
				+ "            PAR2_CATEGORY_CODE, PAR2_PARAMETER_ID, PAR2_VALUE_STRING, "
				+ "            PAR3_CATEGORY_CODE, PAR3_PARAMETER_ID, PAR3_VALUE_STRING, "
				+ "            PAR4_CATEGORY_CODE, PAR4_PARAMETER_ID, PAR4_VALUE_STRING, "
				+ "            PAR5_CATEGORY_CODE, PAR5_PARAMETER_ID, PAR5_VALUE_STRING, "
				+ "            PAR6_CATEGORY_CODE, PAR6_PARAMETER_ID, PAR6_VALUE_STRING, "
				+ "            PAR7_CATEGORY_CODE, PAR7_PARAMETER_ID, PAR7_VALUE_STRING, "
				+ "            PAR8_CATEGORY_CODE, PAR8_PARAMETER_ID, PAR8_VALUE_STRING, "
				+ "            PAR9_CATEGORY_CODE, PAR9_PARAMETER_ID, PAR9_VALUE_STRING, "
				+ "            PAR10_CATEGORY_CODE, PAR10_PARAMETER_ID, PAR10_VALUE_STRING, "
				+ "            PAR11_CATEGORY_CODE, PAR11_PARAMETER_ID, PAR11_VALUE_STRING, "
				+ "            PAR12_CATEGORY_CODE, PAR12_PARAMETER_ID, PAR12_VALUE_STRING "
				+ "FROM response_facts "
				+ "WHERE program_event_id = ? "
				+ "AND event_id = ? "
				+ "AND targetrx_id = ? "
				+ "AND par" + question.getMarketParNo() + "_parameter_id = ? "
				+ "AND survey_question_label = ? ";
		// When the row is product keyed, a second column of the same kind is named from the
		// product par no and bound at position 6.
		if (reviewRow.isProductKey()) {
			s += "AND par" + question.getProductParNo() + "_parameter_id = ? ";
		}
		s += "ORDER BY thread_no";
		try {
			ps = c.prepareStatement(s);
			ps.setInt(1, reviewRow.getProgramEventId());
			ps.setInt(2, reviewRow.getEventId());
			ps.setInt(3, reviewRow.getTargetrxId());
			ps.setInt(4, reviewRow.getMarketParId());
			ps.setString(5, question.getQuestionLabel().getSurveyQuestionLabel());
			if (reviewRow.isProductKey()) {
				ps.setInt(6, reviewRow.getProductParId());
			}
			
			rs = ps.executeQuery();
			// The helper reads and closes rs, and runs its own parameter-number query on c for
			// each thread.
			responses = populateResponseThreadRows(c, rs);
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (ps != null) ps.close();
		}
		// The conversion happens after the finally block. toArray, given an array of exactly the
		// right size, fills and returns that same array.
		ResponseThreadDisplay[] responsesArray = new ResponseThreadDisplay[responses.size()];
		return responses.toArray(responsesArray);
	}
	
	/**
	 * Non-audit version: returns all response_facts rows for the respondent, event and label with
	 * no parameter filter. They are ordered by question_seq_no and then thread_no, so rows with
	 * the same sequence stay together.
	 */
	private ResponseThreadDisplay[] findNonAuditResponseThreads(
			Connection c,
			RespondentReviewRow reviewRow,
			ResponseGroupQuestion question) throws SQLException {
		List<ResponseThreadDisplay> responses = null;
		ResultSet rs;
		PreparedStatement ps = null;
		String s = "SELECT PROGRAM_EVENT_ID, "
				+ "            EVENT_ID, "
				+ "            TARGETRX_ID, "
				+ "            QUESTION_ID, "
				+ "            QUESTION_SEQ_NO, "
				+ "            THREAD_NO, "
				+ "            RespondentReviewQueue.isResponseBad(program_event_id, event_id, targetrx_id, question_id, question_seq_no, thread_no) as is_response_bad, "
				+ "            SURVEY_ID, "
				+ "            USABILITY_RATING, "
				+ "            SURVEY_QUESTION_LABEL, "
				+ "            QUESTION_TEXT_ACTUAL, "
				+ "            QUESTION_ANSWERED_DATETIME, "
				+ "            OCCURRENCE_NO, "
				+ "            QUESTION_VERSION, "
				+ "            QUESTION_TYPE_CODE, "
				+ "            RESPONSE_VALUE_STRING, "
				+ "            RESPONSE_MAPPING_VALUE, "
				+ "            SURVEY_VERSION_NO, "
				+ "            QUESTION_DISPLAY_CODE, "
				+ "            FACT_TYPE_CODE, "
				+ "            PAR1_CATEGORY_CODE, PAR1_PARAMETER_ID, PAR1_VALUE_STRING, "
				+ "            PAR2_CATEGORY_CODE, PAR2_PARAMETER_ID, PAR2_VALUE_STRING, "
				+ "            PAR3_CATEGORY_CODE, PAR3_PARAMETER_ID, PAR3_VALUE_STRING, "
				+ "            PAR4_CATEGORY_CODE, PAR4_PARAMETER_ID, PAR4_VALUE_STRING, "
				+ "            PAR5_CATEGORY_CODE, PAR5_PARAMETER_ID, PAR5_VALUE_STRING, "
				+ "            PAR6_CATEGORY_CODE, PAR6_PARAMETER_ID, PAR6_VALUE_STRING, "
				+ "            PAR7_CATEGORY_CODE, PAR7_PARAMETER_ID, PAR7_VALUE_STRING, "
				+ "            PAR8_CATEGORY_CODE, PAR8_PARAMETER_ID, PAR8_VALUE_STRING, "
				+ "            PAR9_CATEGORY_CODE, PAR9_PARAMETER_ID, PAR9_VALUE_STRING, "
				+ "            PAR10_CATEGORY_CODE, PAR10_PARAMETER_ID, PAR10_VALUE_STRING, "
				+ "            PAR11_CATEGORY_CODE, PAR11_PARAMETER_ID, PAR11_VALUE_STRING, "
				+ "            PAR12_CATEGORY_CODE, PAR12_PARAMETER_ID, PAR12_VALUE_STRING "
				+ "FROM response_facts "
				+ "WHERE program_event_id = ? "
				+ "AND event_id = ? "
				+ "AND targetrx_id = ? "
				+ "AND survey_question_label = ? "
				+ "ORDER BY question_seq_no, thread_no";
		try {
			ps = c.prepareStatement(s);
			ps.setInt(1, reviewRow.getProgramEventId());
			ps.setInt(2, reviewRow.getEventId());
			ps.setInt(3, reviewRow.getTargetrxId());
			ps.setString(4, question.getQuestionLabel().getSurveyQuestionLabel());
			
			rs = ps.executeQuery();
			responses = populateResponseThreadRows(c, rs);
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (ps != null) ps.close();
		}
		ResponseThreadDisplay[] responsesArray = new ResponseThreadDisplay[responses.size()];
		return responses.toArray(responsesArray);
	}
	
	/**
	 * Turns each row of a thread query into a ResponseThreadDisplay, keeping the result order. The
	 * six key columns become the ResponsePk, and the bad-response flag is true only for "Y". For
	 * the parameters it asks findQuestionParameterNos which of the parN columns apply to the
	 * thread's question, then reads the category, id and value of each. Example: numbers [1, 4]
	 * read the par1_* and par4_* columns into a two-element array with parameterNo 1 and 4.
	 */
	private List<ResponseThreadDisplay> populateResponseThreadRows(
			Connection c, ResultSet rs) throws SQLException {
		List<ResponseThreadDisplay> responses = new LinkedList<ResponseThreadDisplay>();
		int parameterNo;
		String categoryCode, valueString;
		int parameterId;
		while (rs.next()) {
			ResponsePk primaryKey = new ResponsePk();
			primaryKey.setProgramEventId(rs.getInt("program_event_id"));
			primaryKey.setEventId(rs.getInt("event_id"));
			primaryKey.setTargetrxId(rs.getInt("targetrx_id"));
			primaryKey.setQuestionId(rs.getInt("question_id"));
			primaryKey.setQuestionSeqNo(rs.getInt("question_seq_no"));
			primaryKey.setThreadNo(rs.getInt("thread_no"));
			
			ResponseThreadDisplay thread = new ResponseThreadDisplay();
			thread.setResponseBad("Y".equals(rs.getString("is_response_bad")));
			thread.setPrimaryKey(primaryKey);
			thread.setSurveyId(rs.getInt("survey_id"));
			thread.setUsabilityRating(rs.getInt("usability_rating"));
			thread.setSurveyQuestionLabel(rs.getString("survey_question_label"));
			thread.setQuestionTextActual(rs.getString("question_text_actual"));
			thread.setQuestionAnsweredDatetime(rs.getTimestamp("question_answered_datetime"));
			thread.setOccurrenceNo(rs.getInt("occurrence_no"));
			thread.setQuestionVersion(rs.getInt("question_version"));
			thread.setQuestionTypeCode(rs.getString("question_type_code"));
			thread.setResponseValueString(rs.getString("response_value_string"));
			thread.setResponseMappingValue(rs.getString("response_mapping_value"));
			thread.setSurveyVersionNo(rs.getInt("survey_version_no"));
			thread.setQuestionDisplayCode(rs.getString("question_display_code"));
			thread.setFactTypeCode(rs.getString("fact_type_code"));
			
			// This query runs once per thread, even when consecutive threads share a question id.
			List<Integer> parameterNos = findQuestionParameterNos(c, primaryKey.getQuestionId());
			
			ResponseThreadParameter[] parameters = new ResponseThreadParameter[parameterNos.size()];
			for (int i = 0; i < parameterNos.size(); i++) {
				parameterNo = parameterNos.get(i);
				categoryCode = rs.getString("par" + parameterNo + "_category_code");
				// getInt returns 0 for a null parameter id.
				parameterId = rs.getInt("par" + parameterNo + "_parameter_id");
				valueString = rs.getString("par" + parameterNo + "_value_string");
				
				parameters[i] = new ResponseThreadParameter();
				parameters[i].setParameterNo(parameterNo);
				parameters[i].setCategoryCode(categoryCode);
				parameters[i].setParameterId(parameterId);
				parameters[i].setValueString(valueString);
			}
			
			thread.setParameters(parameters);
			
			responses.add(thread);
		}
		// rs is closed here, so callers must not read it after this method returns.
		rs.close();
		
		return responses;
	}
	
	/**
	 * Returns, in ascending order, the parameter numbers of a question that are flagged for
	 * extract. NVL maps a null flag to N, so only an explicit Y qualifies, and number 0 is always
	 * excluded. When no rows match, the list is empty and the thread gets a zero-length parameter
	 * array.
	 */
	private List<Integer> findQuestionParameterNos(
			Connection c, int questionId) throws SQLException {
		List<Integer> list = new LinkedList<Integer>();
		PreparedStatement ps = null;
		String s = "SELECT parameter_no " 
				+ "FROM question_parameters " 
				+ "WHERE question_id = ? " 
				+ "AND NVL(extract_flag, ?) = ? " 
				+ "AND parameter_no <> 0 " 
				+ "ORDER BY parameter_no"; 

		try {
			ps = c.prepareStatement(s);
			ps.setInt(1, questionId);
			// Position 2 is the NVL default, and position 3 is the value the flag is compared
			// against.
			ps.setString(2, "N");
			ps.setString(3, "Y");

			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				list.add(rs.getInt("parameter_no"));
			}
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (ps != null) ps.close();
		}
		
		return list;
	}

	/**
	 * Returns the id just before reviewQueueId in the user's ordered queue. Returns -1 when that
	 * id is first in the queue or is not in it.
	 */
	public int findPreviousReviewQueueId(
			int reviewQueueId,
			String userName) throws Exception {
		Connection c = null;
		int previousQueueId = -1;

		try {
			c = findConnection();
			previousQueueId = findNextOrPreviousReviewQueueId(c, reviewQueueId, userName, '<');
		} catch (SQLException e) {
			throw e;
		} finally {
			if (c != null) c.close();
		}
		
		return previousQueueId;
	}
	
	/**
	 * Returns the id just after reviewQueueId, or -1 when it is last. If reviewQueueId is not in
	 * the queue, the search index stays -1, so this returns the first id of the queue, or -1 if
	 * the queue is empty.
	 */
	public int findNextReviewQueueId(
			int reviewQueueId,
			String userName) throws Exception {
		Connection c = null;
		int nextQueueId = -1;

		try {
			c = findConnection();
			nextQueueId = findNextOrPreviousReviewQueueId(c, reviewQueueId, userName, '>');
		} catch (SQLException e) {
			throw e;
		} finally {
			if (c != null) c.close();
		}
		
		return nextQueueId;
	}

	// nextOrPrevious is '<' for the previous queue id and '>' for the next one
	private int findNextOrPreviousReviewQueueId(
			Connection c, 
			int reviewQueueId, 
			String userName,
			char nextOrPrevious) throws Exception {
		// nextOrPrevious is '<' for the previous id and '>' for the next. Rebuilds the whole list
		// with the same filter and order as findFirstInQueueForUser, then finds reviewQueueId by
		// linear search. Example: with list [40, 12, 77] and id 12 the index is 1, so '<' returns
		// 40 and '>' returns 77; with id 77, '>' returns -1.
		PreparedStatement ps = null;
		int nextOrPreviousQueueId = -1;
		List<Integer> list = new LinkedList<Integer>();
		int reviewQueueIndex = -1;
		String s = "SELECT review_queue_id "
				+ "FROM respondent_review_queue a, " 
				+ "         program_facts b "
				+ "WHERE a.program_event_id = b.program_event_id "
				+ "AND (RespondentReviewQueue.findResultType(review_result) = RESPONDENTREVIEWQUEUE.RESULT_PENDING" 
				+ " "
				+ "  OR (RespondentReviewQueue.findResultType(review_result) = RESPONDENTREVIEWQUEUE.RESULT_TYPE_QUEUE"
				+ " " 
				+ "   AND reviewed_user = ?)) "
				+ "ORDER BY b.study_type_code, " 
				+ "a.program_event_id, "
				+ "a.targetrx_id, "
				+ "a.event_id, "
				+ "a.market_par_id, "
				+ "a.product_par_id, " 
				+ "a.module_type_code";

		try {
			ps = c.prepareStatement(s);
			// The single bind variable is the same one used in findFirstInQueueForUser.
			ps.setString(1, userName);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				list.add(rs.getInt("review_queue_id"));
			}
			
			for (int x = 0; x < list.size(); x++) {
				// list.get returns an Integer, and == against the int unboxes it, so the
				// comparison is by value.
				if (list.get(x) == reviewQueueId) {
					reviewQueueIndex = x;
					break;
				}
			}
			
			// Any character other than '<' or '>' matches neither branch and returns -1.
			if (nextOrPrevious == '<') {
				if (reviewQueueIndex > 0) {
					nextOrPreviousQueueId = list.get(reviewQueueIndex - 1);
				}
			}
			if (nextOrPrevious == '>') {
				if ((reviewQueueIndex + 1) < list.size()) {
					nextOrPreviousQueueId = list.get(reviewQueueIndex + 1);
				}
			}

		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (ps != null) ps.close();
		}
		
		return nextOrPreviousQueueId;
	}
	
	/**
	 * Counts the rows in the user's queue: pending rows plus queued rows with this user as
	 * reviewer. The result type comes from joining review_results, whereas findFirstInQueueForUser
	 * calls findResultType. Returns 0 when nothing matches.
	 */
	public int findRespondentReviewRowcount(
			String userName) throws Exception {
		Connection c = null;
		PreparedStatement ps = null;
		int count = 0;
		String s = "SELECT COUNT(a.review_queue_id) as rowcount "
				+ "FROM respondent_review_queue a, "
				+ "         review_results b "
				+ "WHERE a.review_result = b.review_result "
				+ "AND (b.review_result_type = RespondentReviewQueue.RESULT_PENDING " 
				+ "  OR (b.review_result_type = RespondentReviewQueue.RESULT_TYPE_QUEUE "
				+ "AND reviewed_user = ?))";
		
		try {
			c = findConnection();
			ps = c.prepareStatement(s);
			ps.setString(1, userName);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				count = rs.getInt("rowcount");
			} 
		} catch(SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (ps != null) ps.close();
			if (c != null) c.close();
		}
		
		return count;
	}
	
	/**
	 * Returns every queued row of any reviewer plus all pending rows.
	 */
	public RespondentReviewRow[] findAllQueuedAndPendingRows() throws Exception {
		Connection c = null;
		RespondentReviewRow[] reviewRows = null;
		
		try {
			c = findConnection();
			reviewRows = findAllQueuedRows(c, true);
		} catch (SQLException e) {
			throw e;
		} finally {
			if (c != null) c.close();
		}
		
		return reviewRows;
	}
	
	/**
	 * Returns queued rows of every reviewer, without pending rows.
	 */
	public RespondentReviewRow[] findAllQueuedRows() throws Exception {
		Connection c = null;
		RespondentReviewRow[] reviewRows = null;
		
		try {
			c = findConnection();
			reviewRows = findAllQueuedRows(c, false);
		} catch (SQLException e) {
			throw e;
		} finally {
			if (c != null) c.close();
		}
		
		return reviewRows;
	}

	/**
	 * Shared query behind both listings, where showPending widens the result type test to pending
	 * or queued. The query has no bind variables, so no user filter applies. Rows come back in the
	 * same order as the navigation query, and an empty result gives an empty array.
	 */
	private RespondentReviewRow[] findAllQueuedRows(
			Connection c, boolean showPending) throws Exception {
		PreparedStatement ps = null;
		List<RespondentReviewRow> reviewRows = null;
		String s = "SELECT a.review_queue_id, "
				+ "            c.study_type_code, "
				+ "            a.program_event_id, "
				+ "            p.event_label as program_label, "
				+ "            a.event_id, "
				+ "            e.event_label, "
				+ "            a.targetrx_id, "
				+ "            a.market_par_id, "
				+ "            PARAMETER_UTIL.GET_PARAMETER_VALUE(market_par_id) as market, "
				+ "            a.product_par_id, "
				+ "            PARAMETER_UTIL.GET_PARAMETER_VALUE(product_par_id) as product, "
				+ "            a.module_type_code, "
				+ "            a.source_code, "
				+ "            a.review_result, "
				+ "            a.added_datetime, "
				+ "            a.added_user, "
				+ "            a.reviewed_datetime, "
				+ "            a.reviewed_user, "
				+ "            a.referrer_queue_id, "
				+ "            a.processed_datetime "
				+ "FROM respondent_review_queue a, "
				+ "         review_results b, "
				+ "         program_facts c, "
				+ "         events e, "
				+ "         events p "
				+ "WHERE a.review_result = b.review_result "
				+ "AND a.program_event_id = c.program_event_id "
				+ "AND a.program_event_id = p.event_id "
				+ "AND a.event_id = e.event_id ";
		// The OR is wrapped in parentheses so it stays inside the preceding AND conditions.
		if (showPending) {
			s += "AND (b.review_result_type = RespondentReviewQueue.RESULT_PENDING ";
			s += "  OR b.review_result_type = RespondentReviewQueue.RESULT_TYPE_QUEUE) ";
		} else {
			s += "AND b.review_result_type = RespondentReviewQueue.RESULT_TYPE_QUEUE ";
		}
		s += "ORDER BY c.study_type_code, a.program_event_id, a.targetrx_id, a.event_id, a.market_par_id, a.product_par_id, a.module_type_code";

		try {
			ps = c.prepareStatement(s);
			ResultSet rs = ps.executeQuery();
			reviewRows = populateRespondentReviewRows(rs);
		} catch(SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (ps != null) ps.close();
		}
		RespondentReviewRow[] rowArray = new RespondentReviewRow[reviewRows.size()];
		return reviewRows.toArray(rowArray);
	}

	/**
	 * Returns the user's queued rows plus pending rows of any reviewer, which is the same set that
	 * findRespondentReviewRowcount counts.
	 */
	public RespondentReviewRow[] findUserQueuedAndPendingRows(String userName) throws Exception {
		Connection c = null;
		RespondentReviewRow[] reviewRows = null;
		
		try {
			c = findConnection();
			reviewRows = findUserQueuedRows(c, userName, true);
		} catch (SQLException e) {
			throw e;
		} finally {
			if (c != null) c.close();
		}
		
		return reviewRows;
	}
	
	/**
	 * Returns only the rows queued with this user as reviewer.
	 */
	public RespondentReviewRow[] findUserQueuedRows(String userName) throws Exception {
		Connection c = null;
		RespondentReviewRow[] reviewRows = null;
		
		try {
			c = findConnection();
			reviewRows = findUserQueuedRows(c, userName, false);
		} catch (SQLException e) {
			throw e;
		} finally {
			if (c != null) c.close();
		}
		
		return reviewRows;
	}
	
	/**
	 * Both branches add exactly one placeholder, for reviewed_user, so setString(1) below fits
	 * either query.
	 */
	private RespondentReviewRow[] findUserQueuedRows(
			Connection c, String userName, boolean showPending) throws Exception {
		PreparedStatement ps = null;
		List<RespondentReviewRow> reviewRows = null;
		String s = "SELECT a.review_queue_id, "
				+ "            c.study_type_code, "
				+ "            a.program_event_id, "
				+ "            p.event_label as program_label, "
				+ "            a.event_id, "
				+ "            e.event_label, "
				+ "            a.targetrx_id, "
				+ "            a.market_par_id, "
				+ "            PARAMETER_UTIL.GET_PARAMETER_VALUE(market_par_id) as market, "
				+ "            a.product_par_id, "
				+ "            PARAMETER_UTIL.GET_PARAMETER_VALUE(product_par_id) as product, "
				+ "            a.module_type_code, "
				+ "            a.source_code, "
				+ "            a.review_result, "
				+ "            a.added_datetime, "
				+ "            a.added_user, "
				+ "            a.reviewed_datetime, "
				+ "            a.reviewed_user, "
				+ "            a.referrer_queue_id, "
				+ "            a.processed_datetime "
				+ "FROM respondent_review_queue a, "
				+ "         review_results b, "
				+ "         program_facts c, "
				+ "         events e, "
				+ "         events p "
				+ "WHERE a.review_result = b.review_result "
				+ "AND a.program_event_id = c.program_event_id "
				+ "AND a.program_event_id = p.event_id "
				+ "AND a.event_id = e.event_id ";
		if (showPending) {
			s += "AND (b.review_result_type = RespondentReviewQueue.RESULT_PENDING ";
			s += "  OR (b.review_result_type = RespondentReviewQueue.RESULT_TYPE_QUEUE ";
			s += "AND reviewed_user = ?)) ";
		} else {
			s += "AND (b.review_result_type = RespondentReviewQueue.RESULT_TYPE_QUEUE ";
			s += "AND reviewed_user = ?) ";
		}
		s += "ORDER BY c.study_type_code, a.program_event_id, a.targetrx_id, a.event_id, a.market_par_id, a.product_par_id, a.module_type_code";

		try {
			ps = c.prepareStatement(s);
			ps.setString(1, userName);
			ResultSet rs = ps.executeQuery();
			reviewRows = populateRespondentReviewRows(rs);
		} catch(SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (ps != null) ps.close();
		}
		RespondentReviewRow[] rowArray = new RespondentReviewRow[reviewRows.size()];
		return reviewRows.toArray(rowArray);
	}

	/**
	 * Maps each listing row to a bean in query order. Unlike findReviewRow, it reads
	 * review_queue_id from the result. It sets neither the product key flag nor the questions,
	 * because these queries select neither.
	 */
	private List<RespondentReviewRow> populateRespondentReviewRows(
			ResultSet rs) throws SQLException {
		RespondentReviewRow reviewRow;
		List<RespondentReviewRow> reviewRows = new LinkedList<RespondentReviewRow>();
		while (rs.next()) {
			reviewRow = new RespondentReviewRow();
			reviewRow.setReviewQueueId(rs.getInt("review_queue_id"));
			reviewRow.setStudyType(rs.getString("study_type_code"));
			reviewRow.setProgramEventId(rs.getInt("program_event_id"));
			reviewRow.setProgramLabel(rs.getString("program_label"));
			reviewRow.setEventId(rs.getInt("event_id"));
			reviewRow.setEventLabel(rs.getString("event_label"));
			reviewRow.setTargetrxId(rs.getInt("targetrx_id"));
			reviewRow.setMarketParId(rs.getInt("market_par_id"));
			reviewRow.setMarket(rs.getString("market"));
			reviewRow.setProductParId(rs.getInt("product_par_id"));
			reviewRow.setProduct(rs.getString("product"));
			reviewRow.setModuleTypeCode(rs.getString("module_type_code"));
			reviewRow.setSourceCode(rs.getString("source_code"));
			reviewRow.setReviewResult(rs.getString("review_result"));
			reviewRow.setAddedDatetime(rs.getTimestamp("added_datetime"));
			reviewRow.setAddedUser(rs.getString("added_user"));
			reviewRow.setReviewedDatetime(rs.getTimestamp("reviewed_datetime"));
			reviewRow.setReviewedUser(rs.getString("reviewed_user"));
			reviewRow.setReferrerQueueId(rs.getInt("referrer_queue_id"));
			reviewRow.setProcessedDatetime(rs.getTimestamp("processed_datetime"));
			
			reviewRows.add(reviewRow);
		}
		
		return reviewRows;
	}
	
	/**
	 * Calls the stored procedure that marks one response thread as bad, then commits. It passes
	 * the queue id, the six ResponsePk fields in key order, and the user. The order of the set
	 * calls must match the procedure's parameter list.
	 */
	public void markResponseBad(
			int reviewQueueId,
			int programEventId,
			int eventId,
			int targetrxId,
			int questionId,
			int questionSeqNo,
			int threadNo,
			String userName) throws Exception {
		Connection c = null;
		CallableStatement cs = null;
		String s = "{ call RespondentReviewQueue.markResponseAsBad"
				+ "(?, ?, ?, ?, ?, ?, ?, ?) }";
		try {
			c = findConnection();
			cs = c.prepareCall(s);
			
			cs.setInt(1, reviewQueueId);
			cs.setInt(2, programEventId);
			cs.setInt(3, eventId);
			cs.setInt(4, targetrxId);
			cs.setInt(5, questionId);
			cs.setInt(6, questionSeqNo);
			cs.setInt(7, threadNo);
			cs.setString(8, userName);
			
			cs.execute();
			
			// Needed because findConnection turns auto-commit off. Without it, this method would
			// not commit the change.
			c.commit();
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (cs != null) cs.close();
			if (c != null) c.close();
		}
	}
	
	/**
	 * Wraps the id and the result string in a RespondentReviewResult and passes it to
	 * setReviewResult.
	 */
	public void setReviewResultAjax(
			int reviewQueueId,
			String reviewResult,
			String userName) throws Exception {
		RespondentReviewResult result = new RespondentReviewResult();
		result.setReviewQueueId(reviewQueueId);
		result.setReviewResultString(reviewResult);
		setReviewResult(result, userName);
	}
	
	/**
	 * Loads the queue row first, on its own connection and without questions, so an unknown id
	 * raises UnfoundObjectException before any update. The update then runs on a second
	 * connection.
	 */
	public void setReviewResult(
			RespondentReviewResult reviewResult, 
			String userName) throws Exception {
		Connection c = null;
		RespondentReviewRow reviewRow = findReviewRow(reviewResult.getReviewQueueId(), false);
		
		try {
			c = findConnection();
			setReviewResult(c, reviewRow, reviewResult, userName);
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (c != null) c.close();
		}
	}

	/**
	 * Calls the stored procedure for the requested result: reset, queue valid or queue invalid,
	 * each with the queue id and the user. An invalid result on an audit row whose module type
	 * equals RespondentReviewRow.MODULE_DPM also refers the response groups on the same
	 * connection. On a SQLException the connection is rolled back before the error is logged and
	 * rethrown.
	 */
	private void setReviewResult(
			Connection c,
			RespondentReviewRow reviewRow, 
			RespondentReviewResult reviewResult, 
			String userName) throws Exception {
		CallableStatement cs = null;

		try {
			switch (reviewResult.getReviewResult()) {
				case NOT_REVIEWED:
					cs = c.prepareCall("{ call RespondentReviewQueue.resetReviewResult(?, ?) }");
					cs.setInt(1, reviewResult.getReviewQueueId());
					cs.setString(2, userName);
					break;
				case QUEUED_VALID:
					cs = c.prepareCall("{ call RespondentReviewQueue.queueValid(?, ?) }");
					cs.setInt(1, reviewResult.getReviewQueueId());
					cs.setString(2, userName);
					break;
				case QUEUED_INVALID:
					cs = c.prepareCall("{ call RespondentReviewQueue.queueInvalid(?, ?) }");
					cs.setInt(1, reviewResult.getReviewQueueId());
					cs.setString(2, userName);
					break;
				default:
					break;
			}
			cs.execute();
			
			// Referral is checked after the procedure has run, so it happens only when the invalid
			// call itself succeeded.
			if (RespondentReviewResult.ReviewResult.QUEUED_INVALID.equals(reviewResult.getReviewResult())) {
				if (RespondentReviewRow.STUDY_TYPE_AUDIT.equals(reviewRow.getStudyType())
						&& RespondentReviewRow.MODULE_DPM.equals(reviewRow.getModuleTypeCode())) {
					// The private referResponseGroups commits on its own, which also commits the
					// queueInvalid call made above. After that, a rollback here cannot undo either
					// call.
					referResponseGroups(c, reviewResult.getReviewQueueId(), userName);
				}
			}
			
			c.commit();
		} catch (SQLException e) {
			// Rolls back only on a SQLException. Other exceptions leave the work uncommitted when
			// the caller closes the connection.
			c.rollback();
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (cs != null) cs.close();
		}
	}
	
	/**
	 * Public entry that refers response groups for a queue id on its own connection. The private
	 * overload does the commit.
	 */
	public void referResponseGroups(
			int reviewQueueId, 
			String userName) throws Exception {
		Connection c = null;
		
		try {
			c = findConnection();
			referResponseGroups(c, reviewQueueId, userName);
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (c != null) c.close();
		}
	}
	
	/**
	 * Runs the referral procedure and commits on the connection it is given, so anything the
	 * caller has pending on c is committed too.
	 */
	private void referResponseGroups(
			Connection c,
			int reviewQueueId,
			String userName) throws Exception {
		CallableStatement cs = null;
		String s = "{ call RespondentReviewQueue.referResponseGroups(?, ?) }";
		
		try {
			cs = c.prepareCall(s);
			cs.setInt(1, reviewQueueId);
			cs.setString(2, userName);
			cs.execute();
			c.commit();
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (cs != null) cs.close();
		}
	}

	/**
	 * Passes the user to the confirmQueued procedure and commits. Which rows are affected is
	 * decided inside the procedure.
	 */
	public void confirmReviewedAndQueued(
			String userName) throws Exception {
		Connection c = null;
		CallableStatement cs = null;
		String s = "{ call RespondentReviewQueue.confirmQueued(?) }";
		
		try {
			c = findConnection();
			cs = c.prepareCall(s);
			cs.setString(1, userName);
			cs.execute();
			c.commit();
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (cs != null) cs.close();
			if (c != null) c.close();
		}
	}

}
