/*
 * 替身：亲加（Gotye）即时通讯 SDK 的客服（按客服组 id 区分）。
 */
package com.gotye.api;

public class GotyeCustomerService extends GotyeChatTarget {

	public GotyeCustomerService(int groupId) {
		super(GotyeChatTargetType.GotyeChatTargetTypeCustomerService, null, groupId);
	}

	public int getGroupId() {
		return (int) getId();
	}
}
