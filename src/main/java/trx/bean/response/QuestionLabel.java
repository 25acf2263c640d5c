/*
 * Value object holding a survey-level and a group-level question label, compared field by field so
 * that two instances with the same pair of strings act as one key in hash-based collections;
 * either label may be null.
 */
package trx.bean.response;

public class QuestionLabel  
{
	private String surveyQuestionLabel = null;
	private String groupQuestionLabel = null;
	
	
	public String getSurveyQuestionLabel() {
		return surveyQuestionLabel;
	}
	public void setSurveyQuestionLabel(String surveyQuestionLabel) {
		this.surveyQuestionLabel = surveyQuestionLabel;
	}
	public String getGroupQuestionLabel() {
		return groupQuestionLabel;
	}
	public void setGroupQuestionLabel(String groupQuestionLabel) {
		this.groupQuestionLabel = groupQuestionLabel;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null labels hash as 0, so an instance with both labels null hashes to 31 * (31 * 1 + 0)
		// + 0 = 961.
		result = prime * result
				+ ((groupQuestionLabel == null) ? 0 : groupQuestionLabel.hashCode());
		result = prime * result
				+ ((surveyQuestionLabel == null) ? 0 : surveyQuestionLabel.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof QuestionLabel))
			return false;
		QuestionLabel other = (QuestionLabel) obj;
		// A null label matches only another null label; otherwise String.equals decides, so the
		// match is case-sensitive.
		if (groupQuestionLabel == null) {
			if (other.groupQuestionLabel != null)
				return false;
		} else if (!groupQuestionLabel.equals(other.groupQuestionLabel))
			return false;
		if (surveyQuestionLabel == null) {
			if (other.surveyQuestionLabel != null)
				return false;
		} else if (!surveyQuestionLabel.equals(other.surveyQuestionLabel))
			return false;
		return true;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("QuestionLabel [groupQuestionLabel=");
		builder.append(groupQuestionLabel);
		builder.append(", surveyQuestionLabel=");
		builder.append(surveyQuestionLabel);
		builder.append("]");
		return builder.toString();
	}
	
	
	
}
