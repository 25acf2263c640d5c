/*
 * Holds one review-queue row: queue, program, event, market and product identifiers with labels,
 * review status and audit data, previous/next navigation flags, and the array of questions
 * answered. Setting the question array rebuilds questionMap, which groups those questions by
 * display code in a TreeMap ordered by QuestionDisplayReverseComparator, each group a TreeSet
 * ordered by survey question label. getQuestionMap therefore returns null until setQuestions has
 * been called with a non-null array. Equality and hashing use only reviewQueueId.
 */
package trx.bean.response;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;

import trx.comparator.response.QuestionDisplayReverseComparator;
import trx.comparator.response.QuestionLabelComparator;

public class RespondentReviewRow
{
	public static final String STUDY_TYPE_AUDIT = "AUDIT";
	public static final String MODULE_DPM = "DPM";
	private Logger log = Logger.getLogger(this.getClass());
	private String studyType = null;
	private int reviewQueueId;
	private int programEventId;
	private String programLabel = null;
	private int eventId;
	private String eventLabel = null;
	private int targetrxId;
	private int marketParId;
	private String market = null;
	private int productParId;
	private String product = null;
	private String moduleTypeCode = null;
	private String sourceCode = null;
	private String reviewResult = null;
	private Date addedDatetime = null;
	private String addedUser = null;
	private Date reviewedDatetime = null;
	private String reviewedUser = null;

	private Date processedDatetime = null;
	private int referrerQueueId;
	private boolean isProductKey = false;
	/**
	 * Both navigation flags start true, so a row reports a previous and a next row until a caller
	 * clears them.
	 */
	private boolean previous = true;
	private boolean next = true;
	/**
	 * setQuestions keeps the caller's array itself, and questionMap is built only at that moment,
	 * so later changes to the array or its questions are not reflected in the grouping.
	 */
	private ResponseGroupQuestion[] questions = null;
	private Date minQuestionAsked = null;
	private Date maxQuestionAnswered = null;
	/**
	 * Keyed by question display code; stays null while no non-null question array has been set.
	 */
	private Map<String,Set<ResponseGroupQuestion>> questionMap = null;

	// Groups the questions by display code, each group sorted by survey question label
	private void setQuestionMap()
	{
		// With a null array the map is neither rebuilt nor cleared, so any grouping from an
		// earlier non-null array stays in place.
		if(this.questions != null)
		{
			// A fresh map on each rebuild discards groups from any earlier array; key order and
			// key equality both come from QuestionDisplayReverseComparator, not from
			// String.equals.
			this.questionMap = new TreeMap<String, Set<ResponseGroupQuestion>>(new QuestionDisplayReverseComparator());
			for(int i = 0; i < questions.length; i++)
			{
				Set<ResponseGroupQuestion> questionSet = null;
				// A null element in the array throws NullPointerException here.
				if(this.questionMap.containsKey(questions[i].getQuestionDisplayCode()))
				{
					questionSet = this.questionMap.get(questions[i].getQuestionDisplayCode());
					// TreeSet.add ignores a question that the group's comparator ranks equal to
					// one already present, so two such questions under the same display code keep
					// only the first.
					questionSet.add(questions[i]);
				}
				else
				{
					// Each new group gets its own comparator instance, configured for survey
					// question labels before the set is created with it.
					QuestionLabelComparator comparator = new QuestionLabelComparator();
					comparator.setComparable(QuestionLabelComparator.QuestionLabelComparables.SURVEY_QUESTION_LABEL);
					questionSet = new TreeSet<ResponseGroupQuestion>(comparator);
					questionSet.add(questions[i]);
				}
				// For an existing group this re-puts the same set, leaving the map unchanged; for
				// a new group it inserts the freshly created set. Example: display codes A, B and
				// A yield two keys, A holding two questions and B one.
				this.questionMap.put(questions[i].getQuestionDisplayCode(), questionSet);
			}
		}
	}

	public Map<String,Set<ResponseGroupQuestion>> getQuestionMap()
	{
		return this.questionMap;
	}
	
	
	
	public String getStudyType()
	{
		return studyType;
	}

	public void setStudyType(String studyType)
	{
		this.studyType = studyType;
	}

	public int getReviewQueueId()
	{
		return reviewQueueId;
	}

	public void setReviewQueueId(int reviewQueueId)
	{
		this.reviewQueueId = reviewQueueId;
	}

	public int getProgramEventId()
	{
		return programEventId;
	}

	public void setProgramEventId(int programEventId)
	{
		this.programEventId = programEventId;
	}

	public int getEventId()
	{
		return eventId;
	}

	public void setEventId(int eventId)
	{
		this.eventId = eventId;
	}

	public int getTargetrxId()
	{
		return targetrxId;
	}

	public void setTargetrxId(int targetrxId)
	{
		this.targetrxId = targetrxId;
	}

	public int getMarketParId()
	{
		return marketParId;
	}

	public void setMarketParId(int marketParId)
	{
		this.marketParId = marketParId;
	}

	public int getProductParId()
	{
		return productParId;
	}

	public void setProductParId(int productParId)
	{
		this.productParId = productParId;
	}

	public String getModuleTypeCode()
	{
		return moduleTypeCode;
	}

	public void setModuleTypeCode(String moduleTypeCode)
	{
		this.moduleTypeCode = moduleTypeCode;
	}

