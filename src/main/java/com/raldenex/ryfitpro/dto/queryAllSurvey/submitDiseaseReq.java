/*
 * Request bean that sends a session id plus ten is-prefixed flag strings and a free-text others
 * value, the same set QueryDiseaseRsp returns. The flags are stored and returned as given, with no
 * validation. The signature is rebuilt from the session id and request time on every read, so none
 * of the flags affect it.
 */
package com.raldenex.ryfitpro.dto.queryAllSurvey;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class submitDiseaseReq extends AbstractReqDto{
	private String sessionId;
    /**
     * The flags are Strings, so no boolean conversion or range check is done here; whatever the
     * caller sets is sent as is.
     */
    private String ishyp;
    private String ishypMed;
    private String ishypHi;
    private String isstrok;
    private String isatherosclerotic;
    private String ischd;
    private String isdiabetes;
    private String isinsulin;
    private String isnephritis;
    private String isanemia;
    /**
     * Free-text companion to the flags; no length or format limit is applied in this class.
     */
    private String others;
    private String sign;
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getIshyp() {
		return ishyp;
	}
	public void setIshyp(String ishyp) {
		this.ishyp = ishyp;
	}
	public String getIshypMed() {
		return ishypMed;
	}
	public void setIshypMed(String ishypMed) {
		this.ishypMed = ishypMed;
	}
	public String getIshypHi() {
		return ishypHi;
	}
	public void setIshypHi(String ishypHi) {
		this.ishypHi = ishypHi;
	}
	public String getIsstrok() {
		return isstrok;
	}
	public void setIsstrok(String isstrok) {
		this.isstrok = isstrok;
	}
	public String getIsatherosclerotic() {
		return isatherosclerotic;
	}
	public void setIsatherosclerotic(String isatherosclerotic) {
		this.isatherosclerotic = isatherosclerotic;
	}
	public String getIschd() {
		return ischd;
	}
	public void setIschd(String ischd) {
		this.ischd = ischd;
	}
	public String getIsdiabetes() {
		return isdiabetes;
	}
	public void setIsdiabetes(String isdiabetes) {
		this.isdiabetes = isdiabetes;
	}
	public String getIsinsulin() {
		return isinsulin;
	}
	public void setIsinsulin(String isinsulin) {
		this.isinsulin = isinsulin;
	}
	public String getIsnephritis() {
		return isnephritis;
	}
	public void setIsnephritis(String isnephritis) {
		this.isnephritis = isnephritis;
	}
	public String getIsanemia() {
		return isanemia;
	}
	public void setIsanemia(String isanemia) {
		this.isanemia = isanemia;
	}
	public String getOthers() {
		return others;
	}
	public void setOthers(String others) {
		this.others = others;
	}
	/**
	 * Unlike the sibling requests, this calls getSessionId() rather than reading the field, so a
	 * subclass overriding getSessionId would change the signature. The flags take no part: "s1"
	 * and "t9" give "s1t9" whatever the flags hold, and a null session id appears as the text
	 * "null".
	 */
	public String getSign() {
		 return new StringBuilder()
		 .append(getSessionId())
		 .append(getReqTime())
		 .toString();
	}
	public void setSign(String sign) {
		this.sign = sign;
	}

}
