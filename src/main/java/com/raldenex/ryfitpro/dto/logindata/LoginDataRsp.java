/*
 * Member profile response: thirteen String fields covering identity, body figures, location,
 * contact and account type, each with a plain getter and setter. Height, weight and birthday are
 * all text, so unit conversion, numeric checks and date parsing fall to the code that reads them.
 * getListType returns null, and any field left unset reads as null.
 */
package com.raldenex.ryfitpro.dto.logindata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

/**
 * 会员资料响应
 */
public class LoginDataRsp extends AbstractRspDto {
	private String userId;
	private String nickName;
	private String sex;
	private String birthday;
	/**
	 * Height and weight arrive as text; parse them before comparing, since in string order "100"
	 * sorts before "99".
	 */
	private String height;
	private String weight;
	private String photoPath;
	private String prov;
	private String city;
	private String specialTel;
	private String remark;
	/**
	 * Kept as text like the others; no range or format is enforced.
	 */
	private String chronoIndex;
	/**
	 * Any distinction between account types is made by comparing this string; no values are
	 * defined in this class.
	 */
	private String userType;

	@Override
	public Type getListType() {
		return null;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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

	public String getSpecialTel() {
		return specialTel;
	}

	public void setSpecialTel(String specialTel) {
		this.specialTel = specialTel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getChronoIndex() {
		return chronoIndex;
	}

	public void setChronoIndex(String chronoIndex) {
		this.chronoIndex = chronoIndex;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
