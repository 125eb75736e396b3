/*
 * 替身：亲加（Gotye）即时通讯 SDK 的群。
 */
package com.gotye.api;

public class GotyeGroup extends GotyeChatTarget {

	public GotyeGroup(long groupId, String groupName) {
		super(GotyeChatTargetType.GotyeChatTargetTypeGroup, groupName, groupId);
	}

	public String getGroupName() {
		return getName();
	}
}
