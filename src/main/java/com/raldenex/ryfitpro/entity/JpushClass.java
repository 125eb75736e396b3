/*
 * Plain data holder pairing an integer push type with an optional nested iOS settings object that
 * carries a sound name and a badge number; it only stores and returns values, without checks or
 * defaults beyond Java's.
 */
package com.raldenex.ryfitpro.entity;

/**
 * 名称：JpushClass.java <br>
 * 
 */
public class JpushClass {

	private int pushType;
	private IosEntity ios;

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public void setIos(IosEntity ios) {
		this.ios = ios;
	}

	public int getPushType() {
		return pushType;
	}

	public IosEntity getIos() {
		return ios;
	}

	public static class IosEntity {
		private String sound;
		private int badge;

		public void setSound(String sound) {
			this.sound = sound;
		}

		public void setBadge(int badge) {
			this.badge = badge;
		}

		public String getSound() {
			return sound;
		}

		public int getBadge() {
			return badge;
		}
	}

}
