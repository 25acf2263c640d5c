package trx.bean.response;

import java.util.Arrays;

/**
 * Holds one question of a response group together with its answer threads. Identity rests only on
 * questionId and questionSeqNo, so the other fields can change without affecting equality or
 * hashing.
 */
public class ResponseGroupQuestion {

	private int marketParNo;

	private int productParNo;

	private String questionDisplayCode = null;

	private int questionId;

	private QuestionLabel questionLabel = null;

	private ResponseThreadParameter[] questionParameters = null;

	private int questionSeqNo;

	private String questionTypeCode = null;

	private int responseParNo;

	private ResponseThreadDisplay[] responses = null;

	private int threadCount;

	/**
	 * @return the marketParNo
	 */
	public int getMarketParNo() {
		return marketParNo;
	}

	/**
	 * @return the productParNo
	 */
	public int getProductParNo() {
		return productParNo;
	}

	/**
	 * @return the questionDisplayCode
	 */
	public String getQuestionDisplayCode() {
		return questionDisplayCode;
	}

	/**
	 * @return the questionId
	 */
	public int getQuestionId() {
		return questionId;
	}

	/**
	 * @return the questionLabel
	 */
	public QuestionLabel getQuestionLabel() {
		return questionLabel;
	}

	/**
	 * @return the questionParameters
	 */
	public ResponseThreadParameter[] getQuestionParameters() {
		return questionParameters;
	}

	/**
	 * @return the questionSeqNo
	 */
	public int getQuestionSeqNo() {
		return questionSeqNo;
	}

	/**
	 * @return the questionTypeCode
	 */
	public String getQuestionTypeCode() {
		return questionTypeCode;
	}

	/**
	 * @return the responseParNo
	 */
	public int getResponseParNo() {
		return responseParNo;
	}

	/**
	 * @return the responses
	 */
	public ResponseThreadDisplay[] getResponses() {
		return responses;
	}

	/**
	 * @return the threadCount
	 */
	public int getThreadCount() {
		return threadCount;
	}

	/**
	 * Mixes only the two fields that equals compares, so equal objects always get equal hashes.
	 * For example, questionId 5 and questionSeqNo 2 give 31 * (31 + 5) + 2 = 1118. Changing either
	 * field while the object is in a hash set or is a map key leaves it stranded under its old
	 * hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + questionId;
		result = prime * result + questionSeqNo;
		return result;
	}

	/**
	 * Two instances with the same questionId and questionSeqNo are equal even when their labels,
	 * parameters or responses differ. The instanceof check also accepts subclasses.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ResponseGroupQuestion)) {
			return false;
		}
		final ResponseGroupQuestion other = (ResponseGroupQuestion) obj;
		if (questionId != other.questionId) {
			return false;
		}
		if (questionSeqNo != other.questionSeqNo) {
			return false;
		}
		return true;
	}

	/**
	 * @param marketParNo
	 *            the marketParNo to set
	 */
	public void setMarketParNo(final int marketParNo) {
		this.marketParNo = marketParNo;
	}

	/**
	 * @param productParNo
	 *            the productParNo to set
	 */
	public void setProductParNo(final int productParNo) {
		this.productParNo = productParNo;
	}

	/**
	 * @param questionDisplayCode
	 *            the questionDisplayCode to set
	 */
	public void setQuestionDisplayCode(final String questionDisplayCode) {
		this.questionDisplayCode = questionDisplayCode;
	}

	/**
	 * @param questionId
	 *            the questionId to set
	 */
	public void setQuestionId(final int questionId) {
		this.questionId = questionId;
	}

	/**
	 * @param questionLabel
	 *            the questionLabel to set
	 */
	public void setQuestionLabel(final QuestionLabel questionLabel) {
		this.questionLabel = questionLabel;
	}

	/**
	 * @param questionParameters
	 *            the questionParameters to set
	 */
	public void setQuestionParameters(final ResponseThreadParameter[] questionParameters) {
		// Keeps the caller's array itself, so later changes to that array show through the getter
		// and toString.
		this.questionParameters = questionParameters;
	}

	/**
	 * @param questionSeqNo
	 *            the questionSeqNo to set
	 */
	public void setQuestionSeqNo(final int questionSeqNo) {
		this.questionSeqNo = questionSeqNo;
	}

	/**
	 * @param questionTypeCode
	 *            the questionTypeCode to set
	 */
	public void setQuestionTypeCode(final String questionTypeCode) {
		this.questionTypeCode = questionTypeCode;
	}

	/**
	 * @param responseParNo
	 *            the responseParNo to set
	 */
	public void setResponseParNo(final int responseParNo) {
		this.responseParNo = responseParNo;
	}

	/**
	 * @param responses
	 *            the responses to set
	 */
	public void setResponses(final ResponseThreadDisplay[] responses) {
		// As with the parameters, the array is kept as given and may be null; Arrays.toString
		// prints "null" for it.
		this.responses = responses;
	}

	/**
	 * @param threadCount
	 *            the threadCount to set
	 */
	public void setThreadCount(final int threadCount) {
		this.threadCount = threadCount;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResponseGroupQuestion [");
		builder.append("marketParNo=");
		builder.append(marketParNo);
		builder.append(", ");
		builder.append("productParNo=");
		builder.append(productParNo);
		builder.append(", ");
		builder.append("questionDisplayCode=");
		builder.append(questionDisplayCode);
		builder.append(", ");
		builder.append("questionId=");
		builder.append(questionId);
		builder.append(", ");
		builder.append("questionLabel=");
		builder.append(questionLabel);
		builder.append(", ");
		builder.append("questionParameters=");
		builder.append(Arrays.toString(questionParameters));
		builder.append(", ");
		builder.append("questionSeqNo=");
		builder.append(questionSeqNo);
		builder.append(", ");
		builder.append("questionTypeCode=");
		builder.append(questionTypeCode);
		builder.append(", ");
		builder.append("responseParNo=");
		builder.append(responseParNo);
		builder.append(", ");
		builder.append("responses=");
		builder.append(Arrays.toString(responses));
		builder.append(", ");
		builder.append("threadCount=");
		builder.append(threadCount);
		builder.append("]");
		return builder.toString();
	}

}
