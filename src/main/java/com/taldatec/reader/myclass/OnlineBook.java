/*
 * Holds one book record as sent by the server. It is built either with the full constructor or
 * with the empty constructor and setters. All values except id are strings, so numeric-looking
 * ones such as file size, completion flag and download count stay as text until a caller parses
 * them. It implements Serializable, so instances can be written with Java serialization, for
 * example as an Intent extra.
 */
package com.taldatec.reader.myclass;

import java.io.Serializable;

/*
 * 从服务器获取的图书信息
 */
public class OnlineBook implements Serializable{
	private int id;
	private String name; // 书名
	private String author; // 作者
	private String catgory; // 书籍所属于的分类
	private String filetype; // 书籍的类型
	private String filesize; // 书籍大小
	private String isover; // 是否完结
	private String introduce; // 简介
	private String preface; // 封皮
	private String downurl; // 下载地址
	private String uploadtime; // 入库时间
	private String downcount; // 下载的次数
	private String srcpageurl; // 来源页面的地址

	public OnlineBook() {

	}

	/**
	 * @param name
	 *            书名
	 * @param author
	 *            作者
	 * @param catgory
	 *            书籍所属于的分类
	 * @param filetype
	 *            书籍的类型
	 * @param isover
	 *            是否完结
	 * @param introduce
	 *            简介
	 * @param preface
	 *            封皮
	 * @param downurl
	 *            下载地址
	 */
	public OnlineBook(int id, String name, String author, String catgory,
			String filetype, String filesize, String isover, String introduce,
			String preface, String downurl, String uploadtime,
			String downcount, String srcpageurl) {
		// Arguments are stored in the order given, with no checks, so callers must match the
		// 13-parameter order exactly; null is accepted for every string.
		super();
		this.id = id;
		this.name = name;
		this.author = author;
		this.catgory = catgory;
		this.filetype = filetype;
		this.filesize = filesize;
		this.isover = isover;
		this.introduce = introduce;
		this.preface = preface;
		this.downurl = downurl;
		this.uploadtime = uploadtime;
		this.downcount = downcount;
		this.srcpageurl = srcpageurl;
	}

	@Override
	public String toString() {
		// Lists all thirteen fields in declaration order for logging.
		return "OnlineBook [id=" + id + ", name=" + name + ", author=" + author
				+ ", catgory=" + catgory + ", filetype=" + filetype
				+ ", filesize=" + filesize + ", isover=" + isover
				+ ", introduce=" + introduce + ", preface=" + preface
				+ ", downurl=" + downurl + ", uploadtime=" + uploadtime
				+ ", downcount=" + downcount + ", srcpageurl=" + srcpageurl
				+ "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCatgory() {
		return catgory;
	}

	public void setCatgory(String catgory) {
		this.catgory = catgory;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getIsover() {
		return isover;
	}

	public void setIsover(String isover) {
		this.isover = isover;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getPreface() {
		return preface;
	}

	public void setPreface(String preface) {
		this.preface = preface;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public String getUploadtime() {
		return uploadtime;
	}

	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}

	public String getDowncount() {
		return downcount;
	}

	public void setDowncount(String downcount) {
		this.downcount = downcount;
	}

	public String getSrcpageurl() {
		return srcpageurl;
	}

	public void setSrcpageurl(String srcpageurl) {
		this.srcpageurl = srcpageurl;
	}

}
