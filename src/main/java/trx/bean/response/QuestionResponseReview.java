/*
 * Mutable record of a review of one question response, keyed by a ResponsePk and carrying the
 * original response text, source, status, review result, audit users and timestamps. Equality and
 * hashing use only responsePk, so responseReviewId and all audit fields are ignored when
 * comparing, and two reviews for the same response key collapse to one entry in a HashSet.
 * toString lists every field alphabetically.
 */
package trx.bean.response;

import java.util.Date;

public class QuestionResponseReview
{
	private int responseReviewId;
	/**
	 * The key object is held by reference; changing it after this review is placed in a hash-based
	 * collection changes the hash and can make the entry unreachable.
	 */
	private ResponsePk responsePk = null;
	private String responseOrigStr = null;
	private String sourceCode = null;
	private String statusCode = null;
	private String reviewResult = null;
	private Date addedDatetime = null;
	private String addedUser = null;
	private Date updatedDatetime = null;
	private String updatedUser = null;
	private Date processedDatetime = null;
	
	public int getResponseReviewId()
	{
		return responseReviewId;
	}

	public void setResponseReviewId(int responseReviewId)
	{
		this.responseReviewId = responseReviewId;
	}

	public ResponsePk getResponsePk()
	{
		return responsePk;
	}

	public void setResponsePk(ResponsePk responsePk)
	{
		this.responsePk = responsePk;
	}

	public String getResponseOrigStr()
	{
		return responseOrigStr;
	}

	public void setResponseOrigStr(String responseOrigStr)
	{
		this.responseOrigStr = responseOrigStr;
	}

	public String getSourceCode()
	{
		return sourceCode;
	}

	public void setSourceCode(String sourceCode)
	{
		this.sourceCode = sourceCode;
	}

	public String getStatusCode()
	{
		return statusCode;
	}

	public void setStatusCode(String statusCode)
	{
		this.statusCode = statusCode;
	}

	public String getReviewResult()
	{
		return reviewResult;
	}

	public void setReviewResult(String reviewResult)
	{
		this.reviewResult = reviewResult;
	}

	public Date getAddedDatetime()
	{
		return addedDatetime;
	}

	public void setAddedDatetime(Date addedDatetime)
	{
		this.addedDatetime = addedDatetime;
	}

	public String getAddedUser()
	{
		return addedUser;
	}

	public void setAddedUser(String addedUser)
	{
		this.addedUser = addedUser;
	}

	public Date getUpdatedDatetime()
	{
		return updatedDatetime;
	}

	public void setUpdatedDatetime(Date updatedDatetime)
	{
		this.updatedDatetime = updatedDatetime;
	}

	public String getUpdatedUser()
	{
		return updatedUser;
	}

	public void setUpdatedUser(String updatedUser)
	{
		this.updatedUser = updatedUser;
	}

	public Date getProcessedDatetime()
	{
		return processedDatetime;
	}

	public void setProcessedDatetime(Date processedDatetime)
	{
		this.processedDatetime = processedDatetime;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Delegates to ResponsePk.hashCode; a null key contributes 0, so a review without a key
		// hashes to 31.
		result = prime * result
				+ ((responsePk == null) ? 0 : responsePk.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An instanceof test instead of a class check means a subclass instance with an equal
		// responsePk is treated as equal.
		if (!(obj instanceof QuestionResponseReview))
			return false;
		QuestionResponseReview other = (QuestionResponseReview) obj;
		// Two reviews whose responsePk is null are equal to each other, while a null key never
		// equals a non-null one; otherwise ResponsePk.equals decides.
		if (responsePk == null)
		{
			if (other.responsePk != null)
				return false;
		}
		else if (!responsePk.equals(other.responsePk))
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("QuestionResponseReview [addedDatetime=");
		builder.append(addedDatetime);
		builder.append(", addedUser=");
		builder.append(addedUser);
		builder.append(", processedDatetime=");
		builder.append(processedDatetime);
		builder.append(", responseOrigStr=");
		builder.append(responseOrigStr);
		builder.append(", responsePk=");
		// The nested key is printed through its own toString, or as null when unset.
		builder.append(responsePk);
		builder.append(", responseReviewId=");
		builder.append(responseReviewId);
		builder.append(", reviewResult=");
		builder.append(reviewResult);
		builder.append(", sourceCode=");
		builder.append(sourceCode);
		builder.append(", statusCode=");
		builder.append(statusCode);
		builder.append(", updatedDatetime=");
		builder.append(updatedDatetime);
		builder.append(", updatedUser=");
		builder.append(updatedUser);
		builder.append("]");
		return builder.toString();
	}
}
