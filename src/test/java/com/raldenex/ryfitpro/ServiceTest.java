/*
 * Drives the service tab and the screens it leads to under Robolectric, against the server that
 * App runs in the same process. Every test signs in first, then reaches a screen either by
 * clicking from the home screen or by starting it with an Intent from intent(). It then waits with
 * App.waitFor for lists and texts that fill in only after the server replies. rows, text and
 * details wrap those waits and reads, and pull feeds a synthetic drag to the pull-to-refresh view.
 * Several tests change server state (a follow, an order, a payment, a removed session) and check
 * it on a later screen, so the steps inside a test must keep their order.
 */
package com.raldenex.ryfitpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gotye.api.GotyeUser;
import com.payment.PayClient;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.activity.chat.ChatActivity;
import com.raldenex.ryfitpro.activity.info.DingDanActivity;
import com.raldenex.ryfitpro.activity.info.MyAttentionActivity;
import com.raldenex.ryfitpro.activity.service.PayActivity;
import com.raldenex.ryfitpro.activity.service.ServiceDetails;
import com.raldenex.ryfitpro.activity.service.ServiceHomepage;
import com.raldenex.ryfitpro.view.MyDownAndUpRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The Service tab: providers, a provider's page, products, orders and payment, follows. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Test
	public void serviceTabListsProvidersByKind() throws Exception {
		Activity home = App.signIn();
		home.findViewById(R.id.tv2).performClick();
		// The tab's first page must hold exactly 10 providers; rows waits for that exact count,
		// not at least 10.
		ListView list = rows(home, R.id.lv_activity_service_content, 10);
		assertTrue(App.texts(home).contains("仁和血压门诊"));
		home.findViewById(R.id.rb_reduce_weight).performClick();
		// The weight-loss kind reloads the same ListView, so the list reference taken above now
		// holds that kind's 4 rows.
		rows(home, R.id.lv_activity_service_content, 4);
		assertTrue(App.texts(home).contains("轻盈减重营"));
		// getView with a null convertView builds a fresh row for position 0, so its type chips can
		// be counted without the row being on screen.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(3, ((ViewGroup) first.findViewById(R.id.ll_type)).getChildCount());
		list.performItemClick(first, 0, 0);
		// awaitStarted returns the Intent the click asked for without starting the provider page;
		// the first weight-loss row carries SupplyId 104.
		Intent intent = App.awaitStarted();
		assertEquals(ServiceHomepage.class.getName(), intent.getComponent().getClassName());
		assertEquals("104", intent.getStringExtra("SupplyId"));
	}

	@Test
	public void pullingUpLoadsTheNextPageUntilTheLast() throws Exception {
		Activity home = App.signIn();
		home.findViewById(R.id.tv2).performClick();
		ListView list = rows(home, R.id.lv_activity_service_content, 10);
		MyDownAndUpRefreshView refresh = (MyDownAndUpRefreshView) list.getParent();
		// Row 9, the tenth and last row of the first page, must be the last visible one before the
		// upward drag, so the list sits at its bottom.
		list.setSelection(9);
		App.waitFor(() -> list.getLastVisiblePosition() == 9);
		pull(refresh, -300);
		assertTrue(refresh.isRefreshing());
		// The second page adds one provider, for 11 in all; the next pull must not start a
		// refresh, since that page was the last.
		rows(home, R.id.lv_activity_service_content, 11);
		pull(refresh, -300);
		assertFalse(refresh.isRefreshing());
	}

	@Test
	public void aFailedLoadMoreEndsTheRefresh() throws Exception {
		Activity home = App.signIn();
		home.findViewById(R.id.tv2).performClick();
		ListView list = rows(home, R.id.lv_activity_service_content, 10);
		MyDownAndUpRefreshView refresh = (MyDownAndUpRefreshView) list.getParent();
		list.setSelection(9);
		App.waitFor(() -> list.getLastVisiblePosition() == 9);
		// Removing this device's session id, read from the stored preferences, from the server's
		// sessions makes the load-more request fail; the test expects the refresh to stop with the
		// expired-login toast.
		App.server().sessions.remove(SharePreferencesUtil.getString(home, "session_id", ""));
		pull(refresh, -300);
		assertTrue(refresh.isRefreshing());
		App.waitFor(() -> !refresh.isRefreshing());
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchingKindsBeforeTheReplyListsOnlyTheLastKind() throws Exception {
		Activity home = App.signIn();
		home.findViewById(R.id.tv2).performClick();
		ListView list = rows(home, R.id.lv_activity_service_content, 10);
		home.findViewById(R.id.rb_reduce_weight).performClick();
		home.findViewById(R.id.rb_blood_pressure).performClick();
		rows(home, R.id.lv_activity_service_content, 10);
		// Both kind clicks came before any reply was handled; the pause and the looper idle let a
		// late weight-loss reply arrive and run, yet the list must still show only the 10
		// blood-pressure providers.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, list.getCount());
		assertFalse(App.texts(home).contains("轻盈减重营"));
	}

	@Test
	public void providerPageFollowsAndThenOffersMessages() throws Exception {
		App.signIn();
		Activity page = App.start(intent(ServiceHomepage.class).putExtra("SupplyId", "101"));
		rows(page, R.id.lv_service_homepage_content, 2);
		assertTrue(App.texts(page).containsAll(Arrays.asList("仁和血压门诊", "血压月度随访", "￥199", "99")));
		page.findViewById(R.id.tv_homepage_sendsms).performClick();
		// Before following, the message button must start nothing; once the follow label reads
		// followed, it opens ChatActivity for a user named by the SupplyId.
		assertNull(App.nextStarted());
		page.findViewById(R.id.tv_solicitude).performClick();
		App.waitFor(() -> text(page, R.id.tv_solicitude).equals("已关注"));
		page.findViewById(R.id.tv_homepage_sendsms).performClick();
		Intent chat = App.nextStarted();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("101", ((GotyeUser) chat.getSerializableExtra("user")).getName());
		page.findViewById(R.id.tv_solicitude).performClick();
		App.waitFor(() -> text(page, R.id.tv_solicitude).equals("+ 关注"));
	}

	@Test
	public void productDetailsShowPhotoPricesAndFreeBuy() throws Exception {
		App.signIn();
		Activity details = details("202");
		// Product 202 has one photo, so the pager label is "1/1"; as a free product it shows the
		// free label and its original price of 50.
		assertEquals(1, ((ViewPager) details.findViewById(R.id.vp_service_details_showpic)).getAdapter().getCount());
		assertEquals("1/1", text(details, R.id.tv_service_details_pager_num));
		assertEquals("免费", text(details, R.id.tv_f_price));
		assertEquals("原价：￥50", text(details, R.id.tv_o_price));
		assertTrue(details.findViewById(R.id.tv_free_one).isShown());
		details.findViewById(R.id.tv_service_details_buy).performClick();
		// A free purchase is marked bought on the same screen with no payment screen; a second
		// details screen for 202 shows that the server kept the purchase.
		App.waitFor(() -> text(details, R.id.tv_service_details_buy).equals("已购买"));
		assertEquals("已购买", text(details("202"), R.id.tv_service_details_buy));
	}

	@Test
	public void buyingOpensPayWhichAnswersUnpaid() throws Exception {
		App.signIn();
		Activity details = details("201");
		// Product 201 has two photos, hence "1/2"; its buy click leads to PayActivity, which
		// App.follow starts and returns.
		assertEquals("1/2", text(details, R.id.tv_service_details_pager_num));
		details.findViewById(R.id.tv_service_details_buy).performClick();
		Activity pay = App.follow();
		assertTrue(App.texts(pay).containsAll(Arrays.asList("血压月度随访", "￥99")));
		pay.findViewById(R.id.tv_pay).performClick();
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void payingAConfirmedOrderSaysPaidClosesAndShowsPaidInMyOrders() throws Exception {
		App.signIn();
		details("204").findViewById(R.id.tv_service_details_buy).performClick();
		Activity pay = App.follow();
		// The payment is confirmed for the order number PayActivity received, on the same channel
		// the next click selects, before the pay click checks it.
		PayClient.confirm(PayClient.WECHAT, pay.getIntent().getStringExtra("orderNumber"), "80");
		pay.findViewById(R.id.iv_wechat).performClick();
		pay.findViewById(R.id.tv_pay).performClick();
		assertEquals("已支付", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		Activity orders = App.start(intent(DingDanActivity.class));
		rows(orders, R.id.sml_content, 1);
		App.waitFor(() -> App.texts(orders).contains("已支付"));
		// 已买过的服务不能再买
		assertEquals(1, HealthTest.get(details("204"), "existBuy"));
	}

	@Test
	public void myOrdersShowTheOrderOfferPayAndClose() throws Exception {
		App.signIn();
		details("201").findViewById(R.id.tv_service_details_buy).performClick();
		// Only the order number is read from the pay Intent; PayActivity itself is never started
		// here.
		String order = App.awaitStarted().getStringExtra("orderNumber");
		Activity orders = App.start(intent(DingDanActivity.class));
		ListView list = rows(orders, R.id.sml_content, 1);
		// getChildAt(0) needs a laid-out row, not just an adapter count of 1, so the test also
		// waits for one child view.
		App.waitFor(() -> list.getChildCount() == 1);
		// The row shows the price as "¥:99.0", while the Intent its state button starts carries
		// producPrice "99".
		assertTrue(App.texts(orders).containsAll(Arrays.asList("订单号：" + order, "血压月度随访", "¥:99.0", "未支付")));
		list.getChildAt(0).findViewById(R.id.tv_dd_state).performClick();
		Intent pay = App.nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("99", pay.getStringExtra("producPrice"));
		list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
		rows(orders, R.id.sml_content, 0);
	}

	@Test
	public void myFollowsListFollowedProvidersAndRefresh() throws Exception {
		App.signIn();
		Activity page = App.start(intent(ServiceHomepage.class).putExtra("SupplyId", "112"));
		rows(page, R.id.lv_service_homepage_content, 1);
		// Following provider 112 here is what puts it on the follows list opened next.
		page.findViewById(R.id.tv_solicitude).performClick();
		App.waitFor(() -> text(page, R.id.tv_solicitude).equals("已关注"));
		Activity follows = App.start(intent(MyAttentionActivity.class));
		ListView list = rows(follows, R.id.lv_attention_list, 1);
		assertTrue(App.texts(follows).contains("轻盈减重营"));
		// No row view is passed, only position 0.
		list.performItemClick(null, 0, 0);
		assertEquals("112", App.nextStarted().getStringExtra("SupplyId"));
		// The unfollow goes through the provider page, which is still open; a downward pull of 300
		// pixels then reloads the follows list, which must no longer show the provider.
		page.findViewById(R.id.tv_solicitude).performClick();
		App.waitFor(() -> text(page, R.id.tv_solicitude).equals("+ 关注"));
		pull((MyDownAndUpRefreshView) follows.findViewById(R.id.rlv), 300);
		App.waitFor(() -> !((MyDownAndUpRefreshView) follows.findViewById(R.id.rlv)).isRefreshing());
		assertFalse(App.texts(follows).contains("轻盈减重营"));
	}

	/** Opens a product's details as the provider's page does and waits for them. */
	private static Activity details(String productId) throws Exception {
		// Every product is opened under provider 101; a non-empty product name shows that the
		// details reply has reached the screen.
		Activity details = App.start(intent(ServiceDetails.class).putExtra("productId", productId).putExtra("SupplyId", "101"));
		App.waitFor(() -> text(details, R.id.tv_p_name).length() > 0);
		return details;
	}

	private static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	private static ListView rows(Activity activity, int id, int count) throws Exception {
		// The null check covers a list that is not inflated yet; a count of 0 waits for a list
		// that has been emptied.
		App.waitFor(() -> activity.findViewById(id) != null && ((ListView) activity.findViewById(id)).getCount() == count);
		return (ListView) activity.findViewById(id);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A finger drags dy pixels down (up when negative) across the pull-to-refresh view. */
	private static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		// A downward drag starts at y 10 and an upward one at y 280; with dy -300 the finger ends
		// at -20, with 300 at 310.
		int y = dy > 0 ? 10 : 280;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 20; i++) {
			// Twenty moves 10 ms apart, multiplying before dividing: dy -300 from 280 gives y 265,
			// 250 and so on, down to -20 at i 20.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 20, 0));
		}
		// The release comes at t+300, 100 ms after the last move, at the final position y+dy.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}
}
