/*
 * Request body for uploading one basic physiological reading: weight with its flag, fat rate, a
 * test type code and a data type code, plus the check time, session id and a derived signature.
 * All values travel as strings, so no range or format is checked here.
 */
package com.raldenex.ryfitpro.dto.bodyfat.submitbase;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/** 
 * Description: 上传基础生理数据(体脂、ECG、血糖仪)
 **/

public class SubmitBaseReq extends AbstractReqDto{

	private String sessionId;
	//体重数据
	private String weight;
	private String weightFlag; //标志位（0正常 1领代表溢出 4领代表称重不稳 后面为手动修改）
	private String fat;		//体脂率
	private String testType; //检测类型 1.体脂检测（如需传增值数据在备注中用json格式传输）2.体态检测 5.ecg(体脂秤部分用5表示无)7.血糖仪
	private String dataType;//1.原始秤增值数据 2.第三方接口增值数据 3.秤断网数据 4.健康申请解析数据 5.6.7保留
	private String checkTime;	//检测时间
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
	public String getWeightFlag() {
		return weightFlag;
	}
	public void setWeightFlag(String weightFlag) {
		this.weightFlag = weightFlag;
	}
	public String getFat() {
		return fat;
	}
	public void setFat(String fat) {
		this.fat = fat;
	}
	public String getTestType() {
		return testType;
	}
	public void setTestType(String testType) {
		this.testType = testType;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getCheckTime() {
		return checkTime;
	}
	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}
	
	/**
	 * Signature is only sessionId plus the request time; weight and fat are not part of it, unlike
	 * SubmitBPMReq, which also mixes in its readings.
	 */
	public String getSign() {
		return sessionId + getReqTime();
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
}
