/*
 * A top-level online book category. id and name have getters and setters, but sort has only a
 * setter, so its value is written but never read here.
 */
package com.taldatec.reader.myclass;

/*
 * 线上图书的大分类
 */
public class BigCatgory {

	private int id;
	private String name;// 大分类名
	private int sort;// 排序

	public BigCatgory() {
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

	public void setSort(int sort) {
		this.sort = sort;
	}

}
