/*
 * Response bean carrying the same ten is-prefixed flag strings and others value that
 * submitDiseaseReq sends, plus result, errorMsg, sign and createTime. Every accessor is a plain
 * field read or write, so values come back exactly as they were set. Any parsing or checking of
 * the flag strings happens in the code that uses this object.
 */
package com.raldenex.ryfitpro.dto.queryAllSurvey;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

public class QueryDiseaseRsp extends AbstractRspDto{
	private String result;
	private String errorMsg;
	/**
	 * Unlike the request classes in this package, sign here is a stored value returned as set, not
	 * rebuilt from other fields.
	 */
	private String sign;
	/**
	 * The flags are kept as Strings, and no boolean conversion or check of allowed values is done
	 * in this class.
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
	private String others;
	/**
	 * Kept as a raw String; no date parsing or formatting happens here.
	 */
	private String createTime;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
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
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * Overrides the AbstractRspDto hook with null, so this response names no list Type.
	 */
	@Override
	public Type getListType() {
		return null;
	}
	/**
	 * The isdiabetes accessors sit apart from the other flags, but the order of members here has
	 * no effect on behaviour.
	 */
	public String getIsdiabetes() {
		return isdiabetes;
	}
	public void setIsdiabetes(String isdiabetes) {
		this.isdiabetes = isdiabetes;
	}
}
