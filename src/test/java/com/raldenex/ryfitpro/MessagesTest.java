/*
 * Exercises chat end to end. After App.signIn, the test takes the IM service the home screen asked
 * to start, builds and creates it by hand, and waits until GotyeAPI reports the member's user id
 * as the logged-in user. Incoming texts are injected with deliver, and the main looper is idled so
 * listeners update lists, unread counts and notifications; outgoing texts go through the chat
 * input's send action. The service controller is kept in a field so the @After method can destroy
 * it after every test that started it.
 */
package com.raldenex.ryfitpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.raldenex.ryfitpro.activity.chat.ChatActivity;
import com.raldenex.ryfitpro.activity.login.StartActivity;
import com.raldenex.ryfitpro.service.IMService;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Null in tests that never call im(), which is why stopIm checks it first.
	 */
	private ServiceController<IMService> service;

	@After
	public void stopIm() {
		if (service != null) {
			service.destroy();
		}
	}

	/** Runs the IMService HomeActivity started until IM is signed in. */
	private GotyeAPI im(Activity home) throws Exception {
		// Robolectric only records started services, so the intent the home screen sent is taken
		// and the service is built from it; the assertion makes sure it is the IM service.
		Intent intent = shadowOf(home.getApplication()).getNextStartedService();
		assertEquals(IMService.class.getName(), intent.getComponent().getClassName());
		service = Robolectric.buildService(IMService.class, intent).create();
		GotyeAPI api = GotyeAPI.getInstance();
		// Login is asynchronous; it counts as done only when the logged-in name equals the
		// member's userId.
		App.waitFor(() -> api.getLoginUser() != null && App.member.userId.equals(api.getLoginUser().getName()));
		return api;
	}

	/** The other side sends a text to the signed-in member; the callbacks run. */
	private static void receive(GotyeAPI api, String from, String text) {
		api.deliver(GotyeMessage.createTextMessage(new GotyeUser(from), api.getLoginUser(), text));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity chat(Activity home, String with) throws Exception {
		// ChatActivity takes the other party as a GotyeUser in the "user" extra.
		return App.start(new Intent(home, ChatActivity.class).putExtra("user", new GotyeUser(with)));
	}

	private static void send(Activity chat, String text) {
		EditText et = chat.findViewById(R.id.et_text);
		et.setText(text);
		// Firing the editor action the way the keyboard's send key would is what makes the chat
		// send the text.
		et.onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	@Test
	public void imSignsInWithUserIdPushAliasNicknameAndAvatar() throws Exception {
		Activity home = App.signIn();
		// The avatar bytes are served from App's server at this path, and the profile's photoPath
		// points there.
		String path = "/head/" + App.member.userId + ".png";
		App.server().files.put(path, new byte[]{7, 8, 9});
		App.member.fields.put("photoPath", "https://media-cdn.example:8089" + path);
		LoginDataInfoSingle.getInstance().setLoginDataRsp(null); // the service fetches the profile itself
		GotyeAPI api = im(home);
		// The icon path is filled only after the download finishes, so the test waits for it
		// before comparing bytes.
		App.waitFor(() -> api.getLoginUser().getIcon().getPath() != null);
		assertEquals("小明", api.getLoginUser().getNickname());
		assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(Paths.get(api.getLoginUser().getIcon().getPath())));
		// The push alias is read by reflection from a private static field of JPushInterface; it
		// must be "dev_" plus the user id.
		Field alias = JPushInterface.class.getDeclaredField("sAlias");
		alias.setAccessible(true);
		assertEquals("dev_" + App.member.userId, alias.get(null));
	}

	@Test
	public void conversationListShowsUnreadTotalAndOpensChat() throws Exception {
		Activity home = App.signIn();
		GotyeAPI api = im(home);
		home.findViewById(R.id.tv4).performClick();
		// Before any message arrives, the list shows its empty text.
		App.waitFor(() -> App.texts(home).contains("暂无消息"));
		receive(api, "2001", "你好");
		receive(api, "2001", "在吗");
		// Two texts from 2001 give an unread total of 2 in the header, with the peer and the
		// latest text in the row.
		App.waitFor(() -> App.texts(home).containsAll(Arrays.asList("消息(2)", "2001", "在吗")));
		ListView list = home.findViewById(R.id.sml_message_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity chat = App.follow();
		assertTrue(App.texts(chat).containsAll(Arrays.asList("2001", "你好", "在吗")));
		// Opening the chat marks the peer's messages as read.
		assertEquals(0, api.getUnreadMessageCount(new GotyeUser("2001")));
	}

	@Test
	public void chatShowsHistorySendsTextAndShowsIncomingLive() throws Exception {
		Activity home = App.signIn();
		GotyeAPI api = im(home);
		// Delivered before the chat opens, so it must appear as history.
		receive(api, "2002", "早上好");
		Activity chat = chat(home, "2002");
		send(chat, "你好医生");
		receive(api, "2002", "请讲");
		App.waitFor(() -> App.texts(chat).containsAll(Arrays.asList("早上好", "你好医生", "请讲")));
		// Exactly three rows: the history message, the sent one and the live reply, none doubled.
		assertEquals(3, ((ListView) chat.findViewById(R.id.lv_chat)).getCount());
		// Sending clears the input box.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_text)).getText().toString());
		assertEquals(0, api.getUnreadMessageCount(new GotyeUser("2002")));
	}

	@Test
	public void chatWithProviderReachesItsSupplyId() throws Exception {
		Activity home = App.signIn();
		GotyeAPI api = im(home);
		Activity chat = chat(home, "88"); // as ServiceHomepage's 发送信息 opens it for supplyId 88
		send(chat, "想咨询血压");
		// The last message with user 88 is the one just sent, with the member as sender.
		GotyeMessage sent = api.getLastMessage(new GotyeUser("88"));
		assertEquals(App.member.userId, sent.getSender().getName());
		assertEquals("想咨询血压", sent.getText());
		// The reply swaps the sent message's receiver and sender, so it comes from 88 back to the
		// member.
		api.deliver(GotyeMessage.createTextMessage(sent.getReceiver(), sent.getSender(), "请来店里测量"));
		App.waitFor(() -> App.texts(chat).contains("请来店里测量"));
	}

	@Test
	public void messageWhileChatClosedNotifiesAndTapOpensChat() throws Exception {
		Activity home = App.signIn();
		GotyeAPI api = im(home);
		// No chat with 2005 is open, so the message must raise exactly one notification.
		receive(api, "2005", "明天复诊");
		NotificationManager nm = home.getSystemService(NotificationManager.class);
		App.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification text is the sender id and the text joined by a colon.
		assertEquals("2005:明天复诊", shadowOf(n).getContentText().toString());
		n.contentIntent.send(); // the app's launcher, then the chat on top (the last started comes first)
		Activity chat = App.start(App.nextStarted());
		// The launcher screen was started as well, below the chat.
		assertEquals(StartActivity.class.getName(), App.nextStarted().getComponent().getClassName());
		assertTrue(App.texts(chat).containsAll(Arrays.asList("2005", "明天复诊")));
	}
}
