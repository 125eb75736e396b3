/*
 * 替身：第三方支付 SDK（支付宝、微信支付）。真实 SDK 拉起支付应用，付款人在其中确认后回报结果；
 * 本机没有支付应用，也没有付款人：只有付款人用同一方式、按同一金额确认过的订单（confirm，
 * 只由测试自己调用）才答已支付，其余一律答未支付。
 */
package com.payment;

import java.util.HashSet;
import java.util.Set;

public class PayClient {
	public static final String ALIPAY = "alipay";
	public static final String WECHAT = "wechat";
	/** 付款人确认过的支付：方式 订单号 金额 */
	private static final Set<String> confirmed = new HashSet<String>();

	/** 付款人在支付应用里确认支付这笔订单 */
	public static synchronized void confirm(String channel, String orderNumber, String amount) {
		confirmed.add(channel + " " + orderNumber + " " + amount);
	}

	/** 发起支付，返回是否已支付 */
	public static synchronized boolean pay(String channel, String orderNumber, String amount) {
		return confirmed.contains(channel + " " + orderNumber + " " + amount);
	}
}
