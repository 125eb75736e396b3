/*
 * Robolectric tests that drive the account screens the way a person would, against the in-process
 * ApiServer, and check both the screens reached and the server's stored member fields. Small
 * helpers chain: choice launches the app as a signed-out person, open clicks a view and starts
 * whatever screen it launched, and type and click return the same activity so steps can be nested.
 * Server replies arrive on background threads, so every wait goes through App.waitFor, which idles
 * the main looper until a condition holds. Verification codes are read from AccountApi.codes,
 * where the server leaves the code it sent for each login name.
 */
package com.raldenex.ryfitpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.Des3;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.host.AccountApi;
import com.raldenex.host.ApiServer;
import com.raldenex.ryfitpro.activity.HomeActivity;
import com.raldenex.ryfitpro.activity.login.FirstLoginActivity;
import com.raldenex.ryfitpro.activity.login.HelpActivity;
import com.raldenex.ryfitpro.activity.login.LoginActivity;
import com.raldenex.ryfitpro.activity.login.LoginAndRegActivity;
import com.raldenex.ryfitpro.activity.login.MissPwdActivity;
import com.raldenex.ryfitpro.activity.login.ServiceContentActivity;
import com.raldenex.ryfitpro.activity.more.AboutUsWebActivity;
import com.raldenex.ryfitpro.activity.more.MoreActivity;
import com.raldenex.ryfitpro.view.MyPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset the password, complete the profile, third-party sign-in, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Shared application context, used for string resources and SharedPreferences.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** A member on the server with password 123456 and, if full, a complete profile. */
	private void member(String name, boolean full) throws Exception {
		// The password is stored with the same Des3 call and key that App.signIn uses, so logging
		// in with 123456 matches it.
		ApiServer.Member m = App.server().newMember();
		m.fields.put("loginName", name);
		m.fields.put("loginPwd", Des3.encode("123456", "DES3_KEY_PLACEHOLDER"));
		// The tests expect a member with all five profile fields to reach HomeActivity on log in,
		// while a fresh registration reaches FirstLoginActivity.
		if (full) {
			m.fields.put("nickName", "小明");
			m.fields.put("sex", "1");
			m.fields.put("birthday", "1990-06-15");
			m.fields.put("height", "170");
			m.fields.put("weight", "65");
		}
	}

	/** The app started by a person who is not signed in: the log in / register choice. */
	private Activity choice() throws Exception {
		// Starts the server before launch; the returned server is not needed here.
		App.server();
		// Stores the installed versionName as the saved version, the same step App.signIn takes
		// before launching; with no stored login the launch is then expected to reach the log in /
		// register choice.
		SharePreferencesUtil.addString(app, "version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
		App.launch();
		// Waits for the launcher to start its next screen and starts it, returning that screen.
		return App.follow();
	}

	private Activity click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return a;
	}

	private Activity type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
		return a;
	}

	/** Clicks the view and returns the screen it starts. */
	private Activity open(Activity a, int id) throws Exception {
		click(a, id);
		return App.follow();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String waitText(Activity a, int id) throws Exception {
		// Polls until the view is non-empty, so a previous message must be cleared first or this
		// returns it at once.
		App.waitFor(() -> text(a, id).length() > 0);
		return text(a, id);
	}

	private Activity logIn(String name, String pwd) throws Exception {
		Activity login = open(choice(), R.id.bt_login);
		// Fills name and password on the login screen and presses bt_login; the login screen
		// itself is returned so errors can be read from it.
		return click(type(type(login, R.id.et_user, name), R.id.et_pwd, pwd), R.id.bt_login);
	}

	/** Asks for a code for the login name on screen and types the code the server sent. */
	private Activity code(Activity a, String name) throws Exception {
		// Removing any old code makes the wait below see only the code sent by this request.
		AccountApi.codes.remove(name);
		click(type(a, R.id.et_user_phone, name), R.id.tv_code);
		// Also waits for tv_code to be disabled, so the countdown has started before the code is
		// typed.
		App.waitFor(() -> AccountApi.codes.containsKey(name) && !a.findViewById(R.id.tv_code).isEnabled());
		return type(a, R.id.et_code, AccountApi.codes.get(name));
	}

	private Activity settings() throws Exception {
		// Signs in through the app's normal start, then opens MoreActivity directly on top of the
		// home screen.
		Activity home = App.signIn();
		return App.start(new Intent(home, MoreActivity.class));
	}

	private void ok() {
		// Confirms the most recent dialog through its tv_done button.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
	}

	@Test
	public void logInOpensHome() throws Exception {
		member("13800000001", true);
		logIn("13800000001", "123456");
		assertTrue(App.follow() instanceof HomeActivity);
	}

	@Test
	public void logInChecksInputThenShowsServerError() throws Exception {
		member("13800000002", true);
		// abc fails the name check before any request, so user_error_4 can be read without
		// waiting.
		Activity login = logIn("abc", "123456");
		assertEquals(app.getString(R.string.user_error_4), text(login, R.id.tv_error));
		// A five-character password fails locally with user_error_0, also without a server round
		// trip.
		click(type(type(login, R.id.et_user, "13800000002"), R.id.et_pwd, "12345"), R.id.bt_login);
		assertEquals(app.getString(R.string.user_error_0), text(login, R.id.tv_error));
		// Clearing the error lets waitText below wait for the server's reply instead of returning
		// the old text.
		type(login, R.id.tv_error, "");
		click(type(login, R.id.et_pwd, "654321"), R.id.bt_login);
		assertEquals("账号或密码错误", waitText(login, R.id.tv_error));
	}

	@Test
	public void registerWithCodeThenCompleteProfile() throws Exception {
		Activity reg = open(choice(), R.id.bt_reg);
		Spanned terms = (Spanned) ((TextView) reg.findViewById(R.id.tv_sevice_content)).getText();
		// Taps the first clickable span in the terms text, as a tap on the link would.
		terms.getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(reg.findViewById(R.id.tv_sevice_content));
		Activity serve = App.follow();
		assertTrue(serve instanceof ServiceContentActivity);
		// The page's path, with the host stripped by page, must be one of the files the server
		// serves.
		assertTrue(App.server().files.containsKey(page(serve, R.id.wv_content)));

		code(reg, "13800000003");
		// Right after the code is sent, the button shows the 60-second countdown.
		assertEquals("60秒后重发", text(reg, R.id.tv_code));
		click(type(reg, R.id.et_pwd, "123456"), R.id.bt_login);
		Activity first = App.follow();
		assertTrue(first instanceof FirstLoginActivity);
		assertTrue(App.server().files.containsKey(page(open(first, R.id.img_help), R.id.tv_content)));

		// one picker walks through sex, birthday, height, weight; the birthday years end at the
		// device's today (Robolectric's clock starts in 1970)
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		type(first, R.id.et_cname, "小红");
		click(first, R.id.bt_sex);
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View panel = picker.getContentView();
		((MyPickerView) panel.findViewById(R.id.mpv_sex)).setCurrent(0);
		// Three select_right steps move through birthday, height and weight without touching them,
		// then tv_ok closes; the untouched pickers keep their defaults, which the final assertion
		// expects, weight showing as 60.0 kg.
		for (int id : new int[]{R.id.select_right, R.id.select_right, R.id.select_right, R.id.tv_ok}) {
			panel.findViewById(id).performClick();
		}
		assertEquals("60.0 kg", text(first, R.id.bt_weight));
		click(first, R.id.bt_done);
		assertTrue(App.follow() instanceof HomeActivity);
		// The session id the app stored after registration finds the member the server created for
		// it.
		ApiServer.Member m = App.server().sessions.get(SharePreferencesUtil.getString(app, "session_id", ""));
		assertEquals("小红 0 1990-06-15 170 60.0", m.fields.get("nickName") + " " + m.fields.get("sex") + " "
				+ m.fields.get("birthday") + " " + m.fields.get("height") + " " + m.fields.get("weight"));
	}

	private String page(Activity a, int webView) {
		// Drops the scheme and host so the path can be looked up in the server's files.
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl().replaceFirst("https://[^/]*", "");
	}

	@Test
	public void registerRejectsWrongCodeAndTakenName() throws Exception {
		// An existing member makes the code request for that name fail with user_error_3.
		member("13800000004", false);
		Activity reg = open(choice(), R.id.bt_reg);
		click(type(reg, R.id.et_user_phone, "13800000004"), R.id.tv_code);
		assertEquals(app.getString(R.string.user_error_3), waitText(reg, R.id.tv_code_error));
		type(reg, R.id.tv_code_error, "");
		code(reg, "13800000005");
		// Code 000 is not the one sent, so the server replies with its wrong-code message.
		click(type(type(reg, R.id.et_code, "000"), R.id.et_pwd, "123456"), R.id.bt_login);
		assertEquals("验证码错误", waitText(reg, R.id.tv_code_error));
	}

	@Test
	public void forgotPasswordResetsItThenLogsIn() throws Exception {
		member("13800000006", true);
		// A wrong password keeps the login screen open; its forgot-password link carries the typed
		// name over.
		Activity login = logIn("13800000006", "1");
		Activity miss = open(login, R.id.tv_miss_pwd);
		assertTrue(miss instanceof MissPwdActivity);
		assertEquals("13800000006", text(miss, R.id.et_user_phone));
		click(type(miss, R.id.et_pwd, "abcdef"), R.id.bt_done);
		// Submitting with no code fails locally with code_error_0.
		assertEquals(app.getString(R.string.code_error_0), text(miss, R.id.tv_code_error));
		click(code(miss, "13800000006"), R.id.bt_done);
		// Waits for the reset screen to finish, so the new password is saved before logging in
		// again on the screen beneath.
		App.waitFor(miss::isFinishing);
		click(type(login, R.id.et_pwd, "abcdef"), R.id.bt_login);
		assertTrue(App.follow() instanceof HomeActivity);
	}

	@Test
	public void thirdPartySignInCreatesMemberAndStartSignsInAgain() throws Exception {
		Bundle user = new Bundle();
		user.putString("nickname", "微信用户");
		user.putString("sex", "0");
		user.putString("avatar", "https://media-cdn.example:8089/wx.png");
		// A third-party account holding nickname, sex and avatar is placed in AccountManager for
		// the app to read.
		AccountManager.get(app).addAccountExplicitly(new Account("wx-openid-1", "com.tencent.mm"), null, user);
		Activity choice = click(choice(), R.id.img_qq);
		// Only the other provider's account exists, so the QQ button just shows the no-account
		// toast.
		assertEquals(app.getString(R.string.login_3_no_qq), ShadowToast.getTextOfLatestToast());

		Activity first = open(choice, R.id.img_wx);
		assertTrue(first instanceof FirstLoginActivity);
		App.waitFor(() -> text(first, R.id.et_cname).equals("微信用户"));
		// Sex "0" from the account shows as sex_nv on the profile screen.
		assertEquals(app.getString(R.string.sex_nv), text(first, R.id.bt_sex));
		assertEquals("https://media-cdn.example:8089/wx.png", SharePreferencesUtil.getString(app, "login_for_3_headurl", ""));

		// Relaunching must sign the same third-party identity in again: the member count stays the
		// same and the profile screen returns.
		int members = App.server().members.size();
		App.launch();
		assertTrue(App.follow() instanceof FirstLoginActivity);
		assertEquals(members, App.server().members.size());
	}

	@Test
	public void logOutReturnsToLoginChoice() throws Exception {
		click(settings(), R.id.signout_login_btn);
		ok();
		assertTrue(App.follow() instanceof LoginAndRegActivity);
		// The default x tells a missing key apart from one that was cleared to the empty string.
		assertEquals("", SharePreferencesUtil.getString(app, "session_id", "x"));
	}

	@Test
	public void changePasswordThenLogInWithIt() throws Exception {
		Activity modify = open(settings(), R.id.modify_password_layout);
		click(type(type(modify, R.id.et_old_pwd, "111111"), R.id.et_new_pwd, "654321"), R.id.bt_done);
		// A wrong old password gives the server's error and keeps the screen open.
		assertEquals("原密码错误", waitText(modify, R.id.tv_pwd_error));
		click(type(modify, R.id.et_old_pwd, "123456"), R.id.bt_done);
		App.waitFor(modify::isFinishing);
		Activity login = App.start(new Intent(app, LoginActivity.class));
		// After the change, the login screen shows the new password already filled in.
		assertEquals("654321", text(login, R.id.et_pwd));
		click(login, R.id.bt_login);
		assertTrue(App.follow() instanceof HomeActivity);
	}

	@Test
	public void feedbackIsSent() throws Exception {
		Activity suggest = open(settings(), R.id.suggestion_layout);
		// the keyboard hands over only part of its text: only that part is taken
		((TextView) type(suggest, R.id.input_suggestion_et, "希望增加").findViewById(R.id.input_suggestion_et)).getEditableText().append("血糖记录吧", 0, 4);
		click(suggest, R.id.tv_right);
		App.waitFor(suggest::isFinishing);
		// App.member is the member App.signIn created for this test.
		assertEquals("希望增加血糖记录", App.member.fields.get("suggestion"));
	}

	@Test
	public void aboutUsCallsServiceAndOpensWebsite() throws Exception {
		Activity about = open(settings(), R.id.about_us_layout);
		assertEquals("v1.0", text(about, R.id.tv_version));
		click(about, R.id.kefu_phone_tv);
		ok();
		// Confirming the dialog starts the call; nextStarted takes that one started intent.
		Intent call = App.nextStarted();
		assertEquals(Intent.ACTION_CALL + " tel:4008008800", call.getAction() + " " + call.getData());
		// The website link opens AboutUsWebActivity, whose loaded page must be served by the
		// server.
		Activity web = open(about, R.id.wangzhi_net_tv);
		assertTrue(web instanceof AboutUsWebActivity);
		assertTrue(App.server().files.containsKey(page(web, R.id.aboutus_webview)));
	}
}
