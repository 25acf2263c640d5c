package trx.bean.response;

/**
 * One parameter of a response thread: its number among the PARn columns, its category, the id of
 * the parameter value and that value as text.
 */
public class ResponseThreadParameter {

	private String categoryCode = null;

	private int parameterId;

	private int parameterNo;

	private String valueString = null;

	/**
	 * @return the categoryCode
	 */
	public String getCategoryCode() {
		return categoryCode;
	}

	/**
	 * @return the parameterId
	 */
	public int getParameterId() {
		return parameterId;
	}

	/**
	 * @return the parameterNo
	 */
	public int getParameterNo() {
		return parameterNo;
	}

	/**
	 * @return the valueString
	 */
	public String getValueString() {
		return valueString;
	}

	/**
	 * @param categoryCode
	 *            the categoryCode to set
	 */
	public void setCategoryCode(final String categoryCode) {
		this.categoryCode = categoryCode;
	}

	/**
	 * @param parameterId
	 *            the parameterId to set
	 */
	public void setParameterId(final int parameterId) {
		this.parameterId = parameterId;
	}

	/**
	 * @param parameterNo
	 *            the parameterNo to set
	 */
	public void setParameterNo(final int parameterNo) {
		this.parameterNo = parameterNo;
	}

	/**
	 * @param valueString
	 *            the valueString to set
	 */
	public void setValueString(final String valueString) {
		this.valueString = valueString;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResponseThreadParameter [");
		builder.append("categoryCode=");
		builder.append(categoryCode);
		builder.append(", ");
		builder.append("parameterId=");
		builder.append(parameterId);
		builder.append(", ");
		builder.append("parameterNo=");
		builder.append(parameterNo);
		builder.append(", ");
		builder.append("valueString=");
		builder.append(valueString);
		builder.append("]");
		return builder.toString();
	}
}
