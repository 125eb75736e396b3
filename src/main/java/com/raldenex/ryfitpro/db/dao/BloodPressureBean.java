/*
 * Serializable holder for one blood pressure reading, so it can travel in intent extras or
 * bundles. High and low pressure, heart rate, test time, test type, mood type and hid are all
 * stored as strings. There is no validation or conversion: each getter returns exactly what its
 * setter stored, or null before it is set.
 */
package com.raldenex.ryfitpro.db.dao;

import java.io.Serializable;

/**
 * 血压测量记录
 */
public class BloodPressureBean implements Serializable {
	/**
	 * Numeric values stay as text; any parsing is left to callers.
	 */
	private String highPressure;
	private String lowPressure;
	private String heartRate;
	private String testTime;
	private String testType;
	private String moodType;
	private String hid;

	public String getHighPressure() {
		return highPressure;
	}

	public void setHighPressure(String highPressure) {
		this.highPressure = highPressure;
	}

	public String getLowPressure() {
		return lowPressure;
	}

	public void setLowPressure(String lowPressure) {
		this.lowPressure = lowPressure;
	}

	public String getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(String heartRate) {
		this.heartRate = heartRate;
	}

	public String getTestTime() {
		return testTime;
	}

	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public String getMoodType() {
		return moodType;
	}

	public void setMoodType(String moodType) {
		this.moodType = moodType;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}
}
