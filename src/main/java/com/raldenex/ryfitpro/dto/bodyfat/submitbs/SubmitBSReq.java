/*
 * Request body for uploading one full measurement: weight, BMI, fat rate, subcutaneous and
 * visceral fat, muscle, basal metabolism, water, bone and body age. It also carries the device
 * serial, location code, check date and the position where the reading was taken. Every value is a
 * string, and none is parsed or checked here. The signature is derived from the session id and the
 * request time only.
 */
package com.raldenex.ryfitpro.dto.bodyfat.submitbs;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/** 
 * Description: 上传血糖仪数据
 **/

public class SubmitBSReq extends AbstractReqDto{

	private String sessionId;
	private String weight;	//体重
	private String bmi;	//指数
	private String fat;	//脂率
	private String skinfat;	//皮下脂肪
	private String offalfat;	//内脏脂肪
	private String muscle;	//肌肉
	private String metabolism;	//基础代谢
	private String water;	//水分
	private String bone;	//骨骼
	private String bodyage;	//身体年龄
	private String longit;	//经度
	private String latit;	//纬度
	private String devcode;	//血糖仪序列号
	private String location;	//地区码
	private String checkdate;	//检测日期
	 
	private String sign;
	
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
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
	/**
	 * Overrides the base class accessor to return this class's own longit field, which is set
	 * through setLongit below.
	 */
	@Override
	public String getLongit() {
		return longit;
	}
	public void setLongit(String longit) {
		this.longit = longit;
	}
	/**
	 * Same for latitude: returns this class's latit field, so callers reading getLatit through the
	 * base type see the value set here.
	 */
	@Override
	public String getLatit() {
		return latit;
	}
	public void setLatit(String latit) {
		this.latit = latit;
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
	
	/**
	 * Measurement values are left out: sessionId "s1" with request time "99" signs as "s199",
	 * whatever the readings are.
	 */
	public String getSign() {
		return sessionId + getReqTime();
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
}
