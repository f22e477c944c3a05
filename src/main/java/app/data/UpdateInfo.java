package app.data;

/**
 * The application update info read from updateInfo.xml: the latest version code, its name, where to
 * download it and the notice in Chinese and English.
 */
public class UpdateInfo {

	private String versionCode, versionName, downloadUrl, phpLinkUrl, descriptionCn, descriptionEn;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setPhpLinkUrl(String phpLinkUrl) {
		this.phpLinkUrl = phpLinkUrl;
	}

	public String getDescriptionCn() {
		return descriptionCn;
	}

	public void setDescriptionCn(String descriptionCn) {
		this.descriptionCn = descriptionCn;
	}

	public String getDescriptionEn() {
		return descriptionEn;
	}

	public void setDescriptionEn(String descriptionEn) {
		this.descriptionEn = descriptionEn;
	}
}
