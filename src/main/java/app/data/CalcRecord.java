package app.data;

/**
 * A calculation history entry ("expression=result"): a row of calc_record or an element of
 * calc_record.xml. createTime is its identity.
 */
public class CalcRecord {

	private String createTime, savedText, remark;

	public CalcRecord(String createTime, String savedText, String remark) {
		this.createTime = createTime;
		this.savedText = savedText;
		this.remark = remark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getSavedText() {
		return savedText;
	}

	public void setSavedText(String savedText) {
		this.savedText = savedText;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
