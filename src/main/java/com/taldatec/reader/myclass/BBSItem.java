/*
 * Holds one forum message: a no-argument constructor plus setters fill it, and toString prints all
 * nine fields on one line. It has no getters, so set values can be read back only through
 * toString.
 */
package com.taldatec.reader.myclass;

/*
 * 论坛的一条留言
 */
public class BBSItem {

	private int id;
	private int userId;// 用户ID
	private String content;// 内容
	private String photoUrl;// 图片
	/**
	 * An int exactly as the caller sets it; nothing here limits it to 0 or 1.
	 */
	private int anonymous;// 是否匿名
	private int up;// 顶
	private int down;// 踩
	private String userName;// 用户昵称
	private String userAvatar;// 用户头像

	public BBSItem() {
	}

	@Override
	public String toString() {
		return "BBSItem [id=" + id + ", userId=" + userId + ", content="
				+ content + ", photoUrl=" + photoUrl + ", anonymous="
				+ anonymous + ", up=" + up + ", down=" + down
				+ ", userName=" + userName + ", userAvatar=" + userAvatar
				+ "]";
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public void setUp(int up) {
		this.up = up;
	}

	public void setDown(int down) {
		this.down = down;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

}
