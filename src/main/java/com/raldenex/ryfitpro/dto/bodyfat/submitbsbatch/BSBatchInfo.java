/*
 * One record in a batch upload of stored scale readings: a bean of String fields whose names
 * double as JSON keys. Measurements, device code, location, check date, user id and status are all
 * text with plain getters and setters. Nothing is parsed, range-checked or required, so a record
 * may leave any field null.
 */
package com.raldenex.ryfitpro.dto.bodyfat.submitbsbatch;

/**
 * 体脂秤历史数据批量上传的一条记录（字段名即JSON键）
 */
public class BSBatchInfo {
	/**
	 * Renaming any of these fields changes the JSON key it is written under, so the field names
	 * must stay as they are.
	 */
	private String weight;
	private String bmi;
	private String fat;
	private String skinfat;
	private String offalfat;
	private String muscle;
	private String metabolism;
	private String water;
	private String bone;
	private String bodyage;
	/**
	 * Lowercase devcode, unlike camel-case userId below; each key keeps its own spelling, so keep
	 * both as written.
	 */
	private String devcode;
	private String location;
	private String checkdate;
	private String userId;
	/**
	 * Free text with no set of allowed values defined here.
	 */
	private String status;

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getFat() {
		return fat;
	}

	public void setFat(String fat) {
		this.fat = fat;
	}

	public String getSkinfat() {
		return skinfat;
	}

	public void setSkinfat(String skinfat) {
		this.skinfat = skinfat;
	}

	public String getOffalfat() {
		return offalfat;
	}

	public void setOffalfat(String offalfat) {
		this.offalfat = offalfat;
	}

	public String getMuscle() {
		return muscle;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}

	public String getMetabolism() {
		return metabolism;
	}

	public void setMetabolism(String metabolism) {
		this.metabolism = metabolism;
	}

	public String getWater() {
		return water;
	}

	public void setWater(String water) {
		this.water = water;
	}

	public String getBone() {
		return bone;
	}

	public void setBone(String bone) {
		this.bone = bone;
	}

	public String getBodyage() {
		return bodyage;
	}

	public void setBodyage(String bodyage) {
		this.bodyage = bodyage;
	}

	public String getDevcode() {
		return devcode;
	}

	public void setDevcode(String devcode) {
		this.devcode = devcode;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCheckdate() {
		return checkdate;
	}

	public void setCheckdate(String checkdate) {
		this.checkdate = checkdate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
