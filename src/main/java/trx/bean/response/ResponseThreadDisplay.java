package trx.bean.response;

import java.util.Arrays;
import java.util.Date;

/**
 * One answered question within a response thread. Identity comes only from the ResponsePk; answer
 * text, dates, ratings and the responseBad flag play no part in equals or hashCode.
 */
public class ResponseThreadDisplay {

	private boolean responseBad;

	private Date questionAnsweredDatetime = null;

	private String questionDisplayCode = null;

	private String factTypeCode = null;

	private int occurrenceNo;

	private ResponseThreadParameter[] parameters = null;

	private ResponsePk primaryKey;

	private String questionTextActual = null;

	private int questionVersion;

	private String questionTypeCode = null;

	private String responseMappingValue = null;

	private String responseValueString = null;

	private int surveyId;

	private String surveyQuestionLabel = null;

	private int surveyVersionNo;

	private int usabilityRating;

	/**
	 * @return the factTypeCode
	 */
	public String getFactTypeCode() {
		return factTypeCode;
	}

	/**
	 * @return the occurrenceNo
	 */
	public int getOccurrenceNo() {
		return occurrenceNo;
	}

	/**
	 * @return the parameters
	 */
	public ResponseThreadParameter[] getParameters() {
		return parameters;
	}

	/**
	 * @return the primaryKey
	 */
	public ResponsePk getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * @return the questionAnsweredDatetime
	 */
	public Date getQuestionAnsweredDatetime() {
		return questionAnsweredDatetime;
	}

	/**
	 * @return the questionDisplayCode
	 */
	public String getQuestionDisplayCode() {
		return questionDisplayCode;
	}

	/**
	 * @return the questionTextActual
	 */
	public String getQuestionTextActual() {
		return questionTextActual;
	}

	/**
	 * @return the questionTypeCode
	 */
	public String getQuestionTypeCode() {
		return questionTypeCode;
	}

	/**
	 * @return the questionVersion
	 */
	public int getQuestionVersion() {
		return questionVersion;
	}

	/**
	 * @return the responseMappingValue
	 */
	public String getResponseMappingValue() {
		return responseMappingValue;
	}

	/**
	 * @return the responseValueString
	 */
	public String getResponseValueString() {
		return responseValueString;
	}

	/**
	 * @return the surveyId
	 */
	public int getSurveyId() {
		return surveyId;
	}

	/**
	 * @return the surveyQuestionLabel
	 */
	public String getSurveyQuestionLabel() {
		return surveyQuestionLabel;
	}

	/**
	 * @return the surveyVersionNo
	 */
	public int getSurveyVersionNo() {
		return surveyVersionNo;
	}

	/**
	 * @return the usabilityRating
	 */
	public int getUsabilityRating() {
		return usabilityRating;
	}

	/**
	 * Delegates to the key's hash, and a null key hashes to 31. ResponsePk is mutable, so changing
	 * the key or any of its ids after this object enters a hash set or becomes a map key leaves it
	 * under the old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (primaryKey == null ? 0 : primaryKey.hashCode());
		return result;
	}

	/**
	 * @return the responseBad
	 */
	public boolean isResponseBad() {
		return responseBad;
	}

	/**
	 * Two displays without a key are equal to each other, and a keyed display never equals an
	 * unkeyed one. Otherwise ResponsePk.equals decides, so all six ids must match.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ResponseThreadDisplay)) {
			return false;
		}
		final ResponseThreadDisplay other = (ResponseThreadDisplay) obj;
		if (primaryKey == null) {
			if (other.primaryKey != null) {
				return false;
			}
		} else if (!primaryKey.equals(other.primaryKey)) {
			return false;
		}
		return true;
	}

	/**
	 * @param factTypeCode
	 *            the factTypeCode to set
	 */
	public void setFactTypeCode(final String factTypeCode) {
		this.factTypeCode = factTypeCode;
	}

	/**
	 * @param occurrenceNo
	 *            the occurrenceNo to set
	 */
	public void setOccurrenceNo(final int occurrenceNo) {
		this.occurrenceNo = occurrenceNo;
	}

	/**
	 * @param parameters
	 *            the parameters to set
	 */
	public void setParameters(final ResponseThreadParameter[] parameters) {
		// Stores the caller's array as given. It may be null, which toString renders as "null".
		this.parameters = parameters;
	}

	/**
	 * @param primaryKey
	 *            the primaryKey to set
	 */
	public void setPrimaryKey(final ResponsePk primaryKey) {
		// Replacing the key changes this object's equality and hash code.
		this.primaryKey = primaryKey;
	}

