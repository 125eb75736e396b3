/*
 * Third-party login request made of six String fields with plain getters and setters; nothing
 * checks or requires any of them.
 */
package com.raldenex.ryfitpro.dto.login;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/**
 * 第三方登录请求
 */
public class LoginFor3Req extends AbstractReqDto {
	private String merchantCode;
	private String nickname;
	private String openId;
	/**
	 * Sex and age are text too, so a numeric age or a coded sex value must be formatted by the
	 * caller before it is set.
	 */
	private String sex;
	private String photopath;
	private String age;

	public String getMerchantCode() {
		return merchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhotopath() {
		return photopath;
	}

	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
