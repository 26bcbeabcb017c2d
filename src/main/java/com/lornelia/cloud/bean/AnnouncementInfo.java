/*
 * Carries a home-page top announcement: a title and body, whether tapping opens an H5 page with a
 * share image, and a label, click type and parameter for each of the OK and cancel buttons that
 * callers use to route a tap. It is a plain holder, and no field is checked or defaulted here.
 */
package com.lornelia.cloud.bean;

/**
 * 首页顶部公告数据bean
 */
public class AnnouncementInfo {

	private String title;// 顶部公告标题
	private String content;// 公告内容
	/**
	 * A primitive boolean, so it reads false when never set. Its accessors are named isShare and
	 * setShare.
	 */
	private boolean isShare;// 是否跳转h5页面
	private String imageUrl;// 跳转H5页面的分享图片(空时使用默认的logo图)
	private String actionOkStr;// ok_icon
	private String actionCancelStr;// cancel_icon
	private String clickActionOkType;// 点击ok_icon 跳转类型
	private String clickActionOkSubject;// 点击ok_icon 跳转参数
	private String clickActionCancelType; // 点击cancel_icon 跳转类型
	private String clickActionCancelSubject; // 点击cancel_icon 跳转参数


	public String getActionCancelStr() {
		return actionCancelStr;
	}

	public String getActionOkStr() {
		return actionOkStr;
	}

	public String getClickActionCancelSubject() {
		return clickActionCancelSubject;
	}

	public String getClickActionCancelType() {
		return clickActionCancelType;
	}

	public String getClickActionOkSubject() {
		return clickActionOkSubject;
	}

	public String getClickActionOkType() {
		return clickActionOkType;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public boolean isShare() {
		return isShare;
	}

	public void setActionCancelStr(String actionCancelStr) {
		this.actionCancelStr = actionCancelStr;
	}

	public void setActionOkStr(String actionOkStr) {
		this.actionOkStr = actionOkStr;
	}

	public void setClickActionCancelSubject(String clickActionCancelSubject) {
		this.clickActionCancelSubject = clickActionCancelSubject;
	}

	public void setClickActionCancelType(String clickActionCancelType) {
		this.clickActionCancelType = clickActionCancelType;
	}

	public void setClickActionOkSubject(String clickActionOkSubject) {
		this.clickActionOkSubject = clickActionOkSubject;
	}

	public void setClickActionOkType(String clickActionOkType) {
		this.clickActionOkType = clickActionOkType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
