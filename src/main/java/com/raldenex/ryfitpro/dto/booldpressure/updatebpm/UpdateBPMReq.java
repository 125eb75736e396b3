/*
 * Request body that changes the face-shape code of a stored blood pressure record identified by
 * hid, sent with the session id and a derived signature.
 */
package com.raldenex.ryfitpro.dto.booldpressure.updatebpm;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/** 
 * Description: 修改血压数据的脸型
 **/

public class UpdateBPMReq extends AbstractReqDto{

	private String sessionId;
	private String hid;
	private String faceFlag;
	private String sign;
	
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getHid() {
		return hid;
	}
	public void setHid(String hid) {
		this.hid = hid;
	}
	public String getFaceFlag() {
		return faceFlag;
	}
	public void setFaceFlag(String faceFlag) {
		this.faceFlag = faceFlag;
	}
	
	/**
	 * Signature ignores hid and faceFlag; only sessionId and the request time go into it.
	 */
	public String getSign() {
		return sessionId + getReqTime();
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
}
