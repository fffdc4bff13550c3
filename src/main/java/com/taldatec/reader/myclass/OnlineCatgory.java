/*
 * Holds one server category: an id, a parent group number and a display name. In HotWord, the name
 * becomes a label's text and the id becomes both the label's view id and the catgory_id extra.
 */
package com.taldatec.reader.myclass;

/*
 * 线上图书的类型
 */
public class OnlineCatgory {

	private int id;
	private int bigCatgory;// 大分类
	private String name;// 类型名

	public OnlineCatgory() {
	}

	@Override
	public String toString() {
		return "OnlineCatgory [id=" + id + ", bigCatgory=" + bigCatgory
				+ ", name=" + name + "]";
	}

	/**
	 * @param bigCatgory
	 *            大分类
	 * @param name
	 *            类型名
	 */
	public OnlineCatgory(int id, int bigCatgory, String name) {
		this.id = id;
		this.bigCatgory = bigCatgory;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBigCatgory() {
		return bigCatgory;
	}

	public void setBigCatgory(int bigCatgory) {
		this.bigCatgory = bigCatgory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
