/*
 * Request body for uploading many results at once, carried as one JSON text in jsonDataList next
 * to the session id and a derived signature.
 */
package com.raldenex.ryfitpro.dto.bodyfat.submitbsbatch;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

/** 
 * Description: 批量上传血糖仪检测结果
 **/

public class SubmitBSBatchReq extends AbstractReqDto{

	private String sessionId;
	private String jsonDataList;
	private String sign;
	
	
	@Override
	public String toString() {
		// Builds a debug string from the fields and from getters, including the value getSign
		// recomputes and super.toString(), so the stored sign field and the computed signature
		// both appear.
		return "SubmitBSBatchReq [sessionId=" + sessionId + ", jsonDataList="
				+ jsonDataList + ", sign=" + sign + ", getSign()=" + getSign()
				+ ", getJsonDataList()=" + getJsonDataList()
				+ ", getSessionId()=" + getSessionId() + ", getLongit()="
				+ getX() + ", getY()="
				+ getY() + ", getDeviceType()="
				+ getDeviceType() + ", getReqTime()=" + getReqTime()
				+ ", getLanguage()=" + getLanguage() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

	/**
	 * sessionId followed by the request time, computed on each call.
	 */
	public String getSign() {
		return sessionId + getReqTime();
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getJsonDataList() {
		return jsonDataList;
	}

	public void setJsonDataList(String jsonDataList) {
		this.jsonDataList = jsonDataList;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
