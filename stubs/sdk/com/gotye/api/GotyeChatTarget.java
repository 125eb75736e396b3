/*
 * 替身：亲加（Gotye）即时通讯 SDK 的会话对象（用户、群、聊天室、客服的父类）。
 * 会放进 Intent 的 extra 传递，所以可序列化；按 类型+名称+id 比较相等，传过去的副本与原对象相等。
 */
package com.gotye.api;

import android.text.TextUtils;

import java.io.Serializable;

public class GotyeChatTarget implements Serializable {
	private final GotyeChatTargetType type;
	private final String name;
	private final long id;
	/** 头像，路径为 null 表示没有 */
	GotyeMedia icon = new GotyeMedia(null);

	GotyeChatTarget(GotyeChatTargetType type, String name, long id) {
		this.type = type;
		this.name = name;
		this.id = id;
	}

	public GotyeChatTargetType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public long getId() {
		return id;
	}

	public GotyeMedia getIcon() {
		return icon;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GotyeChatTarget)) {
			return false;
		}
		GotyeChatTarget t = (GotyeChatTarget) o;
		return type == t.type && id == t.id && TextUtils.equals(name, t.name);
	}

	@Override
	public int hashCode() {
		return (type.hashCode() * 31 + (name == null ? 0 : name.hashCode())) * 31 + (int) (id ^ (id >>> 32));
	}
}
