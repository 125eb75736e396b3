/*
 * Request holding the editable member profile fields plus the session id. Every value is kept as a
 * string, including height, weight and birthday. Each field has a plain getter and setter, so a
 * field that is never set stays null. The signature is not stored but built on each read from the
 * session id and the base class request time, the same rule the supplier query request uses.
 */
package com.raldenex.ryfitpro.dto.updatememInfo;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 修改会员资料请求，只发送设置过的字段
 */
public class UpdateMemInfoReq extends AbstractReqDto {
	private String sessionId;
	private String nickname;
	private String sex;
	private String birthday;
	private String height;
	private String weight;
	private String photoPath;
	private String prov;
	private String city;
	private String remark;
	private String specialTel;
	private String sign;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSpecialTel() {
		return specialTel;
	}

	public void setSpecialTel(String specialTel) {
		this.specialTel = specialTel;
	}

	public String getSign() {
		// The sign field is not read. StringBuilder appends a null sessionId as the text "null",
		// and the request time follows with no separator.
		return new StringBuilder().append(sessionId).append(getReqTime()).toString();
	}
}
