/*
 * Body-fat measurement response that also implements Serializable, so a whole record can be passed
 * on as one object. Every measurement, including weight, BMI, fat figures, height and the check
 * date, is kept as a String, so any parsing to numbers or dates is left to the caller. Each field
 * has a plain getter and setter with no validation, and getListType returns null.
 */
package com.raldenex.ryfitpro.dto.bodyfat.querybsdata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 体脂数据响应，也作为测量记录在界面间传递
 */
public class QueryBSDataRsp extends AbstractRspDto implements Serializable {
	/**
	 * Weight stays text, not a number; a value such as an empty string or null passes through
	 * unchanged, so callers that parse it must handle both.
	 */
	private String weight;
	/**
	 * Kept separate from weight; nothing here derives it from weight, so the two may disagree if
	 * set independently.
	 */
	private String weightdiff;
	private String bmi;
	private String fat;
	private String skinfat;
	private String offalfat;
	private String muscle;
	private String metabolism;
	private String water;
	private String bone;
	private String bodyage;
	private String height;
	/**
	 * Check date as plain text; no format is enforced, so sorting or comparing records needs
	 * parsing by the caller.
	 */
	private String checkdate;
	private String dfrom;
	private String hid;

	@Override
	public Type getListType() {
		return null;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getWeightdiff() {
		return weightdiff;
	}

	public void setWeightdiff(String weightdiff) {
		this.weightdiff = weightdiff;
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

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getCheckdate() {
		return checkdate;
	}

	public void setCheckdate(String checkdate) {
		this.checkdate = checkdate;
	}

	public String getDfrom() {
		return dfrom;
	}

	public void setDfrom(String dfrom) {
		this.dfrom = dfrom;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}
}
