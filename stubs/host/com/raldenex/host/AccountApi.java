/*
 * Stand-in server, accounts: registration with a code (printed on the console, as the message the
 * server would send), log in, third-party log in, the member's profile (loginData, updateMemInfo),
 * password change and reset, log out, feedback.
 */
package com.raldenex.host;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountApi {
	/** The profile keys loginData returns and updateMemInfo may set (updateMemInfo sends "nickname"). */
	private static final String[] PROFILE = {"nickName", "sex", "birthday", "height", "weight", "photoPath", "prov",
			"city", "specialTel", "remark"};
	/** Codes sent, by login name. */
	public static final Map<String, String> codes = new HashMap<>();
	private static final Map<String, String> checked = new HashMap<>();
	private static final Random random = new Random();

	static void register(final ApiServer api) {
		api.page("/app-jt/time.html", "帮助", "完善昵称、性别、生日、身高和体重后，即可为您计算健康指数。");
		api.page("/ryfit-jt/aboutus.html", "关于我们", "RyFit 健康管理：血压、体重与体脂的测量和记录。");
		api.on("checkLoginName", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) {
				return reply("ishas", find(api, r.get("loginName")) != null ? "1" : "0");
			}
		});
		api.on("sendValidCode", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) {
				String code = String.valueOf(100000 + random.nextInt(900000));
				codes.put(r.get("loginName"), code);
				System.out.println("ApiServer sends code " + code + " to " + r.get("loginName"));
				return null;
			}
		});
		api.on("checkValidCode", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				String code = codes.get(r.get("loginName"));
				if (code == null || !code.equals(r.get("validCode"))) {
					throw new ApiServer.Reject("验证码错误");
				}
				checked.put(r.get("loginName"), code);
				return null;
			}
		});
		api.on("register", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				String name = r.get("loginName");
				if (find(api, name) != null) {
					throw new ApiServer.Reject("该账号已注册");
				}
				if (checked.remove(name) == null) {
					throw new ApiServer.Reject("请先验证手机或邮箱");
				}
				ApiServer.Member member = api.newMember();
				member.fields.put("loginName", name);
				member.fields.put("loginPwd", r.get("loginPwd"));
				return reply("sessionId", api.login(member));
			}
		});
		api.on("resetPwd", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = find(api, r.get("loginName"));
				if (member == null || checked.remove(r.get("loginName")) == null) {
					throw new ApiServer.Reject("请先验证手机或邮箱");
				}
				member.fields.put("loginPwd", r.get("loginPwd"));
				return null;
			}
		});
		api.on("login", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = find(api, r.get("loginName"));
				if (member == null || !member.fields.get("loginPwd").equals(r.get("loginPwd"))) {
					throw new ApiServer.Reject("账号或密码错误");
				}
				return session(api, member);
			}
		});
		api.on("loginFor3", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) {
				String key = r.get("merchantCode") + ":" + r.get("openId");
				ApiServer.Member member = null;
				for (ApiServer.Member m : api.members.values()) {
					if (key.equals(m.fields.get("openKey"))) {
						member = m;
					}
				}
				if (member == null) {
					member = api.newMember();
					member.fields.put("openKey", key);
					member.fields.put("userType", r.get("merchantCode"));
					set(member, "nickName", r.get("nickname"));
					set(member, "sex", r.get("sex"));
					set(member, "photoPath", r.get("photopath"));
				}
				return session(api, member);
			}
		});
		api.on("loginData", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = r.member();
				Map<String, Object> data = reply("userId", member.userId);
				for (String key : PROFILE) {
					data.put(key, member.fields.get(key));
				}
				if (data.get("photoPath") == null) {
					data.put("photoPath", "");
				}
				data.put("chronoIndex", member.fields.containsKey("chronoIndex") ? member.fields.get("chronoIndex") : "0");
				data.put("userType", member.fields.containsKey("userType") ? member.fields.get("userType") : "");
				return data;
			}
		});
		api.on("updateMemInfo", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = r.member();
				for (String key : PROFILE) {
					set(member, key, r.get(key.equals("nickName") ? "nickname" : key));
				}
				return null;
			}
		});
		api.on("changePwd", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				ApiServer.Member member = r.member();
				if (!r.get("loginPwd").equals(member.fields.get("loginPwd"))) {
					throw new ApiServer.Reject("原密码错误");
				}
				member.fields.put("loginPwd", r.get("newPwd"));
				return null;
			}
		});
		api.on("logout", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) {
				api.sessions.remove(String.valueOf(r.get("sessionId")));
				return null;
			}
		});
		api.on("memSuggest", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request r) throws ApiServer.Reject {
				r.member().fields.put("suggestion", r.get("content"));
				return null;
			}
		});
	}

	static Map<String, Object> reply(String key, Object value) {
		Map<String, Object> reply = new HashMap<>();
		reply.put(key, value);
		return reply;
	}

	private static void set(ApiServer.Member member, String key, String value) {
		if (value != null && value.length() > 0) {
			member.fields.put(key, value);
		}
	}

	private static ApiServer.Member find(ApiServer api, String loginName) {
		for (ApiServer.Member member : api.members.values()) {
			if (loginName != null && loginName.equals(member.fields.get("loginName"))) {
				return member;
			}
		}
		return null;
	}

	/** A new session; isfull "1" once nickname, sex, birthday, height and weight are known. */
	private static Map<String, Object> session(ApiServer api, ApiServer.Member member) {
		Map<String, Object> reply = reply("sessionId", api.login(member));
		reply.put("userId", member.userId);
		boolean full = true;
		for (String key : new String[]{"nickName", "sex", "birthday", "height", "weight"}) {
			full &= member.fields.containsKey(key);
		}
		reply.put("isfull", full ? "1" : "0");
		return reply;
	}
}
