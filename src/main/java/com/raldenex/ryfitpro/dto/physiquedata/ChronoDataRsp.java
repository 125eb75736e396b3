/*
 * Response DTO holding seven string values, six named as indices plus tempdata, with plain getters
 * and setters. Nothing is parsed or checked, and every field stays null until it is set.
 */
package com.raldenex.ryfitpro.dto.physiquedata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

public class ChronoDataRsp extends AbstractRspDto{
	/**
	 * Kept as strings, so no numeric format or range is enforced for any index here.
	 */
	private String halbergIndex;
	private String sbpMIndex;
	private String dbpMIndex;
	private String hrMIndex;
	private String bmiMIndex;
	private String cardioriskIndex;
	private String tempdata;
	
	public String getHalbergIndex() {
		return halbergIndex;
	}
	public void setHalbergIndex(String halbergIndex) {
		this.halbergIndex = halbergIndex;
	}
	public String getSbpMIndex() {
		return sbpMIndex;
	}
	public void setSbpMIndex(String sbpMIndex) {
		this.sbpMIndex = sbpMIndex;
	}
	public String getDbpMIndex() {
		return dbpMIndex;
	}
	public void setDbpMIndex(String dbpMIndex) {
		this.dbpMIndex = dbpMIndex;
	}
	public String getHrMIndex() {
		return hrMIndex;
	}
	public void setHrMIndex(String hrMIndex) {
		this.hrMIndex = hrMIndex;
	}
	public String getBmiMIndex() {
		return bmiMIndex;
	}
	public void setBmiMIndex(String bmiMIndex) {
		this.bmiMIndex = bmiMIndex;
	}
	public String getCardioriskIndex() {
		return cardioriskIndex;
	}
	public void setCardioriskIndex(String cardioriskIndex) {
		this.cardioriskIndex = cardioriskIndex;
	}
	public String getTempdata() {
		return tempdata;
	}
	public void setTempdata(String tempdata) {
		this.tempdata = tempdata;
	}
	/**
	 * Returns null, so this class supplies no list element type; none of its fields is a list.
	 */
	@Override
	public Type getListType() {
		return null;
	}
	
	
}