	public String getSourceCode()
	{
		return sourceCode;
	}

	public void setSourceCode(String sourceCode)
	{
		this.sourceCode = sourceCode;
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

	public Date getReviewedDatetime()
	{
		return reviewedDatetime;
	}

	public void setReviewedDatetime(Date reviewedDatetime)
	{
		this.reviewedDatetime = reviewedDatetime;
	}

	public String getReviewedUser()
	{
		return reviewedUser;
	}

	public void setReviewedUser(String reviewedUser)
	{
		this.reviewedUser = reviewedUser;
	}

	public Date getProcessedDatetime()
	{
		return processedDatetime;
	}

	public void setProcessedDatetime(Date processedDatetime)
	{
		this.processedDatetime = processedDatetime;
	}

	public int getReferrerQueueId()
	{
		return referrerQueueId;
	}

	public void setReferrerQueueId(int referrerQueueId)
	{
		this.referrerQueueId = referrerQueueId;
	}

	public ResponseGroupQuestion[] getQuestions() {
		return questions;
	}

	public void setQuestions(ResponseGroupQuestion[] questions) {
		this.questions = questions;
		// The map is rebuilt on every call from the array passed in, so this setter must run after
		// the question array is complete for getQuestionMap to agree with getQuestions.
		this.setQuestionMap();
	}
	
	/**
	 * The field is named isProductKey but the accessors are isProductKey and setProductKey, giving
	 * a bean property named productKey.
	 */
	public boolean isProductKey() {
		return isProductKey;
	}

	public void setProductKey(boolean isProductKey) {
		this.isProductKey = isProductKey;
	}
	
	public String getProgramLabel() {
		return programLabel;
	}

	public void setProgramLabel(String programLabel) {
		this.programLabel = programLabel;
	}

	public String getEventLabel() {
		return eventLabel;
	}

	public void setEventLabel(String eventLabel) {
		this.eventLabel = eventLabel;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}
	
	
	public boolean isPrevious()
	{
		return previous;
	}

	
	public void setPrevious(boolean previous)
	{
		this.previous = previous;
	}

	
	public boolean isNext()
	{
		return next;
	}

	
	public void setNext(boolean next)
	{
		this.next = next;
	}

	
	public Date getMinQuestionAsked() {
		return minQuestionAsked;
	}

	
	public void setMinQuestionAsked(Date minQuestionAsked) {
		this.minQuestionAsked = minQuestionAsked;
	}

	
	public Date getMaxQuestionAnswered() {
		return maxQuestionAnswered;
	}

	
	public void setMaxQuestionAnswered(Date maxQuestionAnswered) {
		this.maxQuestionAnswered = maxQuestionAnswered;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: reviewQueueId 12 hashes to 31 + 12 = 43; rows from different studies or
		// products with the same queue id still collide and compare equal.
		result = prime * result + reviewQueueId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof RespondentReviewRow))
			return false;
		RespondentReviewRow other = (RespondentReviewRow) obj;
		// Only reviewQueueId is compared, consistent with hashCode, so rows with the same id but
		// different questions or labels are equal.
		if (reviewQueueId != other.reviewQueueId)
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RespondentReviewRow [addedDatetime=");
		builder.append(addedDatetime);
		builder.append(", addedUser=");
		builder.append(addedUser);
		builder.append(", eventId=");
		builder.append(eventId);
		builder.append(", eventLabel=");
		builder.append(eventLabel);
		builder.append(", isProductKey=");
		builder.append(isProductKey);
		builder.append(", log=");
		// Prints the Logger object's own toString, not any logged output.
		builder.append(log);
		builder.append(", market=");
		builder.append(market);
		builder.append(", marketParId=");
		builder.append(marketParId);
		builder.append(", maxQuestionAnswered=");
		builder.append(maxQuestionAnswered);
		builder.append(", minQuestionAsked=");
		builder.append(minQuestionAsked);
		builder.append(", moduleTypeCode=");
		builder.append(moduleTypeCode);
		builder.append(", next=");
		builder.append(next);
		builder.append(", previous=");
		builder.append(previous);
		builder.append(", processedDatetime=");
		builder.append(processedDatetime);
		builder.append(", product=");
		builder.append(product);
		builder.append(", productParId=");
		builder.append(productParId);
		builder.append(", programEventId=");
		builder.append(programEventId);
		builder.append(", programLabel=");
		builder.append(programLabel);
		builder.append(", questions=");
		// Arrays.toString lists each ResponseGroupQuestion through its toString and prints null
		// for a null array.
		builder.append(Arrays.toString(questions));
		builder.append(", referrerQueueId=");
		builder.append(referrerQueueId);
		builder.append(", reviewQueueId=");
		builder.append(reviewQueueId);
		builder.append(", reviewResult=");
		builder.append(reviewResult);
		builder.append(", reviewedDatetime=");
		builder.append(reviewedDatetime);
		builder.append(", reviewedUser=");
		builder.append(reviewedUser);
		builder.append(", sourceCode=");
		builder.append(sourceCode);
		builder.append(", studyType=");
		builder.append(studyType);
		builder.append(", targetrxId=");
		builder.append(targetrxId);
		builder.append("]");
		return builder.toString();
	}
	
	
}
