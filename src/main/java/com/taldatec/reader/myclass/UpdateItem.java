/*
 * Describes one app release: an integer version for comparison, release time, package URL,
 * description and a file checksum string. Everything is stored as given; nothing here compares
 * versions or checks the checksum.
 */
package com.taldatec.reader.myclass;

/*
 * APK更新类
 */
public class UpdateItem {

	private int id;
	private int version;// APK版本,用int类型指定
	private String datetime;// 发布时间
	private String apkUrl;// APK的url
	private String details;// 描述
	private String MD5;// 文件的MD5码

	/**
	 * @param version
	 *            APK 版本,用int比较
	 * @param datetime
	 *            发布时间
	 * @param apkUrl
	 *            APK的URL
	 * @param details
	 *            描述
	 * @param mD5
	 *            文件的MD5码
	 */
	public UpdateItem(int id, int version, String datetime, String apkUrl,
			String details, String mD5) {
		this.id = id;
		this.version = version;
		this.datetime = datetime;
		this.apkUrl = apkUrl;
		this.details = details;
		// The parameter differs from the field only in case, so the field can be assigned without
		// this.
		MD5 = mD5;
	}

	public UpdateItem() {
	}

	@Override
	public String toString() {
		// Puts every field into one line for logging.
		return "UpdateItem [id=" + id + ", version=" + version + ", datetime="
				+ datetime + ", apkUrl=" + apkUrl + ", details=" + details
				+ ", MD5=" + MD5 + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getMD5() {
		return MD5;
	}

	public void setMD5(String mD5) {
		MD5 = mD5;
	}

}
