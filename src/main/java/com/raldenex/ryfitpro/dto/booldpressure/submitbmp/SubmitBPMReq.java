/*
 * Request body for uploading a blood pressure reading: systolic and diastolic values, pulse, a
 * face-shape code, the raw waveform, check time, timed-test type and a cycle flag. Unlike the
 * other requests here, its signature also covers the three readings.
 */
package com.raldenex.ryfitpro.dto.booldpressure.submitbmp;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/** 
 * Description: 上传血压数据
 **/

public class SubmitBPMReq extends AbstractReqDto {

	private String sessionId;
	private String hp;		//收缩压
	private String lp;		//舒张压
	private String pulse;	//脉搏
	private String faceFlag;	//脸型 
	/* 中位(F)、瘦长（L）、圆形（R）、倒三角（A）、三角（V）*/
	private String bpList;	//血压波形(测量时原始波形)
	private String checkTime;	//检测时间
	private String testType; //检测类型 0.非定时检测 1.定时检测
	private String isCycle;	// 是否是周期性测量
	private String sign;
	
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getHp() {
		return hp;
	}
	public void setHp(String hp) {
		this.hp = hp;
	}
	public String getLp() {
		return lp;
	}
	public void setLp(String lp) {
		this.lp = lp;
	}
	public String getPulse() {
		return pulse;
	}
	public void setPulse(String pulse) {
		this.pulse = pulse;
	}
	public String getFaceFlag() {
		return faceFlag;
	}
	public void setFaceFlag(String faceFlag) {
		this.faceFlag = faceFlag;
	}
	public String getBpList() {
		return bpList;
	}
	public void setBpList(String bpList) {
		this.bpList = bpList;
	}

	public String getCheckTime() {
		return checkTime;
	}
	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}
	public String getTestType() {
		return testType;
	}
	public void setTestType(String testType) {
		this.testType = testType;
	}
	
	public String getIsCycle() {
		return isCycle;
	}
	public void setIsCycle(String isCycle) {
		this.isCycle = isCycle;
	}
	
	/**
	 * Concatenates in a fixed order: sessionId, hp, lp, pulse, then the request time. For example,
	 * "s1", "120", "80", "70" and "99" give "s1120807099". Any null part turns into the text
	 * "null".
	 */
	public String getSign() {
		return sessionId + hp + lp + pulse + getReqTime();
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
}
