package app.data;

/**
 * A saved text: a row of the texts table or a text element of texts.xml. createTime is its identity.
 */
public class TextRecord {

	private String createTime, modifiedTime, name, savedText, remark;

	public TextRecord(String createTime, String modifiedTime, String name, String savedText, String remark) {
		this.createTime = createTime;
		this.modifiedTime = modifiedTime;
		this.name = name;
		this.savedText = savedText;
		this.remark = remark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
