/*
 * Response DTO for body measurements: a result and error message, a member id, a maximum and a
 * minimum string for each measure, and a list of BodyData rows. All values are strings with plain
 * getters and setters. Nothing is parsed, compared or checked, so a min value need not lie below
 * its max. Every field stays null until set, dataList included.
 */
package com.raldenex.ryfitpro.dto.physiquedata;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class DataRsp extends AbstractRspDto{
	/**
	 * result and errorMsg are independent fields; nothing here ties a given result to an error
	 * message being present.
	 */
	private String result;
	private String memId;
	/**
	 * Max group: one string per measure, each paired by name with a min field below, for example
	 * maxbmi with minbmi.
	 */
	private String maxbmi;
	private String maxskinfat;
	private String maxoffalfat;
	private String maxmuscle;
	private String maxmetabolism;
	private String maxwater;
	private String maxbone;
	private String maxbodyage;
	
	/**
	 * Min group mirrors the max group above name for name. The weight and fat pairs are declared
	 * further down.
	 */
	private String minbmi;
	private String minskinfat;
	private String minoffalfat;
	private String minmuscle;
	private String minmetabolism;
	private String minwater;
	private String minbone;
	private String minbodyage;
	
	/**
	 * Unlike the request classes, getSign here returns the stored field as set, with no derived
	 * value.
	 */
	private String sign;
	/**
	 * Holds BodyData instances. Because BodyData is an inner class, each element carries a
	 * reference to the DataRsp it was created from.
	 */
	private List<BodyData> dataList;

	/**
	 * maxweight/maxfat and minweight/minfat complete the pairs for weight and fat, which the two
	 * groups above lack.
	 */
	private String maxweight;
	private String maxfat;

	private String minweight;
	private String minfat;

	private String errorMsg;
 
	/**
	 * Returns the stored list reference itself, so changes made through it show in this object. It
	 * is null until setDataList is called.
	 */
	public List<BodyData> getDataList() {
		return dataList;
	}
	public void setDataList(List<BodyData> dataList) {
		this.dataList = dataList;
	}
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
	public String getMemId() {
		return memId;
	}
	public void setMemId(String memId) {
		this.memId = memId;
	}
	public String getMaxbmi() {
		return maxbmi;
	}
	public void setMaxbmi(String maxbmi) {
		this.maxbmi = maxbmi;
	}
	public String getMaxskinfat() {
		return maxskinfat;
	}
	public void setMaxskinfat(String maxskinfat) {
		this.maxskinfat = maxskinfat;
	}
	public String getMaxoffalfat() {
		return maxoffalfat;
	}
	public void setMaxoffalfat(String maxoffalfat) {
		this.maxoffalfat = maxoffalfat;
	}

	public String getMaxmuscle() {
		return maxmuscle;
	}
	public void setMaxmuscle(String maxmuscle) {
		this.maxmuscle = maxmuscle;
	}
	public String getMaxmetabolism() {
		return maxmetabolism;
	}
	public void setMaxmetabolism(String maxmetabolism) {
		this.maxmetabolism = maxmetabolism;
	}
	public String getMaxwater() {
		return maxwater;
	}
	public void setMaxwater(String maxwater) {
		this.maxwater = maxwater;
	}
	public String getMaxbone() {
		return maxbone;
	}
	public void setMaxbone(String maxbone) {
		this.maxbone = maxbone;
	}
	public String getMaxbodyage() {
		return maxbodyage;
	}
	public void setMaxbodyage(String maxbodyage) {
		this.maxbodyage = maxbodyage;
	}
	public String getMinbmi() {
		return minbmi;
	}
	public void setMinbmi(String minbmi) {
		this.minbmi = minbmi;
	}
	public String getMinskinfat() {
		return minskinfat;
	}
	public void setMinskinfat(String minskinfat) {
		this.minskinfat = minskinfat;
	}
	public String getMinoffalfat() {
		return minoffalfat;
	}
	public void setMinoffalfat(String minoffalfat) {
		this.minoffalfat = minoffalfat;
	}
	public String getMinmuscle() {
		return minmuscle;
	}
	public void setMinmuscle(String minmuscle) {
		this.minmuscle = minmuscle;
	}
	public String getMinmetabolism() {
		return minmetabolism;
	}
	public void setMinmetabolism(String minmetabolism) {
		this.minmetabolism = minmetabolism;
	}
	public String getMinwater() {
		return minwater;
	}
	public void setMinwater(String minwater) {
		this.minwater = minwater;
	}
	public String getMinbone() {
		return minbone;
	}
	public void setMinbone(String minbone) {
		this.minbone = minbone;
	}
	public String getMinbodyage() {
		return minbodyage;
	}
	public void setMinbodyage(String minbodyage) {
		this.minbodyage = minbodyage;
	}
	
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getMaxweight() {
		return maxweight;
	}

	public void setMaxweight(String maxweight) {
		this.maxweight = maxweight;
	}

	public String getMaxfat() {
		return maxfat;
	}

	public void setMaxfat(String maxfat) {
		this.maxfat = maxfat;
	}

	public String getMinweight() {
		return minweight;
	}

	public void setMinweight(String minweight) {
		this.minweight = minweight;
	}

	public String getMinfat() {
		return minfat;
	}

	public void setMinfat(String minfat) {
		this.minfat = minfat;
	}
 

	/**
	 * Returns null, so no element type for dataList is supplied through this method.
	 */
	@Override
	public Type getListType() {
		return null;
	}

	/**
	 * One measurement row, declared as a non-static inner class that implements Serializable. Each
	 * instance holds an implicit reference to its enclosing DataRsp, and code outside DataRsp
	 * creates one as rsp.new BodyData().
	 */
	public class BodyData implements Serializable{
		private String id;
		/**
		 * memid is lowercase here and separate from DataRsp.memId; nothing in this class copies
		 * one into the other.
		 */
		private String memid;
		private String weight;
		private String bmi;
		private String fat;
		private String skinfat;
		private String offalfat;
		private String muscle;
		private String metabolism;
		private String water;
		private String bone;
		private String bodyage;
		/**
		 * checkdate and checkDate are two separate fields that differ only in case. Each has its
		 * own getter and setter pair, so setting one leaves the other null.
		 */
		private String checkdate;
		private String createtime;
		private String checkDate;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getMemid() {
			return memid;
		}
		public void setMemid(String memid) {
			this.memid = memid;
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
		public String getCheckdate() {
			return checkdate;
		}
		/**
		 * Writes the lowercase checkdate field even though the parameter is named checkDate;
		 * getCheckdate reads it back.
		 */
		public void setCheckdate(String checkDate) {
			this.checkdate = checkDate;
		}
		/**
		 * Reads the camel-case checkDate field, which only setCheckDate writes.
		 */
		public String getCheckDate() {
			return checkDate;
		}
		public void setCheckDate(String checkDate) {
			this.checkDate = checkDate;
		}
		public String getCreatetime() {
			return createtime;
		}
		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		
	}

}
