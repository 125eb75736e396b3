/*
 * 替身：亲加（Gotye）即时通讯 SDK 的消息。getDate() 是秒（调用方乘 1000 得毫秒）。
 */
package com.gotye.api;

public class GotyeMessage {
	private final GotyeMessageType type;
	private final GotyeChatTarget sender;
	private final GotyeChatTarget receiver;
	private final String text;
	private final long date;

	private GotyeMessage(GotyeMessageType type, GotyeChatTarget sender, GotyeChatTarget receiver, String text) {
		this.type = type;
		this.sender = sender;
		this.receiver = receiver;
		this.text = text;
		this.date = System.currentTimeMillis() / 1000;
	}

	/** 文本消息，时间为现在 */
	public static GotyeMessage createTextMessage(GotyeChatTarget sender, GotyeChatTarget receiver, String text) {
		return new GotyeMessage(GotyeMessageType.GotyeMessageTypeText, sender, receiver, text);
	}

	public GotyeMessageType getType() {
		return type;
	}

	public GotyeChatTarget getSender() {
		return sender;
	}

	public GotyeChatTarget getReceiver() {
		return receiver;
	}

	public String getText() {
		return text;
	}

	public long getDate() {
		return date;
	}
}