	/**
	 * @param questionAnsweredDatetime
	 *            the questionAnsweredDatetime to set
	 */
	public void setQuestionAnsweredDatetime(final Date questionAnsweredDatetime) {
		// The Date is kept as given, so changes the caller makes to it show through the getter.
		this.questionAnsweredDatetime = questionAnsweredDatetime;
	}

	/**
	 * @param questionDisplayCode
	 *            the questionDisplayCode to set
	 */
	public void setQuestionDisplayCode(final String questionDisplayCode) {
		this.questionDisplayCode = questionDisplayCode;
	}

	/**
	 * @param questionTextActual
	 *            the questionTextActual to set
	 */
	public void setQuestionTextActual(final String questionTextActual) {
		this.questionTextActual = questionTextActual;
	}

	/**
	 * @param questionTypeCode
	 *            the questionTypeCode to set
	 */
	public void setQuestionTypeCode(final String questionTypeCode) {
		this.questionTypeCode = questionTypeCode;
	}

	/**
	 * @param questionVersion
	 *            the questionVersion to set
	 */
	public void setQuestionVersion(final int questionVersion) {
		this.questionVersion = questionVersion;
	}

	/**
	 * @param responseBad
	 *            the responseBad to set
	 */
	public void setResponseBad(final boolean responseBad) {
		this.responseBad = responseBad;
	}

	/**
	 * @param responseMappingValue
	 *            the responseMappingValue to set
	 */
	public void setResponseMappingValue(final String responseMappingValue) {
		this.responseMappingValue = responseMappingValue;
	}

	/**
	 * @param responseValueString
	 *            the responseValueString to set
	 */
	public void setResponseValueString(final String responseValueString) {
		this.responseValueString = responseValueString;
	}

	/**
	 * @param surveyId
	 *            the surveyId to set
	 */
	public void setSurveyId(final int surveyId) {
		this.surveyId = surveyId;
	}

	/**
	 * @param surveyQuestionLabel
	 *            the surveyQuestionLabel to set
	 */
	public void setSurveyQuestionLabel(final String surveyQuestionLabel) {
		this.surveyQuestionLabel = surveyQuestionLabel;
	}

	/**
	 * @param surveyVersionNo
	 *            the surveyVersionNo to set
	 */
	public void setSurveyVersionNo(final int surveyVersionNo) {
		this.surveyVersionNo = surveyVersionNo;
	}

	/**
	 * @param usabilityRating
	 *            the usabilityRating to set
	 */
	public void setUsabilityRating(final int usabilityRating) {
		this.usabilityRating = usabilityRating;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResponseThreadDisplay [");
		builder.append("factTypeCode=");
		builder.append(factTypeCode);
		builder.append(", ");
		builder.append("occurrenceNo=");
		builder.append(occurrenceNo);
		builder.append(", ");
		builder.append("parameters=");
		// Arrays.toString prints each parameter through its own toString, so the output depends on
		// that class.
		builder.append(Arrays.toString(parameters));
		builder.append(", ");
		builder.append("primaryKey=");
		builder.append(primaryKey);
		builder.append(", ");
		builder.append("questionAnsweredDatetime=");
		builder.append(questionAnsweredDatetime);
		builder.append(", ");
		builder.append("questionDisplayCode=");
		builder.append(questionDisplayCode);
		builder.append(", ");
		builder.append("questionTextActual=");
		builder.append(questionTextActual);
		builder.append(", ");
		builder.append("questionTypeCode=");
		builder.append(questionTypeCode);
		builder.append(", ");
		builder.append("questionVersion=");
		builder.append(questionVersion);
		builder.append(", ");
		builder.append("responseBad=");
		builder.append(responseBad);
		builder.append(", ");
		builder.append("responseMappingValue=");
		builder.append(responseMappingValue);
		builder.append(", ");
		builder.append("responseValueString=");
		builder.append(responseValueString);
		builder.append(", ");
		builder.append("surveyId=");
		builder.append(surveyId);
		builder.append(", ");
		builder.append("surveyQuestionLabel=");
		builder.append(surveyQuestionLabel);
		builder.append(", ");
		builder.append("surveyVersionNo=");
		builder.append(surveyVersionNo);
		builder.append(", ");
		builder.append("usabilityRating=");
		builder.append(usabilityRating);
		builder.append("]");
		return builder.toString();
	}

}
