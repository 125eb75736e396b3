/*
 * 替身：亲加（Gotye）即时通讯 SDK 的入口 GotyeAPI。没有网络，全部在本进程内：
 * 登录用户、会话（消息与未读数）都在内存里。对方发来的消息由 deliver() 送进来
 * （由测试或替身服务器扮演对方）。所有回调都投递到主线程的 Looper。
 */
package com.gotye.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GotyeAPI {
	private static GotyeAPI instance;

	private final CopyOnWriteArrayList<GotyeDelegate> listeners = new CopyOnWriteArrayList<GotyeDelegate>();
	/** 会话，最近有消息的排在最后 */
	private final LinkedHashMap<GotyeChatTarget, Session> sessions = new LinkedHashMap<GotyeChatTarget, Session>();
	private GotyeUser loginUser;

	private static class Session {
		final List<GotyeMessage> messages = new ArrayList<GotyeMessage>();
		int unread;
	}

	/** 一次回调，对每个监听者调用 */
	private abstract static class Call {
		abstract void to(GotyeDelegate delegate);
	}

	public static synchronized GotyeAPI getInstance() {
		if (instance == null) {
			instance = new GotyeAPI();
		}
		return instance;
	}

	/** 本进程内没有要连接的服务，appKey 不用 */
	public int init(Context context, String appKey) {
		return 0;
	}

	/** 替身不做语音识别 */
	public void initIflySpeechRecognition() {
	}

	/** 同一个监听者只加一次 */
	public void addListener(GotyeDelegate delegate) {
		listeners.addIfAbsent(delegate);
	}

	public void removeListener(GotyeDelegate delegate) {
		listeners.remove(delegate);
	}

	/** 立即成为登录用户（换了用户则清空会话），随后回调 onLogin */
	public synchronized int login(String name, String password) {
		if (loginUser == null || !name.equals(loginUser.getName())) {
			loginUser = new GotyeUser(name);
			sessions.clear();
		}
		final GotyeUser user = loginUser;
		post(new Call() {
			@Override
			void to(GotyeDelegate delegate) {
				delegate.onLogin(0, user);
			}
		});
		return 0;
	}

	public synchronized int logout() {
		loginUser = null;
		sessions.clear();
		post(new Call() {
			@Override
			void to(GotyeDelegate delegate) {
				delegate.onLogout(0);
			}
		});
		return 0;
	}

	public synchronized GotyeUser getLoginUser() {
		return loginUser;
	}

	/** 修改登录用户的昵称和头像（本地图片路径） */
	public synchronized int reqModifyUserInfo(GotyeUser user, String imagePath) {
		final GotyeUser self = loginUser;
		self.setNickname(user.getNickname());
		self.icon = new GotyeMedia(imagePath);
		post(new Call() {
			@Override
			void to(GotyeDelegate delegate) {
				delegate.onModifyUserInfo(0, self);
			}
		});
		return 0;
	}

	/** 会话列表，最近的在前 */
	public synchronized List<GotyeChatTarget> getSessionList() {
		List<GotyeChatTarget> list = new ArrayList<GotyeChatTarget>();
		for (GotyeChatTarget target : sessions.keySet()) {
			list.add(0, target);
		}
		return list;
	}

	public synchronized GotyeMessage getLastMessage(GotyeChatTarget target) {
		Session session = sessions.get(target);
		return session == null ? null : session.messages.get(session.messages.size() - 1);
	}

	public synchronized int getUnreadMessageCount(GotyeChatTarget target) {
		Session session = sessions.get(target);
		return session == null ? 0 : session.unread;
	}

	public synchronized void markMessagesAsRead(GotyeChatTarget target, boolean notifyServer) {
		Session session = sessions.get(target);
		if (session != null) {
			session.unread = 0;
		}
	}

	/** 与 target 的全部消息，按时间先后；全在内存里，more 不起作用 */
	public synchronized List<GotyeMessage> getMessageList(GotyeChatTarget target, boolean more) {
		Session session = sessions.get(target);
		return session == null ? new ArrayList<GotyeMessage>() : new ArrayList<GotyeMessage>(session.messages);
	}

	/** 用户资料：登录用户本身，或会话里的那个用户对象；其他对象按名称给一个用户 */
	public synchronized GotyeUser getUserDetail(GotyeChatTarget target, boolean forceRequest) {
		if (target.equals(loginUser)) {
			return loginUser;
		}
		if (target instanceof GotyeUser) {
			return (GotyeUser) target;
		}
		return new GotyeUser(target.getName());
	}

	public GotyeGroup getGroupDetail(GotyeChatTarget target, boolean forceRequest) {
		if (target instanceof GotyeGroup) {
			return (GotyeGroup) target;
		}
		return new GotyeGroup(target.getId(), null);
	}

	public GotyeRoom getRoomDetail(GotyeChatTarget target) {
		if (target instanceof GotyeRoom) {
			return (GotyeRoom) target;
		}
		return new GotyeRoom(target.getId(), null);
	}

	/** 媒体都是本地文件，无需下载 */
	public int downloadMedia(GotyeMedia media) {
		// No onDownloadMedia callback is ever posted here, while Gotye's SDK reports each finished
		// download through that delegate method.
		return 0;
	}

	/** 发送：记入与接收方的会话（对方由 deliver 回复） */
	public synchronized int sendMessage(GotyeMessage message) {
		add(message.getReceiver(), message, false);
		return 0;
	}

	/** 收到对方的消息：单聊记入发送方的会话，群/聊天室记入接收方的会话；未读数加一，回调 onReceiveMessage */
	public void deliver(final GotyeMessage message) {
		synchronized (this) {
			GotyeChatTarget receiver = message.getReceiver();
			add(receiver.getType() == GotyeChatTargetType.GotyeChatTargetTypeUser ? message.getSender() : receiver,
					message, true);
		}
		post(new Call() {
			@Override
			void to(GotyeDelegate delegate) {
				delegate.onReceiveMessage(message);
			}
		});
	}

	private void add(GotyeChatTarget target, GotyeMessage message, boolean unread) {
		Session session = sessions.remove(target);
		if (session == null) {
			session = new Session();
		}
		session.messages.add(message);
		if (unread) {
			session.unread++;
		}
		sessions.put(target, session);
	}

	/** 在主线程对当时的每个监听者回调 */
	private void post(final Call call) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (GotyeDelegate delegate : listeners) {
					call.to(delegate);
				}
			}
		});
	}
}
