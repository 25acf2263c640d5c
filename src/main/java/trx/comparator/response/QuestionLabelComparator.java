/*
 * Orders ResponseGroupQuestion objects by one of three keys chosen through setComparable, and uses
 * question sequence number by default. The two label keys delegate to the label comparators,
 * applied to each question's QuestionLabel.
 */
package trx.comparator.response;

import java.util.Comparator;

import trx.bean.response.ResponseGroupQuestion;

public class QuestionLabelComparator implements Comparator<ResponseGroupQuestion> {
	public static enum QuestionLabelComparables {
		QUESTION_SEQ_NO, SURVEY_QUESTION_LABEL, GROUP_QUESTION_LABEL
	}

	/**
	 * Any value other than the two label keys, including null, falls through to sequence-number
	 * order.
	 */
	private QuestionLabelComparables comparable = QuestionLabelComparables.QUESTION_SEQ_NO;

	/**
	 * @return the comparable
	 */
	public QuestionLabelComparables getComparable() {
		return comparable;
	}

	@Override
	public int compare(final ResponseGroupQuestion o1, final ResponseGroupQuestion o2) {
		if (QuestionLabelComparables.SURVEY_QUESTION_LABEL.equals(comparable)) {
			return new SurveyQuestionLabelComparator().compare(o1.getQuestionLabel(), o2.getQuestionLabel());
		} else if (QuestionLabelComparables.GROUP_QUESTION_LABEL.equals(comparable)) {
			return new GroupQuestionLabelComparator().compare(o1.getQuestionLabel(), o2.getQuestionLabel());
		} else {
			// For sequence numbers 3 and 7 this returns a negative value, so 3 sorts first.
			return Integer.compare(o1.getQuestionSeqNo(), o2.getQuestionSeqNo());
		}
	}

	/**
	 * @param comparable
	 *            the comparable to set
	 */
	public void setComparable(final QuestionLabelComparables comparable) {
		this.comparable = comparable;
	}

}
