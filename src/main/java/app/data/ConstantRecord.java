package app.data;

/**
 * A user-defined constant: a row of the constants table or an element of constants.xml. The code
 * is its identity and the symbol the calculator reads.
 */
public class ConstantRecord {

	private String code, value, remark;

	public ConstantRecord(String code, String value, String remark) {
		this.code = code;
		this.value = value;
		this.remark = remark;
	}

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

	public String getRemark() {
		return remark;
	}
}
