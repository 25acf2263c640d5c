/*
 * Orders strings in descending natural order by swapping the compareTo operands.
 */
package trx.comparator.response;

import java.util.Comparator;

public class QuestionDisplayReverseComparator implements Comparator<String> {
	@Override
	public int compare(final String s1, final String s2) {
		return s2.compareTo(s1);
	}
}
