/*
 * Holds one scale user as four raw strings: number, height, age and sex, taken from one
 * comma-separated segment of a U reply.
 */
package com.raldenex.ryfibluetoothlibrary.entity;

/**
 * 秤上的用户
 */
public class User {
	// 用户编号 "1".."9"，不带前导0
	private String numericalOder;
	// 身高（厘米）
	private String height;
	private String age;
	private String sex;

	/**
	 * @param v 编号、身高、年龄、性别
	 */
	public User(String[] v) {
		// v needs at least four elements; extra ones are ignored.
		numericalOder = v[0];
		height = v[1];
		age = v[2];
		sex = v[3];
	}

	public String getNumericalOder() {
		return numericalOder;
	}

	public String getHeight() {
		return height;
	}

	public String getAge() {
		return age;
	}

	@Override
	public String toString() {
		return "User [numericalOder=" + numericalOder + ", height=" + height
				+ ", age=" + age + ", sex=" + sex + "]";
	}
}
