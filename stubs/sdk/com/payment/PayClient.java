/*
 * 替身：第三方支付 SDK（支付宝、微信支付）。真实 SDK 拉起支付应用，付款人在其中确认后回报结果；
 * 本机没有支付应用，也没有付款人：只有付款人用同一方式、按同一金额确认过的订单（confirm，
 * 只由测试自己调用）才答已支付，其余一律答未支付。答已支付的订单，如真实的支付平台一样告知服务器
 * （isPaid，服务器替身 ServiceApi 查询）。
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

	/** 已答已支付的订单号：真实的支付平台会把它们告知应用的服务器 */
	private static final Set<String> paid = new HashSet<String>();

	/** 发起支付，返回是否已支付 */
	public static synchronized boolean pay(String channel, String orderNumber, String amount) {
		boolean done = confirmed.contains(channel + " " + orderNumber + " " + amount);
		if (done) {
			paid.add(orderNumber);
		}
		return done;
	}

	/** 这笔订单是否已经付款（服务器替身据此把订单记为已支付） */
	public static synchronized boolean isPaid(String orderNumber) {
		return paid.contains(orderNumber);
	}
}
