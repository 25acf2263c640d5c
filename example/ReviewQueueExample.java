/*
 * Loads a data script into the database named by the ToolsBacklot database setting, then runs one
 * reviewer's session against RespondentReviewService and prints what each call returns. The
 * session finds the user's queue size and first row, prints that row's questions and threads, and
 * marks the first thread of the first question bad. It then queues the row as valid, prints its
 * neighbours and the user's queued rows, and confirms the queued results. Each step reads what the
 * earlier ones wrote, so the calls must run in this order.
 */
import com.targetrx.common.util.AppConfigUtil;
import com.targetrx.db.common.service.DBConnectionFactory;

import java.io.FileReader;
import java.io.Reader;
import java.sql.Connection;
import java.util.Set;

import org.h2.tools.RunScript;

import trx.bean.response.RespondentReviewRow;
import trx.bean.response.ResponseGroupQuestion;
import trx.bean.response.ResponsePk;
import trx.bean.response.ResponseThreadDisplay;
import trx.service.response.RespondentReviewService;

/**
 * Loads a data script into the database that the settings name, then works through one user's
 * review queue as a reviewer would and prints what the service returns.
 * Arguments: the data script, the user name.
 */
public class ReviewQueueExample {

	public static void main(String[] args) throws Exception {
		// Requires two arguments: the script path first and the user name second; with fewer, this
		// line throws ArrayIndexOutOfBoundsException.
		String userName = args[1];
		// The script runs on its own connection, which the try block closes before the service is
		// used. The first getConnection for a name also loads the schema and packages scripts.
		try (Connection c = DBConnectionFactory.getConnection(
				AppConfigUtil.getConfigurationVariable("ToolsBacklot", "database"));
				Reader script = new FileReader(args[0])) {
			RunScript.execute(c, script);
		}
		RespondentReviewService service = RespondentReviewService.getInstance();

		System.out.println("Rows in " + userName + "'s queue: " + service.findRespondentReviewRowcount(userName));
		int reviewQueueId = service.findFirstInQueueForUser(userName);
		System.out.println("First row: " + reviewQueueId);

		// Passing true fills in the questions; with false, getQuestions stays null and the loops
		// below would have nothing to walk.
		RespondentReviewRow row = service.findReviewRow(reviewQueueId, true);
		print("Row", row);
		for (Set<ResponseGroupQuestion> group : row.getQuestionMap().values()) {
			for (ResponseGroupQuestion question : group) {
				System.out.println("  " + question.getQuestionLabel().getSurveyQuestionLabel()
						+ " (" + question.getThreadCount() + " threads)");
				for (ResponseThreadDisplay thread : question.getResponses()) {
					System.out.println("    " + thread.getQuestionTextActual() + " " + thread.getResponseValueString()
							+ (thread.isResponseBad() ? " [bad]" : ""));
				}
			}
		}

		// Assumes the row has at least one question with at least one thread; otherwise the array
		// index throws.
		ResponsePk response = row.getQuestions()[0].getResponses()[0].getPrimaryKey();
		service.markResponseBad(reviewQueueId, response.getProgramEventId(), response.getEventId(),
				response.getTargetrxId(), response.getQuestionId(), response.getQuestionSeqNo(),
				response.getThreadNo(), userName);
		System.out.println("Marked bad: " + response);

		// The result must match a display name exactly, since a lowercase "queued valid" is
		// rejected. The row also records the user as its reviewer.
		service.setReviewResultAjax(reviewQueueId, "Queued Valid", userName);
		print("Queued", service.findReviewRowOnly(reviewQueueId));
		// Each of these returns -1 when the row is at that end of the user's queue.
		System.out.println("Previous: " + service.findPreviousReviewQueueId(reviewQueueId, userName)
				+ ", next: " + service.findNextReviewQueueId(reviewQueueId, userName));

		System.out.println(userName + "'s queued rows:");
		for (RespondentReviewRow queued : service.findUserQueuedRows(userName)) {
			print("", queued);
		}
		// Turns the user's queued results into final ones, for example Queued Valid into Valid, so
		// those rows drop out of the queued listings.
		service.confirmReviewedAndQueued(userName);
		System.out.println("Confirmed. All queued and pending rows:");
		for (RespondentReviewRow queued : service.findAllQueuedAndPendingRows()) {
			print("", queued);
		}
	}

	/**
	 * Prints one line per row; the "by" part appears only when the row has a reviewed user.
	 */
	private static void print(String label, RespondentReviewRow row) {
		System.out.println(label + " " + row.getReviewQueueId() + ": " + row.getStudyType() + " "
				+ row.getProgramLabel() + " / " + row.getEventLabel() + ", respondent " + row.getTargetrxId()
				+ ", " + row.getMarket() + " " + row.getProduct() + ", module " + row.getModuleTypeCode()
				+ ", " + row.getReviewResult() + (row.getReviewedUser() == null ? "" : " by " + row.getReviewedUser()));
	}
}
