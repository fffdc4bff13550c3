/*
 * Holds one locally stored book as plain fields, filled either through the full constructor or the
 * empty constructor plus setters. Apart from id, every value is kept as a string, including the
 * read percentage and last open time. Callers must therefore parse these themselves, because
 * nothing here converts or checks them.
 */
package com.taldatec.reader.myclass;

/*
 * 本地图书信息
 */
public class LocalBook {

	private int id;
	private String bookName;// 书名
	private String bookAuthor;// 作者
	private String bookOnlineID;// 在线上的ID
	private String bookPrefacePath;// 封皮路径
	private String bookFilePath;// 文件路径
	private String bookFileType;// 书籍类型
	private String bookReadPercent;// 阅读的百分比
	private String bookLastOpenTime;// 最后一次阅读的时间

	public LocalBook() {

	}

	/**
	 * Arguments are stored unchanged, and null is accepted for any string field.
	 */
	public LocalBook(int id, String bookName, String bookAuthor,
			String bookOnlineID, String bookPrefacePath, String bookFilePath,
			String bookFileType, String bookReadPercent, String bookLastOpenTime) {
		this.id = id;
		this.bookName = bookName;
		this.bookAuthor = bookAuthor;
		this.bookOnlineID = bookOnlineID;
		this.bookPrefacePath = bookPrefacePath;
		this.bookFilePath = bookFilePath;
		this.bookFileType = bookFileType;
		this.bookReadPercent = bookReadPercent;
		this.bookLastOpenTime = bookLastOpenTime;
	}

	@Override
	public String toString() {
		// Includes every field in one line for logging.
		return "LocalBook [id=" + id + ", bookName=" + bookName
				+ ", bookAuthor=" + bookAuthor + ", bookOnlineID="
				+ bookOnlineID + ", bookPrefacePath=" + bookPrefacePath
				+ ", bookFilePath=" + bookFilePath + ", bookFileType="
				+ bookFileType + ", bookReadPercent=" + bookReadPercent
				+ ", bookLastOpenTime=" + bookLastOpenTime + "]";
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

	public String getBookOnlineID() {
		return bookOnlineID;
	}

	public void setBookOnlineID(String bookOnlineID) {
		this.bookOnlineID = bookOnlineID;
	}

	public String getBookPrefacePath() {
		return bookPrefacePath;
	}

	public void setBookPrefacePath(String bookPrefacePath) {
		this.bookPrefacePath = bookPrefacePath;
	}

	public String getBookFilePath() {
		return bookFilePath;
	}

	public void setBookFilePath(String bookFilePath) {
		this.bookFilePath = bookFilePath;
	}

	public String getBookFileType() {
		return bookFileType;
	}

	public void setBookFileType(String bookFileType) {
		this.bookFileType = bookFileType;
	}

	public String getBookReadPercent() {
		return bookReadPercent;
	}

	public void setBookReadPercent(String bookReadPercent) {
		this.bookReadPercent = bookReadPercent;
	}

	public String getBookLastOpenTime() {
		return bookLastOpenTime;
	}

	public void setBookLastOpenTime(String bookLastOpenTime) {
		this.bookLastOpenTime = bookLastOpenTime;
	}

}
