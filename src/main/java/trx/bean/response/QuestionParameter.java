/*
 * Mutable record for one parameter of a question, with type, naming, client and several
 * single-character flags plus added and updated timestamps. Identity rests only on the pair of
 * parameterNo and questionId: equals and hashCode ignore every other field, so two instances
 * differing only in names, flags or dates count as the same entry in a set or as the same map key.
 * toString prints all fields in alphabetical order for logging.
 */
package trx.bean.response;

import java.util.Date;

public class QuestionParameter 
{
	private int parameterNo;
	private int questionId;
	private String datatypeCode = null;
	private String parameterName = null;
	private String variableName = null;
	private String categoryCode = null;
	/**
	 * With no initializer, each char flag holds the character with value 0 until its setter is
	 * called, and the class puts no limit on which characters are stored.
	 */
	private char extractFlag;
	private String clientCode = null;
	/**
	 * Like the other int fields, listIdDefault reads 0 until set, so 0 cannot be told apart from
	 * an unset value here.
	 */
	private int listIdDefault;
	/**
	 * Date fields are stored and returned by reference through their accessors, so changing a
	 * returned Date changes this object's state.
	 */
	private Date addedDatetime = null;
	private char comparatorFlag;
	private char subquestionFlag;
	private int clientId;
	private Date updatedDatetime = null;
	private char multiselectFlag;
	private char itemFlag;
	private char flextractPivotFlag;
	
	public int getParameterNo() {
		return parameterNo;
	}
	public void setParameterNo(int parameterNo) {
		this.parameterNo = parameterNo;
	}
	public int getQuestionId() {
		return questionId;
	}
	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}
	public String getDatatypeCode() {
		return datatypeCode;
	}
	public void setDatatypeCode(String datatypeCode) {
		this.datatypeCode = datatypeCode;
	}
	public String getParameterName() {
		return parameterName;
	}
	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}
	public String getVariableName() {
		return variableName;
	}
	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}
	public String getCategoryCode()
	{
		return categoryCode;
	}
	public void setCategoryCode(String categoryCode)
	{
		this.categoryCode = categoryCode;
	}
	public char getExtractFlag()
	{
		return extractFlag;
	}
	public void setExtractFlag(char extractFlag)
	{
		this.extractFlag = extractFlag;
	}
	public String getClientCode()
	{
		return clientCode;
	}
	public void setClientCode(String clientCode)
	{
		this.clientCode = clientCode;
	}
	public int getListIdDefault()
	{
		return listIdDefault;
	}
	public void setListIdDefault(int listIdDefault)
	{
		this.listIdDefault = listIdDefault;
	}
	public Date getAddedDatetime() {
		return addedDatetime;
	}
	public void setAddedDatetime(Date addedDatetime) {
		this.addedDatetime = addedDatetime;
	}
	public char getComparatorFlag() {
		return comparatorFlag;
	}
	public void setComparatorFlag(char comparatorFlag) {
		this.comparatorFlag = comparatorFlag;
	}
	public char getSubquestionFlag() {
		return subquestionFlag;
	}
	public void setSubquestionFlag(char subquestionFlag) {
		this.subquestionFlag = subquestionFlag;
	}
	public int getClientId() {
		return clientId;
	}
	public void setClientId(int clientId) {
		this.clientId = clientId;
	}
	public Date getUpdatedDatetime() {
		return updatedDatetime;
	}
	public void setUpdatedDatetime(Date updatedDatetime) {
		this.updatedDatetime = updatedDatetime;
	}
	public char getMultiselectFlag() {
		return multiselectFlag;
	}
	public void setMultiselectFlag(char multiselectFlag) {
		this.multiselectFlag = multiselectFlag;
	}
	public char getItemFlag() {
		return itemFlag;
	}
	public void setItemFlag(char itemFlag) {
		this.itemFlag = itemFlag;
	}
	public char getFlextractPivotFlag() {
		return flextractPivotFlag;
	}
	public void setFlextractPivotFlag(char flextractPivotFlag) {
		this.flextractPivotFlag = flextractPivotFlag;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: parameterNo 2 and questionId 5 give 31 * (31 * 1 + 2) + 5 = 1028; int overflow
		// simply wraps, which is harmless for hashing.
		result = prime * result + parameterNo;
		result = prime * result + questionId;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Using instanceof lets a subclass instance compare equal to this class when its
		// parameterNo and questionId match.
		if (!(obj instanceof QuestionParameter))
			return false;
		QuestionParameter other = (QuestionParameter) obj;
		// Only the two identifying ints are compared, the same fields hashCode uses, which keeps
		// equal objects on equal hash codes.
		if (parameterNo != other.parameterNo)
			return false;
		if (questionId != other.questionId)
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Fields appear in alphabetical order, not declaration order; null fields print as the
		// text null.
		StringBuilder builder = new StringBuilder();
		builder.append("QuestionParameter [addedDatetime=");
		builder.append(addedDatetime);
		builder.append(", categoryCode=");
		builder.append(categoryCode);
		builder.append(", clientCode=");
		builder.append(clientCode);
		builder.append(", clientId=");
		builder.append(clientId);
		builder.append(", comparatorFlag=");
		builder.append(comparatorFlag);
		builder.append(", datatypeCode=");
		builder.append(datatypeCode);
		builder.append(", extractFlag=");
		builder.append(extractFlag);
		builder.append(", flextractPivotFlag=");
		builder.append(flextractPivotFlag);
		builder.append(", itemFlag=");
		builder.append(itemFlag);
		builder.append(", listIdDefault=");
		builder.append(listIdDefault);
		builder.append(", multiselectFlag=");
		builder.append(multiselectFlag);
		builder.append(", parameterName=");
		builder.append(parameterName);
		builder.append(", parameterNo=");
		builder.append(parameterNo);
		builder.append(", questionId=");
		builder.append(questionId);
		builder.append(", subquestionFlag=");
		builder.append(subquestionFlag);
		builder.append(", updatedDatetime=");
		builder.append(updatedDatetime);
		builder.append(", variableName=");
		builder.append(variableName);
		builder.append("]");
		return builder.toString();
	}
	
	
}
