/*
 * 替身：亲加（Gotye）即时通讯 SDK 的通知（如群邀请）：谁发的，来自哪个群。
 */
package com.gotye.api;

public class GotyeNotify {
	private final GotyeChatTarget sender;
	private final GotyeChatTarget from;

	public GotyeNotify(GotyeChatTarget sender, GotyeChatTarget from) {
		this.sender = sender;
		this.from = from;
	}

	public GotyeChatTarget getSender() {
		return sender;
	}

	public GotyeChatTarget getFrom() {
		return from;
	}
}
