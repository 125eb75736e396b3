/*
 * 替身：亲加（Gotye）即时通讯 SDK 的用户；name 是账号（本应用用 userId，服务商用 supplyId）。
 */
package com.gotye.api;

public class GotyeUser extends GotyeChatTarget {
	private String nickname;

	public GotyeUser(String name) {
		super(GotyeChatTargetType.GotyeChatTargetTypeUser, name, 0);
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
