/*
 * Orders QuestionLabel objects by the natural String order of their survey question label; null
 * labels throw.
 */
package trx.comparator.response;

import java.util.Comparator;

import trx.bean.response.QuestionLabel;

public class SurveyQuestionLabelComparator implements Comparator<QuestionLabel> {
	@Override
	public int compare(final QuestionLabel o1, final QuestionLabel o2) {
		return o1.getSurveyQuestionLabel().compareTo(o2.getSurveyQuestionLabel());
	}
}
