/*
 * Checks the shared library pieces under Robolectric: NetworkRequests against App's in-process
 * ApiServer, the language broadcast, the request map with its MD5 sign, and Des3 round trips. Each
 * network test registers a handler on App.server() under a name that the request URL's last path
 * segment carries. It then starts the requests and polls with App.waitFor until the callbacks have
 * filled a holder, because results arrive asynchronously; outcomes are compared only after that
 * wait.
 */
package com.raldenex.ryfitpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;
import com.raldenex.chronocloudprojectlibs.util.Des3;
import com.raldenex.chronocloudprojectlibs.util.MD5Util;
import com.raldenex.host.ApiServer;
import com.raldenex.ryfitpro.dto.login.LoginReq;
import com.raldenex.ryfitpro.dto.login.LoginRsp;
import com.raldenex.ryfitpro.dto.logout.LogoutReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The rules every job rests on: requests and replies, the sign, the 3DES text. */
@RunWith(RobolectricTestRunner.class)
public class LibTest {

	@Test
	public void networkRequestsParseSuccessAndPassErrorMsg() throws Exception {
		ApiServer server = App.server();
		server.on("libecho", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request request) throws ApiServer.Reject {
				// Any login name other than "ok" is refused, and the Reject message is what the
				// library must hand to error(), as the last assertion checks.
				if (!"ok".equals(request.get("loginName"))) {
					throw new ApiServer.Reject("名字不对");
				}
				Map<String, Object> reply = new HashMap<>();
				// The test never sets deviceType, so the DTO fills it; with loginPwd "p" the reply
				// is "p-1", the value success() must copy out of sessionId.
				reply.put("sessionId", request.get("loginPwd") + "-" + request.get("deviceType"));
				return reply;
			}
		});
		// Slot 0 takes the success session id and slot 1 the error text; an array lets the
		// anonymous callbacks write to it.
		final String[] got = new String[2];
		for (final String name : new String[]{"ok", "bad"}) {
			LoginReq req = new LoginReq();
			req.setLoginName(name);
			req.setLoginPwd("p");
			new NetworkRequests<LoginReq, LoginRsp>(RuntimeEnvironment.getApplication(), "https://api.example:8089/ryfit//user/libecho.htm",
					req, new LoginRsp(), new INetworkResult<LoginRsp>() {
						@Override
						public void success(LoginRsp result, List<LoginRsp> resultList) {
							got[0] = result.getSessionId();
						}

						@Override
						public void error(String errorMsg) {
							got[1] = errorMsg;
						}
					}).start(false);
		}
		// Both slots are required because the two replies may arrive in either order.
		App.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return got[0] != null && got[1] != null;
			}
		});
		assertEquals("p-1", got[0]);
		assertEquals("名字不对", got[1]);
	}

	@Test
	public void networkRequestsReportAReplyTheyCannotRead() throws Exception {
		// 缺 result 的回复，和 sessionId 不是文字的回复
		App.server().on("libodd", new ApiServer.Handler() {
			@Override
			public Map<String, Object> handle(ApiServer.Request request) {
				Map<String, Object> reply = new HashMap<>();
				// For "noResult" the result field is null; for "badField" result is "1" but
				// sessionId is a map where a string is expected.
				reply.put("result", "noResult".equals(request.get("loginName")) ? null : "1");
				reply.put("sessionId", new HashMap<String, String>());
				return reply;
			}
		});
		// Successes are recorded too, so a reply wrongly accepted shows up as "success" in the
		// compared list.
		final List<String> errors = new ArrayList<>();
		for (String name : new String[]{"noResult", "badField"}) {
			LoginReq req = new LoginReq();
			req.setLoginName(name);
			new NetworkRequests<LoginReq, LoginRsp>(RuntimeEnvironment.getApplication(), "https://api.example:8089/ryfit//user/libodd.htm",
					req, new LoginRsp(), new INetworkResult<LoginRsp>() {
						@Override
						public void success(LoginRsp result, List<LoginRsp> resultList) {
							errors.add("success");
						}

						@Override
						public void error(String errorMsg) {
							errors.add(errorMsg);
						}
					}).start(false);
		}
		App.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return errors.size() == 2;
			}
		});
		// Neither bad reply carries its own message, so both must end in the library's
		// generic_error text.
		String generic = RuntimeEnvironment.getApplication().getString(com.raldenex.chronocloudprojectlibs.R.string.generic_error);
		assertEquals(Arrays.asList(generic, generic), errors);
	}

	@Test
	public void languageBroadcastRecreatesTheScreen() throws Exception {
		Activity home = App.signIn();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.raldenex.ryfitthermometer.UPDATE_LANGUAGE"));
		// The broadcast is delivered on the main looper; idling it runs the receiver before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isDestroyed());
	}

	@Test
	public void requestMapSendsGettersAndHashesTheSign() throws Exception {
		LogoutReq req = new LogoutReq();
		req.setSessionId("s1");
		// getMap builds the sent fields from the request's getters and adds language, reqTime and
		// sign.
		Map<String, String> map = AbstractReqDto.getMap(req);
		assertEquals("s1", map.get("sessionId"));
		assertEquals("zhcn", map.get("language"));
		// 32 is the length of an MD5 digest written as hex.
		assertEquals(32, map.get("sign").length());
		// sign = MD5(sessionId + time + salt); it reads the clock just before reqTime does, so allow the second before
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date time = format.parse(map.get("reqTime"));
		String same = MD5Util.encryption("s1" + format.format(time) + AbstractReqDto.conventionsString);
		String before = MD5Util.encryption("s1" + format.format(new Date(time.getTime() - 1000)) + AbstractReqDto.conventionsString);
		assertEquals(true, map.get("sign").equals(same) || map.get("sign").equals(before));
		// A field left null, such as an unset loginName, is not put in the map at all.
		assertEquals(false, AbstractReqDto.getMap(new LoginReq()).containsKey("loginName"));
	}

	@Test
	public void des3RoundTripsWithEveryKeyTheCodeUses() throws Exception {
		// Each key is used exactly as written; the loop only checks that encode followed by decode
		// returns the text.
		for (String key : new String[]{"DES3_KEY_PLACEHOLDER", "YOUR_DES3_KEY", "B69C8C6C6445CA7CB5C26F095FFAA93022D1D95B2EAE04OKD398I"}) {
			String text = Des3.encode("密码123456", key);
			assertNotEquals("密码123456", text);
			assertEquals("密码123456", Des3.decode(text, key));
		}
		// The same text under two keys must give different ciphertext, showing that the key
		// changes the output.
		assertNotEquals(Des3.encode("99.0", "YOUR_DES3_KEY"), Des3.encode("99.0", "DES3_KEY_PLACEHOLDER"));
	}
}
