/*
 * Robolectric tests of the home tab's measurement list, the My records screen, swipe-to-delete and
 * the push-notification jump, with readings put straight into the test server's store. record adds
 * a reading under the server's lock, and reopen drops the cached profile and relaunches the app.
 * settle waits until the home screen has loaded that profile. drag and touch send synthetic touch
 * sequences through the activity, and rows, texts, text and shown build conditions that
 * App.waitFor polls until the list contents and views catch up.
 */
package com.raldenex.ryfitpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.activity.boold.BooldResultShowActivity;
import com.raldenex.ryfitpro.activity.info.MyMeasureDataActivity;
import com.raldenex.ryfitpro.activity.weight.MeasureActivity;
import com.raldenex.ryfitpro.db.dao.BloodPressureBean;
import com.raldenex.ryfitpro.dto.bodyfat.querybsdata.QueryBSDataRsp;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/** The home tab's measurement list, "My records", swipe to delete and the push jump. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeShowsTheRyFitTabFirstWithTheNoDataPanel() throws Exception {
		Activity home = App.signIn();
		// A fresh sign-in selects rl_3 and, with no records, shows the no-data panel instead of
		// the list.
		assertTrue(home.findViewById(R.id.rl_3).isSelected());
		assertTrue(home.findViewById(R.id.tv_index).isShown());
		App.waitFor(shown(home.findViewById(R.id.ll_no_data)));
		assertFalse(home.findViewById(R.id.rlv).isShown());
	}

	@Test
	public void aReadingEnteredThroughTheAppShowsOnTheListOnComingBack() throws Exception {
		Activity home = App.signIn();
		App.waitFor(shown(home.findViewById(R.id.ll_no_data)));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		home.findViewById(R.id.ll_blood_pressure).performClick();
		App.follow().findViewById(R.id.rl_right).performClick();
		Activity entry = App.follow();
		entry.findViewById(R.id.measure_record_time_layout).performClick();
		View popu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Pages 1 to 4 of the popup are stepped through and the defaults accepted, giving
		// 120/80/69.
		for (int page = 1; page < 5; page++) {
			popu.findViewById(R.id.mamul_popu_right_btn).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		popu.findViewById(R.id.mamul_popu_sure_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		entry.findViewById(R.id.tv_right).performClick();
		App.awaitStarted();
		// 回到首页（Android 在它重新显示前调用 onRestart）
		new Instrumentation().callActivityOnRestart(home);
		ListView list = (ListView) home.findViewById(R.id.lv_data);
		App.waitFor(texts(list, 0, "血压计", "120", "80", "69"));
	}

	@Test
	public void listShowsRecordsNewestFirstWithRatingsAndOpensThem() throws Exception {
		App.signIn();
		// chronoIndex 42.7 shows as "42": the fraction is cut off, not rounded.
		App.member.fields.put("chronoIndex", "42.7");
		record("hisWH", "2024-05-01 07:00:00", "weight", "65.0", "height", "170", "fat", "20.0");
		record("hisBP", "2024-05-02 08:30:00", "sbp", "128", "dbp", "82", "hr", "70", "faceFlag", "1");
		record("hisBS", "2024-05-03 09:00:00", "weight", "70.0", "height", "170", "fat", "26.0", "bmi", "24.2");
		Activity home = reopen();
		final ListView list = (ListView) home.findViewById(R.id.lv_data);
		// Rows run newest first: the hisBS reading is row 0 and the oldest, hisWH, is row 2.
		App.waitFor(rows(list, 3));
		App.waitFor(text((TextView) home.findViewById(R.id.tv_index), "42"));
		// A weight row shows its date as month/day and its time as hours:minutes, with the weight
		// rating and the fat value.
		App.waitFor(texts(list, 2, "05月01日", "07:00", "65.0", "标准", "20.0"));
		App.waitFor(texts(list, 1, "血压计", "128", "82", "70", "正常"));
		App.waitFor(texts(list, 0, "体脂分析仪", "70.0", "偏胖", "26.0", "肥胖"));

		// A blood-pressure row opens the result screen with a bean built from the record; a
		// body-scale row passes a QueryBSDataRsp instead.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent bp = App.nextStarted();
		assertEquals(BooldResultShowActivity.class.getName(), bp.getComponent().getClassName());
		BloodPressureBean bean = (BloodPressureBean) bp.getSerializableExtra("pressureBean");
		assertEquals("128/82/70", bean.getHighPressure() + "/" + bean.getLowPressure() + "/" + bean.getHeartRate());
		assertEquals("2024-05-02 08:30:00", bean.getTestTime());
		list.performItemClick(list.getChildAt(0), 0, 0);
		QueryBSDataRsp bs = (QueryBSDataRsp) App.nextStarted().getSerializableExtra("queryBSDataRsp");
		assertEquals("70.0 24.2 2024-05-03 09:00:00", bs.getWeight() + " " + bs.getBmi() + " " + bs.getCheckdate());

		home.findViewById(R.id.ll_weight).performClick();
		// The weight entry starts measuring with measure_state 1, and the blood-pressure entry
		// with 2.
		assertEquals(1, App.nextStarted().getIntExtra("measure_state", 0));
		home.findViewById(R.id.ll_blood_pressure).performClick();
		assertEquals(2, App.nextStarted().getIntExtra("measure_state", 0));
	}

	@Test
	public void pullingUpLoadsPagesOfTenUntilTheLastAndPullingDownRefreshes() throws Exception {
		App.signIn();
		for (int i = 10; i < 22; i++) {
			// Twelve readings whose sbp values, "110" to "121", show their order; the newest is
			// "121".
			record("hisBP", "2024-05-" + i + " 08:00:00", "sbp", "1" + i, "dbp", "80", "hr", "70", "faceFlag", "0");
		}
		Activity home = reopen();
		ListView list = (ListView) home.findViewById(R.id.lv_data);
		// The first page holds ten rows; one pull-up loads the remaining two, and a second pull-up
		// finds nothing more and leaves the footer at its idle text.
		App.waitFor(rows(list, 10));
		assertTrue(App.texts(list.getChildAt(0)).contains("121"));
		TextView footer = (TextView) home.findViewById(R.id.pull_to_load_text);
		pullUp(home, list);
		assertEquals("正在加载…", footer.getText().toString());
		App.waitFor(rows(list, 12));
		pullUp(home, list);
		assertEquals("上拉加载更多", footer.getText().toString());

		list.setSelection(0);
		App.waitFor(texts(list, 0, "121"));
		record("hisBP", "2024-05-22 08:00:00", "sbp", "122", "dbp", "80", "hr", "70", "faceFlag", "0");
		// Pulling down from the top reloads from the first page, so the new "122" tops the list
		// and the count drops back to ten of thirteen.
		drag(home, list, 0, 300);
		App.waitFor(texts(list, 0, "122"));
		assertEquals(10, list.getCount());
	}

	@Test
	public void aFailedLoadMoreEndsTheRefresh() throws Exception {
		App.signIn();
		for (int i = 10; i < 22; i++) {
			record("hisBP", "2024-05-" + i + " 08:00:00", "sbp", "1" + i, "dbp", "80", "hr", "70", "faceFlag", "0");
		}
		Activity home = reopen();
		ListView list = (ListView) home.findViewById(R.id.lv_data);
		App.waitFor(rows(list, 10));
		// Dropping the stored session makes the next page request fail; the footer must still
		// leave its loading state, and the rows stay at ten.
		App.server().sessions.remove(SharePreferencesUtil.getString(home, "session_id", ""));
		pullUp(home, list);
		TextView footer = (TextView) home.findViewById(R.id.pull_to_load_text);
		assertEquals("正在加载…", footer.getText().toString());
		App.waitFor(text(footer, "上拉加载更多"));
		assertEquals(10, list.getCount());
	}

	@Test
	public void aWeightRowIsRatedWhereTheDecimalSeparatorIsAComma() throws Exception {
		Locale locale = Locale.getDefault();
		// German formatting uses a comma as the decimal separator; the row must still show "65.0"
		// and its rating, and the default is restored in finally so other tests keep their locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			App.signIn();
			record("hisWH", "2024-05-01 07:00:00", "weight", "65.0", "height", "170", "fat", "20.0");
			ListView list = (ListView) reopen().findViewById(R.id.lv_data);
			App.waitFor(texts(list, 0, "65.0", "标准"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void swipingARowOpensDeleteWhichRemovesTheRecord() throws Exception {
		App.signIn();
		record("hisWH", "2024-05-01 07:00:00", "weight", "65.0", "height", "170", "fat", "20.0");
		record("hisBP", "2024-05-02 08:30:00", "sbp", "128", "dbp", "82", "hr", "70", "faceFlag", "1");
		Activity home = reopen();
		ListView list = (ListView) home.findViewById(R.id.lv_data);
		App.waitFor(rows(list, 2));
		// Row 0 is the newer blood-pressure reading, so only the weight record is left on the
		// server.
		swipeAndDelete(home, list, 0);
		App.waitFor(rows(list, 1));
		assertEquals("hisWH", App.member.records.get(0).get("kind"));
		assertEquals(1, App.member.records.size());
	}

	@Test
	public void deletingARecordTheServerNoLongerHasShowsItsMessageAndKeepsTheRow() throws Exception {
		App.signIn();
		record("hisWH", "2024-05-01 07:00:00", "weight", "65.0", "height", "170", "fat", "20.0");
		Activity home = reopen();
		ListView list = (ListView) home.findViewById(R.id.lv_data);
		App.waitFor(rows(list, 1));
		// Cleared under the server's lock, so the server no longer has the record that the row
		// still shows.
		synchronized (App.server()) {
			App.member.records.clear();
		}
		swipeAndDelete(home, list, 0);
		App.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "记录不存在或已删除".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(1, list.getCount());
	}

	@Test
	public void myRecordsListsAndDeletesTheSameRecords() throws Exception {
		Activity home = App.signIn();
		record("hisBS", "2024-05-03 09:00:00", "weight", "70.0", "height", "170", "fat", "26.0", "bmi", "24.2");
		record("hisBP", "2024-05-02 08:30:00", "sbp", "128", "dbp", "82", "hr", "70", "faceFlag", "1");
		Activity mine = App.start(new Intent(home, MyMeasureDataActivity.class));
		assertEquals("我的记录", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) mine.findViewById(R.id.lv_attention_list);
		App.waitFor(rows(list, 2));
		// My records also orders by time: the body-scale reading, added first but newer, is row 0.
		App.waitFor(texts(list, 0, "体脂分析仪", "70.0"));
		swipeAndDelete(mine, list, 0);
		App.waitFor(rows(list, 1));
		assertEquals("hisBP", App.member.records.get(0).get("kind"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("2024-05-02 08:30:00", ((BloodPressureBean) App.nextStarted().getSerializableExtra("pressureBean")).getTestTime());
	}

	@Test
	public void openingAPushNotificationStartsTheAppAndJumpsToTheMeasurement() throws Exception {
		App.signIn();
		settle();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"pushType\":30001}"));
		// Opening the notification starts the app in a new task; following its screen then starts
		// blood-pressure measuring.
		Intent start = App.awaitStarted();
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		App.start(start);
		App.follow();
		Intent measure = App.awaitStarted();
		assertEquals(MeasureActivity.class.getName(), measure.getComponent().getClassName());
		assertEquals(2, measure.getIntExtra("measure_state", 0));
	}

	/** A measurement in the server's store, as the measuring screens post it. */
	private static void record(String kind, String checkTime, String... values) throws Exception {
		Map<String, String> record = new HashMap<>();
		record.put("kind", kind);
		// hid comes from the server's own id source, and dfrom "1" is the value the meter screens
		// store.
		record.put("hid", App.server().newId());
		record.put("checkTime", checkTime);
		record.put("dfrom", "1");
		for (int i = 0; i < values.length; i += 2) {
			record.put(values[i], values[i + 1]);
		}
		// Changed while holding the server object, the same monitor the deletion test holds while
		// clearing records.
		synchronized (App.server()) {
			App.member.records.add(record);
		}
	}

	/** Waits until the open home screen has its profile (and so its index counter). */
	private static void settle() throws Exception {
		App.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return LoginDataInfoSingle.getInstance().getLoginDataRsp() != null;
			}
		});
		// Thread.sleep lets real time pass for work off the main thread, and idle then runs
		// whatever is queued on the main looper.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the app again from its launcher, as after a restart (no profile kept in memory). */
	private static Activity reopen() throws Exception {
		// Settling first means the profile is cleared only after the open screen has loaded it, so
		// the relaunched screen must load it anew.
		settle();
		LoginDataInfoSingle.getInstance().setLoginDataRsp(null);
		App.launch();
		return App.follow();
	}

	private static void swipeAndDelete(Activity activity, ListView list, int row) throws Exception {
		final View layout = list.getChildAt(row);
		// A 200 px leftward drag opens the row; waiting until its scroll equals the delete
		// button's width makes sure the button is fully exposed before the click.
		drag(activity, layout, -200, 0);
		final View delete = layout.findViewById(R.id.tv_delete);
		App.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return layout.getScrollX() == delete.getWidth();
			}
		});
		delete.performClick();
	}

	private static void pullUp(Activity activity, final ListView list) throws Exception {
		// Selecting the last item first puts the list at its bottom, so the upward drag reaches
		// the load-more footer.
		list.setSelection(list.getCount() - 1);
		App.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getLastVisiblePosition() == list.getCount() - 1;
			}
		});
		drag(activity, list, 0, -300);
	}

	/** A finger put on the view, moved by (dx, dy) in steps of 5 px and lifted. */
	private static void drag(Activity activity, View view, float dx, float dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Starts at 80% of the width and half the height, in window coordinates, because the
		// events are dispatched through the activity.
		float x = at[0] + view.getWidth() * 0.8f;
		float y = at[1] + view.getHeight() / 2f;
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		// One move per 5 px along the longer axis: dy -300 gives 60 moves and dx -200 gives 40;
		// with no movement, only down and up are sent.
		int steps = (int) Math.max(Math.abs(dx), Math.abs(dy)) / 5;
		for (int i = 1; i <= steps; i++) {
			touch(activity, MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
		}
		touch(activity, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	private static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time equals event time, and the event is recycled once dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	private static Callable<Boolean> rows(final ListView list, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A matching count is not enough; at least one row view must also be laid out for
				// later child lookups.
				return list.getCount() == count && list.getChildCount() > 0;
			}
		};
	}

	private static Callable<Boolean> texts(final ListView list, final int row, final String... expected) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// row is an adapter position, turned into a child index by subtracting the first
				// visible position; a row scrolled out of view reads as false.
				View child = list.getChildAt(row - list.getFirstVisiblePosition());
				List<String> texts = child == null ? null : App.texts(child);
				for (String text : expected) {
					if (texts == null || !texts.contains(text)) {
						return false;
					}
				}
				return true;
			}
		};
	}

	private static Callable<Boolean> text(final TextView view, final String expected) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return expected.equals(view.getText().toString());
			}
		};
	}

	private static Callable<Boolean> shown(final View view) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A view not yet found is treated as not shown.
				return view != null && view.isShown();
			}
		};
	}
}
