/*
 * Holds one measurement record as the raw strings of its eleven comma-separated fields, in the
 * order the scale sends them. No value is parsed or checked.
 */
package com.raldenex.ryfibluetoothlibrary.entity;

/**
 * 一条称重测量数据
 */
public class TestDataInfo {
	// 测量时间 yyyy-MM-dd HH:mm:ss
	private String time;
	// 体重（公斤）
	private String weight;
	private String bmi;
	// 体脂率
	private String bf;
	// 皮下脂肪率
	private String sfat;
	// 内脏脂肪等级
	private String infat;
	// 肌肉率
	private String muscle;
	// 基础代谢（千卡/天）
	private String bmr;
	// 水分率
	private String watrer;
	// 骨量
	private String bone;
	// 身体年龄
	private String bodyage;

	/**
	 * @param v 时间、体重、BMI、体脂、皮下脂肪、内脏脂肪、肌肉、基础代谢、水分、骨量、身体年龄
	 */
	public TestDataInfo(String[] v) {
		// v must have at least 11 elements in the listed order. A shorter array throws
		// ArrayIndexOutOfBoundsException, and extra elements are ignored.
		time = v[0];
		weight = v[1];
		bmi = v[2];
		bf = v[3];
		sfat = v[4];
		infat = v[5];
		muscle = v[6];
		bmr = v[7];
		watrer = v[8];
		bone = v[9];
		bodyage = v[10];
	}

	public String getTime() {
		return time;
	}

	public String getWeight() {
		return weight;
	}

	public String getBmi() {
		return bmi;
	}

	public String getBf() {
		return bf;
	}

	public String getSfat() {
		return sfat;
	}

	public String getInfat() {
		return infat;
	}

	public String getMuscle() {
		return muscle;
	}

	public String getBmr() {
		return bmr;
	}

	public String getWatrer() {
		return watrer;
	}

	public String getBone() {
		return bone;
	}

	public String getBodyage() {
		return bodyage;
	}

	@Override
	public String toString() {
		// Every field is printed as raw text, with null shown as "null".
		return "TestDataInfo [time=" + time + ", weight=" + weight + ", bmi=" + bmi
				+ ", bf=" + bf + ", sfat=" + sfat + ", infat=" + infat
				+ ", muscle=" + muscle + ", bmr=" + bmr + ", watrer=" + watrer
				+ ", bone=" + bone + ", bodyage=" + bodyage + "]";
	}
}
