/*
 * Robolectric tests of the health tab's trend, time-biology collection and blood-pressure rhythm
 * screens, each fed with readings put straight into App.member.records. record builds a reading
 * with the next sequential hid, and ago dates it relative to now; open taps the tab and a row and
 * returns the screen it starts. Chart state is read from private fields by reflection through get
 * and waitPoints. Drawing is checked by drawing a view onto a Canvas subclass that captures
 * drawCircle or drawText coordinates. Tests run under native graphics at xhdpi.
 */
package com.raldenex.ryfitpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.activity.health.BloodPressureRhythm;
import com.raldenex.ryfitpro.activity.health.Physique;
import com.raldenex.ryfitpro.activity.health.TimeBiology;
import com.raldenex.ryfitpro.activity.weight.HelpActivity;
import com.raldenex.ryfitpro.util.Display;
import com.raldenex.ryfitpro.view.YLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The health tab: trends, time-biology collection and the rhythm analysis, from the member's readings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class HealthTest {

	@Test
	public void physiqueShowsTrendOfPickedValueAndPeriod() throws Exception {
		Activity home = App.signIn();
		// Two readings a day apart, 70 then 71, give two points whose range in yMaxAndMin is
		// exactly 70.0 to 71.0.
		record("hisWH", ago(2, 9, 0), "weight", "70", "fat", "21");
		record("hisBS", ago(1, 9, 0), "weight", "71", "fat", "22", "offalfat", "9", "skinfat", "15", "water", "55",
				"muscle", "40", "bone", "3", "metabolism", "1500", "bmi", "24", "bodyage", "30");
		Activity screen = open(home, R.id.rl_physique);
		assertTrue(screen instanceof Physique);
		View chart = screen.findViewById(R.id.bdv_physique);
		waitPoints(chart, "mPointList", 2);
		assertEquals("[70.0, 71.0]", List.of((String[]) get(chart, "yMaxAndMin")).toString());
		assertTrue(App.texts(screen).contains("体重"));

		ViewGroup list = screen.findViewById(R.id.horizontal_lv_option);
		// 平滑滚动随每帧绘制推进（computeScroll）
		screen.findViewById(R.id.iv_physique_right).performClick();
		App.waitFor(() -> { list.computeScroll(); return list.getScrollX() > 0; });
		screen.findViewById(R.id.iv_physique_left).performClick();
		App.waitFor(() -> { list.computeScroll(); return list.getScrollX() == 0; });
		ViewGroup strip = (ViewGroup) list.getChildAt(0);
		// The strip's second option is visceral fat, which only the hisBS reading carries, so one
		// point remains.
		strip.getChildAt(1).performClick();
		waitPoints(chart, "mPointList", 1);
		assertEquals("内脏脂肪", text(screen, R.id.tv_physique_content_title));

		screen.findViewById(R.id.rb_month).performClick();
		waitPoints(chart, "mPointList", 30);
		// In the 30-slot month view, yesterday's visceral-fat value 9 sits at index 28, one before
		// the last slot.
		assertEquals("9", ((List<?>) get(chart, "mPointList")).get(28));
		String shown = null;
		// Each real x label must differ from the last real one before it; "-1" marks an unlabelled
		// slot and is skipped.
		for (String[] label : (String[][]) get(chart, "xText")) {
			assertTrue(!label[0].equals(shown));
			shown = label[0].equals("-1") ? shown : label[0];
		}
		App.snapshot(screen, "health-physique");
	}

	@Test
	public void physiqueDrawsEqualWeightsInsideTheChartWhenTheyArriveBeforeItsFirstLayout() throws Exception {
		Activity home = App.signIn();
		record("hisWH", ago(2, 9, 0), "weight", "71.2", "fat", "21");
		record("hisWH", ago(1, 9, 0), "weight", "71.2", "fat", "21");
		home.findViewById(R.id.tv1).performClick();
		App.waitFor(() -> home.findViewById(R.id.rl_physique) != null);
		home.findViewById(R.id.rl_physique).performClick();
		// Only create() runs here, so the readings load before the chart's first layout; start,
		// resume and visible come after.
		ActivityController<Physique> screen = Robolectric.buildActivity(Physique.class, App.awaitStarted()).create();
		View chart = screen.get().findViewById(R.id.bdv_physique);
		waitPoints(chart, "mPointList", 2);
		screen.start().resume().visible();
		App.waitFor(() -> chart.getWidth() > 0);
		List<float[]> points = new ArrayList<>();
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				points.add(new float[]{cx, cy});
			}
		});
		// Both 71.2 readings are equal, so max and min coincide, yet each drawn dot must fall
		// strictly inside the chart's bounds.
		assertEquals(2, points.size());
		for (float[] point : points) {
			assertTrue(Arrays.toString(point), point[0] > 0 && point[0] < chart.getWidth() && point[1] > 0 && point[1] < chart.getHeight());
		}
	}

	@Test
	public void metabolismMidlineShowsTheMiddleValueAsItReads() throws Exception {
		Activity home = App.signIn();
		for (String value : new String[]{"1500", "1500", "1501"}) {
			// The minute comes from the current record count, which gives today's three readings
			// distinct times.
			record("hisBS", ago(0, 8, App.member.records.size()), "offalfat", "9", "metabolism", value);
		}
		record("hisBS", ago(1, 8, 0), "offalfat", "9", "metabolism", "1500");
		Activity screen = open(home, R.id.rl_physique);
		View chart = screen.findViewById(R.id.bdv_physique);
		((ViewGroup) ((ViewGroup) screen.findViewById(R.id.horizontal_lv_option)).getChildAt(0)).getChildAt(7).performClick();
		// Option 7 of the strip, tapped above, selects metabolism; the four readings give four
		// points, and the week view then gives seven slots.
		waitPoints(chart, "mPointList", 4);
		screen.findViewById(R.id.rb_week).performClick();
		waitPoints(chart, "mPointList", 7);
		App.waitFor(() -> chart.getWidth() > 0);
		List<String> texts = new ArrayList<>();
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		// 1500 与当日均值 1500.3 的中间值
		assertTrue(texts.toString(), texts.contains("1500.15"));
	}

	@Test
	public void bloodPressureResultPutsTheLowPressureDotOnItsTick() throws Exception {
		Activity home = App.signIn();
		record("hisBP", ago(1, 8, 0), "sbp", "150", "dbp", "110", "hr", "70", "faceFlag", "1");
		// onRestart reloads the home list, so the new reading appears as its only row.
		new Instrumentation().callActivityOnRestart(home);
		ListView list = home.findViewById(R.id.lv_data);
		App.waitFor(() -> list.getCount() == 1 && list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ViewGroup layout = App.follow().findViewById(R.id.xuya_layout);
		// The result chart is the last child of xuya_layout; labels keeps the last x at which each
		// text was drawn.
		View chart = layout.getChildAt(layout.getChildCount() - 1);
		Map<String, Float> labels = new HashMap<>();
		float[] dot = new float[1];
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				labels.put(text, x);
			}

			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				dot[0] = cx;
			}
		});
		// 低压刻度文字比刻度线左移 4dp
		assertEquals(labels.get("110") + 4 * Display.DENSITY, dot[0], 0.01f);
	}

	@Test
	public void bloodPressureTrendShowsNoDataThenPointsPerPeriod() throws Exception {
		Activity home = App.signIn();
		Activity screen = open(home, R.id.rl_blood_pressure);
		TextView noData = screen.findViewById(R.id.tv_bloodpressure_nodata);
		App.waitFor(() -> noData.isShown());
		assertEquals("暂无数据", noData.getText().toString());

		record("hisBP", ago(0, 8, 0), "sbp", "130", "dbp", "85", "hr", "70");
		record("hisBP", ago(3, 9, 0), "sbp", "120", "dbp", "80", "hr", "65");
		record("hisBP", ago(40, 9, 0), "sbp", "140", "dbp", "90", "hr", "75");
		View curve = screen.findViewById(R.id.curveview_physique);
		int[] radios = {R.id.rb_blood_week, R.id.rb_blood_month, R.id.rb_blood_year, R.id.rb_blood_new};
		// Readings are 0, 3 and 40 days old: the week and month views show 7 and 30 slots, the
		// year view 12, and the latest view one point per reading.
		int[] counts = {7, 30, 12, 3};
		for (int i = 0; i < 4; i++) {
			screen.findViewById(radios[i]).performClick();
			waitPoints(curve, "point", counts[i]);
			waitPoints(screen.findViewById(R.id.lineview_blood), "mPointList", counts[i]);
		}
		// After the loop the latest view is selected; its third point is today's reading, with low
		// pressure first.
		assertEquals("[85, 130]", List.of(((String[][]) get(curve, "point"))[2]).toString());
		App.snapshot(screen, "health-bloodpressure");
	}

	@Test
	public void timeBiologyCountsMeasuredSlotsAndOpensRhythmWhenEnough() throws Exception {
		Activity home = App.signIn();
		for (int i = 0; i < 20; i++) {
			// Reading i lands in half-hour slot i (hour i/2, minute 5 or 35) on one of three days,
			// so 20 readings fill 20 distinct slots.
			record("hisBP", ago(i % 3, i / 2, i % 2 * 30 + 5), "sbp", "125", "dbp", "80", "hr", "70");
		}
		Activity screen = open(home, R.id.rl_blood_pressure_rhythm);
		assertTrue(screen instanceof TimeBiology);
		waitText(screen, R.id.tv_timebiology_progress, "20");
		assertEquals("请在不同时段测量血压，完成采集进度", text(screen, R.id.tv_timebiology_state));
		// Below the threshold, tapping the ring opens nothing.
		screen.findViewById(R.id.pcv_timebiology).performClick();
		assertNull(App.nextStarted());
		screen.finish();

		for (int i = 20; i < 48; i++) {
			// Skipping i%3 == 2 drops ten of the values 20..47 and adds 18 more slots, 38 in all,
			// which is enough for the ring to open the rhythm screen.
			if (i % 3 != 2) {
				record("hisBP", ago(1, i / 2, i % 2 * 30 + 5), "sbp", "125", "dbp", "80", "hr", "70");
			}
		}
		screen = open(home, R.id.rl_blood_pressure_rhythm);
		waitText(screen, R.id.tv_timebiology_progress, "38");
		assertEquals("点击圆环查看血压节律分析", text(screen, R.id.tv_timebiology_state));
		App.snapshot(screen, "health-timebiology");
		screen.findViewById(R.id.iv_timebiology_help).performClick();
		Intent help = App.nextStarted();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// The help icon opens HelpActivity with from "2", the blood-pressure rhythm page.
		assertEquals("2", help.getStringExtra("from"));
		screen.findViewById(R.id.pcv_timebiology).performClick();
		assertTrue(App.follow() instanceof BloodPressureRhythm);
	}

	@Test
	public void timeBiologyDrawsEachSlotInItsOwnCell() throws Exception {
		Activity home = App.signIn();
		record("hisBP", ago(0, 8, 0), "sbp", "125", "dbp", "80", "hr", "70");
		Activity screen = open(home, R.id.rl_blood_pressure_rhythm);
		waitText(screen, R.id.tv_timebiology_progress, "1");
		View dots = screen.findViewById(R.id.dv_timebiology);
		List<String> cells = new ArrayList<>();
		dots.draw(new Canvas(Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				cells.add(cx + "," + cy);
			}
		});
		// One reading still yields 48 distinct circle positions, one per half-hour cell of the
		// day.
		assertEquals(48, new HashSet<>(cells).size());
	}

	@Test
	public void fullCollectionIsCompleteShowsTooltipAndTabOpensRhythm() throws Exception {
		Activity home = App.signIn();
		for (int i = 0; i < 48; i++) {
			// i%2*30 puts the readings on the :00 and :30 slot boundaries; all 48 slots are filled
			// across four days.
			record("hisBP", ago(i % 4, i / 2, i % 2 * 30), "sbp", "125", "dbp", "80", "hr", "70");
		}
		Activity screen = open(home, R.id.rl_blood_pressure_rhythm);
		waitText(screen, R.id.tv_timebiology_progress, "48");
		// A full collection is saved as the "complete" preference and announced with a dialog;
		// afterwards the tab row goes straight to the rhythm screen.
		assertTrue(SharePreferencesUtil.getBoolean(screen, "complete", false));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		tip.findViewById(R.id.tv_close).performClick();
		assertFalse(tip.isShowing());
		screen.finish();
		home.findViewById(R.id.rl_blood_pressure_rhythm).performClick();
		assertTrue(App.follow() instanceof BloodPressureRhythm);
	}

	@Test
	public void rhythmShowsIndexRiskNoticeAndTouchedSlotFrom0800() throws Exception {
		Activity home = App.signIn();
		record("hisBP", ago(1, 8, 10), "sbp", "150", "dbp", "95", "hr", "70");
		record("hisBP", ago(2, 20, 5), "sbp", "120", "dbp", "80", "hr", "60");
		// Marking the collection complete makes the row open the rhythm screen directly.
		SharePreferencesUtil.addBoolean(home, "complete", true);
		Activity screen = open(home, R.id.rl_blood_pressure_rhythm);
		assertTrue(screen instanceof BloodPressureRhythm);
		waitText(screen, R.id.tv_rhythm_criticality, "中危");
		waitText(screen, R.id.tv_rhythm_introduction, "您的血压已达高血压1级水平，心血管风险为中危，建议咨询医生并坚持每日测量。");
		assertEquals("11", text(screen, R.id.tv_rhythm_haboge));
		// Heart rate is awaited on its own before the snapshot is taken.
		App.waitFor(() -> text(screen, R.id.tv_rhythm_heart_rate).length() > 0);
		App.snapshot(screen, "health-rhythm");

		YLineView yline = screen.findViewById(R.id.yline_rhythm);
		// 窗口显示后获得焦点（Android 会通知，Robolectric 的 setup() 不会）
		screen.onWindowFocusChanged(true);
		// The plot width left after both margins and the axis text is split into 48 slots.
		float slot = (yline.getWidth() - yline.getMargin() * 2 - yline.getTextSize()) / 48;
		for (int i : new int[]{0, 24}) {
			// Touches the centre of slot i; slot 0 holds the 08:10 reading, and slot 24, twelve
			// hours on, holds the 20:05 one.
			float x = yline.getMargin() + yline.getTextSize() + slot * i + slot / 2;
			yline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
			assertEquals(i == 0 ? "150.0 95.0 70" : "120.0 80.0 60", text(screen, R.id.tv_rhythm_hight_perssure) + " "
					+ text(screen, R.id.tv_rhythm_low_perssure) + " " + text(screen, R.id.tv_rhythm_heart_rate));
		}
	}

	@Test
	public void rhythmWithoutReadingsShowsNoIndex() throws Exception {
		Activity home = App.signIn();
		// 本机此前已完成采集，换成没有测量记录的会员
		SharePreferencesUtil.addBoolean(home, "complete", true);
		Activity screen = open(home, R.id.rl_blood_pressure_rhythm);
		waitText(screen, R.id.tv_rhythm_introduction, "暂无血压数据，请在一天的不同时段测量血压后查看分析。");
		waitText(screen, R.id.tv_rhythm_haboge, "--");
		assertEquals("--", text(screen, R.id.tv_rhythm_criticality));
	}

	/** Opens the health tab, taps a row and returns the screen it starts. */
	static Activity open(Activity home, int row) throws Exception {
		home.findViewById(R.id.tv1).performClick();
		// The tab's rows may not exist right after the tab is tapped, so the row is looked up only
		// once it is present.
		App.waitFor(() -> home.findViewById(row) != null);
		home.findViewById(row).performClick();
		return App.follow();
	}

	static void record(String kind, String checkTime, String... values) {
		Map<String, String> rec = new HashMap<>();
		rec.put("kind", kind);
		// hid counts up from the current list size, so each record gets the next number.
		rec.put("hid", String.valueOf(App.member.records.size() + 1));
		rec.put("checkTime", checkTime);
		// values are key/value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
		// last key.
		for (int i = 0; i < values.length; i += 2) {
			rec.put(values[i], values[i + 1]);
		}
		App.member.records.add(rec);
	}

	static String ago(int days, int hour, int minute) {
		// Seconds are zeroed and the text uses the same yyyy-MM-dd HH:mm:ss form as stored
		// checkTime values; an hour or minute out of range throws DateTimeException.
		return LocalDateTime.now().minusDays(days).withHour(hour).withMinute(minute).withSecond(0)
				.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** Waits until the chart view holds n points. */
	static void waitPoints(final View chart, final String field, final int n) throws Exception {
		App.waitFor(() -> {
			Object points = get(chart, field);
			// The field may be a List or an array; null, as before loading, keeps the wait going.
			return points != null && (points instanceof List ? ((List<?>) points).size() : ((Object[]) points).length) == n;
		});
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void waitText(Activity screen, int id, String text) throws Exception {
		App.waitFor(() -> text.equals(text(screen, id)));
	}

	static Object get(Object target, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, not its superclasses, and
		// setAccessible opens private fields.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}
}
