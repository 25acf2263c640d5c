package trx.comparator.response;

import java.util.Comparator;

import trx.bean.response.QuestionLabel;

/**
 * Orders by group question label text, case-sensitively. A null label or a null label text throws
 * NullPointerException.
 */
public class GroupQuestionLabelComparator implements Comparator<QuestionLabel> {
	@Override
	public int compare(final QuestionLabel o1, final QuestionLabel o2) {
		final String s1;
		final String s2;
		s1 = o1.getGroupQuestionLabel();
		s2 = o2.getGroupQuestionLabel();
		return s1.compareTo(s2);
	}
}
