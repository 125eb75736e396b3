/*
 * 替身：亲加（Gotye）即时通讯 SDK 的聊天室。
 */
package com.gotye.api;

public class GotyeRoom extends GotyeChatTarget {

	public GotyeRoom(long roomId, String roomName) {
		super(GotyeChatTargetType.GotyeChatTargetTypeRoom, roomName, roomId);
	}

	public String getRoomName() {
		return getName();
	}
}
