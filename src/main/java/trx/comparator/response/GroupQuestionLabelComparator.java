/*
 * Orders QuestionLabel objects by the natural String order of their group question label; null
 * labels throw.
 */
package trx.comparator.response;

import java.util.Comparator;

import trx.bean.response.QuestionLabel;

public class GroupQuestionLabelComparator implements Comparator<QuestionLabel> {
	@Override
	public int compare(final QuestionLabel o1, final QuestionLabel o2) {
		return o1.getGroupQuestionLabel().compareTo(o2.getGroupQuestionLabel());
	}
}
