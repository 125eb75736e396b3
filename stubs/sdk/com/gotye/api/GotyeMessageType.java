/*
 * 替身：亲加（Gotye）即时通讯 SDK 的消息类型。
 */
package com.gotye.api;

public enum GotyeMessageType {
	GotyeMessageTypeText, GotyeMessageTypeImage, GotyeMessageTypeAudio, GotyeMessageTypeUserData
}
