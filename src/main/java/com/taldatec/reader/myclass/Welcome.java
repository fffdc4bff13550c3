/*
 * A launch greeting with its id, text and picture URL. Setters fill it, toString prints all three,
 * and there are no getters.
 */
package com.taldatec.reader.myclass;

/*
 * 启动欢迎语
 */
public class Welcome {

	private int id;
	private String text;// 欢迎语
	private String photoUrl;// 图片

	public Welcome() {
	}

	@Override
	public String toString() {
		return "Welcome [id=" + id + ", text=" + text + ", photoUrl="
				+ photoUrl + "]";
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

}
