/*
 * Holds six int identifiers that together form one response key, each with its own getter and
 * setter. equals and hashCode both use all six fields, so two keys match only when every field
 * matches. ResponseThreadDisplay bases its own equality and hash on this key. Every field has a
 * setter, so changing a field after the key is placed in a hash-based collection leaves it filed
 * under a stale hash.
 */
package trx.bean.response;

public class ResponsePk {

	private int eventId;

	private int programEventId;

	private int questionId;

	private int questionSeqNo;

	private int targetrxId;

	private int threadNo;

	/**
	 * @return the eventId
	 */
	public int getEventId() {
		return eventId;
	}

	/**
	 * @return the programEventId
	 */
	public int getProgramEventId() {
		return programEventId;
	}

	/**
	 * @return the questionId
	 */
	public int getQuestionId() {
		return questionId;
	}

	/**
	 * @return the questionSeqNo
	 */
	public int getQuestionSeqNo() {
		return questionSeqNo;
	}

	/**
	 * @return the targetrxId
	 */
	public int getTargetrxId() {
		return targetrxId;
	}

	/**
	 * @return the threadNo
	 */
	public int getThreadNo() {
		return threadNo;
	}

	@Override
	public int hashCode() {
		// Folds each field into the result in declaration order. With all six fields zero, the
		// result is 31 to the sixth power, 887503681, and large field values simply wrap in int
		// arithmetic.
		final int prime = 31;
		int result = 1;
		result = prime * result + eventId;
		result = prime * result + programEventId;
		result = prime * result + questionId;
		result = prime * result + questionSeqNo;
		result = prime * result + targetrxId;
		result = prime * result + threadNo;
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// instanceof also accepts subclass instances, so a subclass key with the same six values
		// compares equal.
		if (!(obj instanceof ResponsePk)) {
			return false;
		}
		final ResponsePk other = (ResponsePk) obj;
		// Fields are checked in the same order as in hashCode. The first mismatch returns false,
		// so all six must match to reach true.
		if (eventId != other.eventId) {
			return false;
		}
		if (programEventId != other.programEventId) {
			return false;
		}
		if (questionId != other.questionId) {
			return false;
		}
		if (questionSeqNo != other.questionSeqNo) {
			return false;
		}
		if (targetrxId != other.targetrxId) {
			return false;
		}
		if (threadNo != other.threadNo) {
			return false;
		}
		return true;
	}

	/**
	 * @param eventId
	 *            the eventId to set
	 */
	public void setEventId(final int eventId) {
		this.eventId = eventId;
	}

	/**
	 * @param programEventId
	 *            the programEventId to set
	 */
	public void setProgramEventId(final int programEventId) {
		this.programEventId = programEventId;
	}

	/**
	 * @param questionId
	 *            the questionId to set
	 */
	public void setQuestionId(final int questionId) {
		this.questionId = questionId;
	}

	/**
	 * @param questionSeqNo
	 *            the questionSeqNo to set
	 */
	public void setQuestionSeqNo(final int questionSeqNo) {
		this.questionSeqNo = questionSeqNo;
	}

	/**
	 * @param targetrxId
	 *            the targetrxId to set
	 */
	public void setTargetrxId(final int targetrxId) {
		this.targetrxId = targetrxId;
	}

	/**
	 * @param threadNo
	 *            the threadNo to set
	 */
	public void setThreadNo(final int threadNo) {
		this.threadNo = threadNo;
	}

	@Override
	public String toString() {
		// Lists the six fields in declaration order, for example ResponsePk [eventId=1,
		// programEventId=2, questionId=3, and so on up to threadNo.
		StringBuilder builder = new StringBuilder();
		builder.append("ResponsePk [");
		builder.append("eventId=");
		builder.append(eventId);
		builder.append(", ");
		builder.append("programEventId=");
		builder.append(programEventId);
		builder.append(", ");
		builder.append("questionId=");
		builder.append(questionId);
		builder.append(", ");
		builder.append("questionSeqNo=");
		builder.append(questionSeqNo);
		builder.append(", ");
		builder.append("targetrxId=");
		builder.append(targetrxId);
		builder.append(", ");
		builder.append("threadNo=");
		builder.append(threadNo);
		builder.append("]");
		return builder.toString();
	}
}
