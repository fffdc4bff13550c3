/*
 * Holds one request record: the book's name, author and introduction, a status string, a handling
 * time, a submit URL and an online book id. Apart from id, every value is a string, so the
 * downloadable status is text rather than a boolean and must be interpreted by the caller. Values
 * are stored as given, through the full constructor or the setters.
 */
package com.taldatec.reader.myclass;

/*
 * VIP请求类
 */
public class VIPItem {

	private int id;
	private String bookName;// 书名
	private String bookAuthor;// 作者
	private String bookIntroduce;// 简介
	private String isOK;// 是否可下载
	private String addTime;// 处理时间
	private String subPageUrl;// 提交URL
	private String onlineBookID;// 在线上的ID

	public VIPItem() {
	}

	@Override
	public String toString() {
		return "VIPItem [id=" + id + ", bookName=" + bookName
				+ ", bookAuthor=" + bookAuthor + ", bookIntroduce="
				+ bookIntroduce + ", isOK=" + isOK + ", addTime=" + addTime
				+ ", subPageUrl=" + subPageUrl + ", onlineBookID="
				+ onlineBookID + "]";
	}

	/**
	 * @param bookName
	 *            书名
	 * @param bookAuthor
	 *            作者
	 * @param bookIntroduce
	 *            简介
	 * @param isOK
	 *            是否可下载
	 * @param addTime
	 *            处理时间
	 * @param subPageUrl
	 *            提交URL
	 * @param onlineBookID
	 *            在线上的ID
	 */
	public VIPItem(int id, String bookName, String bookAuthor,
			String bookIntroduce, String isOK, String addTime,
			String subPageUrl, String onlineBookID) {
		// No argument is checked, and null is accepted for every string field.
		this.id = id;
		this.bookName = bookName;
		this.bookAuthor = bookAuthor;
		this.bookIntroduce = bookIntroduce;
		this.isOK = isOK;
		this.addTime = addTime;
		this.subPageUrl = subPageUrl;
		this.onlineBookID = onlineBookID;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookAuthor() {
		return bookAuthor;
	}

	public void setBookAuthor(String bookAuthor) {
		this.bookAuthor = bookAuthor;
	}

	public String getBookIntroduce() {
		return bookIntroduce;
	}

	public void setBookIntroduce(String bookIntroduce) {
		this.bookIntroduce = bookIntroduce;
	}

	public String getIsOK() {
		return isOK;
	}

	public void setIsOK(String isOK) {
		this.isOK = isOK;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getSubPageUrl() {
		return subPageUrl;
	}

	public void setSubPageUrl(String subPageUrl) {
		this.subPageUrl = subPageUrl;
	}

	public String getOnlineBookID() {
		return onlineBookID;
	}

	public void setOnlineBookID(String onlineBookID) {
		this.onlineBookID = onlineBookID;
	}

}
