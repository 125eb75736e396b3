/*
 * 替身：亲加（Gotye）即时通讯 SDK 的会话对象类型。
 */
package com.gotye.api;

public enum GotyeChatTargetType {
	GotyeChatTargetTypeUser, GotyeChatTargetTypeRoom, GotyeChatTargetTypeGroup, GotyeChatTargetTypeCustomerService
}
