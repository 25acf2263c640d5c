package trx.comparator.response;

import java.util.Comparator;

import trx.bean.response.QuestionLabel;

/**
 * Orders by survey question label text, case-sensitively. A null label or a null label text throws
 * NullPointerException.
 */
public class SurveyQuestionLabelComparator implements Comparator<QuestionLabel> {
	@Override
	public int compare(final QuestionLabel o1, final QuestionLabel o2) {
		final String s1;
		final String s2;
		s1 = o1.getSurveyQuestionLabel();
		s2 = o2.getSurveyQuestionLabel();
		return s1.compareTo(s2);
	}
}
