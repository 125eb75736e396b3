/*
 * 替身：亲加（Gotye）即时通讯 SDK 的媒体（头像等），只有本地文件路径。
 */
package com.gotye.api;

import java.io.Serializable;

public class GotyeMedia implements Serializable {
	private final String path;

	public GotyeMedia(String path) {
		this.path = path;
	}

	/** 本地文件路径，可能为 null */
	public String getPath() {
		return path;
	}
}
