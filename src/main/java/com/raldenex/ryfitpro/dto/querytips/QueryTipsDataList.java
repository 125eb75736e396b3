/*
 * Serializable value holder for one tips entry, with id, title, content, url, weburl, tel, date,
 * isread and readTime fields. All of them are Strings copied in and out without checks, so any
 * format rules for dates or links are left to the code that fills the object.
 */
package com.raldenex.ryfitpro.dto.querytips;

import java.io.Serializable;

public class QueryTipsDataList implements Serializable{
	/**
	 * Fixed at 1L; under Java serialization, changing this number makes streams written with the
	 * old value unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String tipsTitle;
	private String tipsContent;
	private String tipsUrl;
	private String tipsTel;
	private String tipsWeburl;
	private String tipsDate;
	/**
	 * isread and readTime are independent Strings, and nothing here keeps them consistent; for
	 * example, readTime may be set while isread is still null.
	 */
	private String isread;
	private String readTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTipsTitle() {
		return tipsTitle;
	}
	public void setTipsTitle(String tipsTitle) {
		this.tipsTitle = tipsTitle;
	}
	public String getTipsContent() {
		return tipsContent;
	}
	public void setTipsContent(String tipsContent) {
		this.tipsContent = tipsContent;
	}
	public String getTipsUrl() {
		return tipsUrl;
	}
	public void setTipsUrl(String tipsUrl) {
		this.tipsUrl = tipsUrl;
	}
	public String getTipsTel() {
		return tipsTel;
	}
	public void setTipsTel(String tipsTel) {
		this.tipsTel = tipsTel;
	}
	public String getTipsWeburl() {
		return tipsWeburl;
	}
	public void setTipsWeburl(String tipsWeburl) {
		this.tipsWeburl = tipsWeburl;
	}
	public String getTipsDate() {
		return tipsDate;
	}
	public void setTipsDate(String tipsDate) {
		this.tipsDate = tipsDate;
	}
	public String getIsread() {
		return isread;
	}
	public void setIsread(String isread) {
		this.isread = isread;
	}
	public String getReadTime() {
		return readTime;
	}
	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

}
