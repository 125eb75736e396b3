/*
 * Stand-in for the WeChat, QQ and Weibo sign-in SDKs (authorisation through the platform's app on
 * the device). The platform's app keeps the user signed in on this device as an account of its
 * type in the device's AccountManager: the account name is the user's openId, its user data hold
 * "nickname", "sex" ("0" female, "1" male) and "avatar" (picture URL). No such account: the
 * platform's app is not signed in, and there is no user.
 */
package oauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class PlatformLogin {
	public static final String WEIXIN = "com.tencent.mm";
	public static final String QQ = "com.tencent.mobileqq";
	public static final String WEIBO = "com.sina.weibo";

	/** The platform's user signed in on this device, or null. */
	public static User getUser(Context context, String platform) {
		AccountManager manager = AccountManager.get(context);
		Account[] accounts = manager.getAccountsByType(platform);
		if (accounts.length == 0) {
			return null;
		}
		return new User(accounts[0].name, manager.getUserData(accounts[0], "nickname"),
				manager.getUserData(accounts[0], "sex"), manager.getUserData(accounts[0], "avatar"));
	}

	public static class User {
		private final String openId;
		private final String nickname;
		private final String sex;
		private final String avatar;

		User(String openId, String nickname, String sex, String avatar) {
			this.openId = openId;
			this.nickname = nickname;
			this.sex = sex;
			this.avatar = avatar;
		}

		public String getOpenId() {
			return openId;
		}

		public String getNickname() {
			return nickname;
		}

		public String getSex() {
			return sex;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
