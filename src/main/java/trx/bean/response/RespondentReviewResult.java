/*
 * Pairs a review queue id with a review outcome drawn from a fixed enum, and converts that outcome
 * to and from its human-readable display name; equality and hashing use only reviewQueueId.
 */
package trx.bean.response;

public class RespondentReviewResult 
{
	public enum ReviewResult
	{
		PENDING("Pending"), NOT_REVIEWED("Not Reviewed"), VALID("Valid"), INVALID("Invalid"),
		PARTIAL("Partial"), QUEUED_VALID("Queued Valid"), QUEUED_INVALID("Queued Invalid"),
		QUEUED_PARTIAL("Queued Partial");
		
		private String displayName;
		public String getDisplayName()
		{
			return this.displayName;
		}
		
		private ReviewResult(String displayName)
		{
			this.displayName = displayName;
		}
	};
	private int reviewQueueId;
	private ReviewResult reviewResult = null;
	
	
	public int getReviewQueueId() {
		return reviewQueueId;
	}
	public void setReviewQueueId(int reviewQueueId) {
		this.reviewQueueId = reviewQueueId;
	}
	public ReviewResult getReviewResult() {
		return reviewResult;
	}
	public void setReviewResult(ReviewResult reviewResult) {
		this.reviewResult = reviewResult;
	}

	public String getReviewResultString()
	{
		// Returns null rather than throwing when no outcome is set.
		return((this.getReviewResult() == null) ? null : this.getReviewResult().getDisplayName());
	}

	public void setReviewResultString(String reviewResultString)
	{
		// Linear search over the eight constants, matching the display name exactly and
		// case-sensitively: Queued Valid gives QUEUED_VALID, while VALID or a null argument
		// matches nothing.
		for(ReviewResult r : ReviewResult.values())
		{
			if(r.getDisplayName().equals(reviewResultString))
			{
				this.setReviewResult(r);
				return;
			}
		}
		// Any unmatched string clears the outcome instead of keeping the previous one.
		this.setReviewResult(null);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: reviewQueueId 7 hashes to 31 * 1 + 7 = 38.
		result = prime * result + reviewQueueId;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof RespondentReviewResult))
			return false;
		RespondentReviewResult other = (RespondentReviewResult) obj;
		if (reviewQueueId != other.reviewQueueId)
			return false;
		return true;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RespondentReviewResult [reviewQueueId=");
		builder.append(reviewQueueId);
		builder.append(", reviewResult=");
		builder.append(reviewResult);
		builder.append("]");
		return builder.toString();
	}
	
}
