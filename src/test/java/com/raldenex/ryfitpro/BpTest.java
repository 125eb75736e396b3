/*
 * Robolectric tests drive blood-pressure measuring, manual entry, and the result and help screens
 * against a simulated meter (BpMeter) and the test server reached through App. Each test signs in,
 * sets the Bluetooth adapter's state and registers the BluetoothService binder before the
 * measuring screen starts, so the screen's bind request gets a live service. Time passes only when
 * a test idles the main looper, which is how scan windows and measuring delays elapse. Results are
 * checked through on-screen texts, saved preferences, App.member's stored records and the intents
 * started next; the last test sends raw service broadcasts to BluetoothOpration.
 */
package com.raldenex.ryfitpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.host.ApiServer;
import com.raldenex.host.BpMeter;
import com.raldenex.ryfitbpbluetoothlib.BluetoothOpration;
import com.raldenex.ryfitbpbluetoothlib.listener.BluetoothOprationCallback;
import com.raldenex.ryfitbpbluetoothlib.service.BluetoothService;
import com.raldenex.ryfitpro.activity.boold.BooldResultShowActivity;
import com.raldenex.ryfitpro.activity.weight.MeasureActivity;
import com.raldenex.ryfitpro.db.dao.BloodPressureBean;
import com.raldenex.ryfitpro.view.booldpressureview.BarChartPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BpTest {
	private static final String METER = "D0:B5:C2:00:00:01";
	/**
	 * The screen under test; the manual-entry tests replace it with the screen that tapping
	 * rl_right opens.
	 */
	private Activity measure;

	/** Signs in and opens blood-pressure measuring with the intent the home list builds. */
	private void open(boolean bluetoothOn) throws Exception {
		Activity home = App.signIn();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
		// Done before the screen starts so that its bind request receives this service's binder.
		bindService();
		// measure_state 2 selects blood pressure; the home screen's blood-pressure entry sends 2
		// and its weight entry sends 1.
		measure = App.start(new Intent(home, MeasureActivity.class).putExtra("measure_state", 2));
	}

	/** Android creates the bound service; Robolectric needs it handed over. */
	private static Application bindService() {
		Application app = RuntimeEnvironment.getApplication();
		BluetoothService service = Robolectric.buildService(BluetoothService.class).create().get();
		// onBind of a created service supplies the binder that the shadow then hands to any
		// bindService call for this component.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothService.class),
				service.onBind(new Intent()));
		return app;
	}

	private static void idle(long ms) {
		// Advances the main-looper clock by ms and runs each task due in that span; idle(0) runs
		// only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private boolean shows(String text) {
		return App.texts(measure).contains(text);
	}

	private void click(int id) {
		measure.findViewById(id).performClick();
		idle(0);
	}

	private BpMeter connected() throws Exception {
		open(true);
		BpMeter meter = new BpMeter(METER, "BP19");
		meter.answerScan();
		// 3000 ms ends the scan window with this single meter, which is then connected without a
		// list; idle(0) runs anything still due before the prompt is checked.
		idle(3000);
		idle(0);
		assertTrue(shows("开始测量"));
		return meter;
	}

	@Test
	public void bluetoothOffThenRetryFindsOneMeterAndConnects() throws Exception {
		open(false);
		assertTrue(shows("蓝牙未打开，请先打开蓝牙"));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BpMeter meter = new BpMeter(METER, "BP19");
		click(R.id.blue_tooth_devies_reflash_btn);
		assertTrue(shows("正在搜索设备，请稍候…"));
		meter.answerScan();
		idle(3000);
		// The found address is saved once the scan window closes, before the connected prompt
		// shows.
		assertEquals(METER, SharePreferencesUtil.getString(measure, "boold_pressure_device_address", null));
		idle(0);
		assertTrue(shows("已连接，请点击开始测量"));
	}

	@Test
	public void noMeterShowsNotFoundThenSeveralShowAListToPickFrom() throws Exception {
		open(true);
		idle(3000);
		assertTrue(shows("没有找到血压计，请确认血压计已打开"));
		assertTrue(shows("去商城购买"));

		BpMeter one = new BpMeter(METER, "BP19");
		BpMeter two = new BpMeter("D0:B5:C2:00:00:02", " HMSoft ");
		click(R.id.btn_refresh);
		// Of three answers only two are listed: "Scale" is left out, while " HMSoft ", spaces
		// included, stays with "BP19".
		new BpMeter("D0:B5:C2:00:00:03", "Scale").answerScan();
		one.answerScan();
		two.answerScan();
		idle(3000);
		ListView list = (ListView) measure.findViewById(R.id.lv_device);
		assertEquals(2, list.getCount());
		// Position 1 is the second meter, the address ending :02, so that address is saved and
		// connected.
		list.performItemClick(null, 1, 1);
		idle(0);
		assertEquals("D0:B5:C2:00:00:02", SharePreferencesUtil.getString(measure, "boold_pressure_device_address", null));
		assertTrue(shows("开始测量"));
	}

	@Test
	public void measureWritesAThenEAndShowsTheStoredReading() throws Exception {
		BpMeter meter = connected().reads(128, 84, 72);
		click(R.id.btn_measure);
		// By 650 ms "a" then "e" have been written, the prompt shows 140 mmHg and the button is
		// locked while measuring.
		idle(650);
		assertEquals(Arrays.asList("a", "e"), meter.heard);
		assertEquals("140", ((TextView) measure.findViewById(R.id.tv_prompt)).getText().toString());
		assertTrue(shows("mmHg"));
		Button button = (Button) measure.findViewById(R.id.btn_measure);
		assertEquals("测量中…", button.getText().toString());
		assertFalse(button.isClickable());

		Intent result = App.awaitStarted();
		assertEquals(BooldResultShowActivity.class.getName(), result.getComponent().getClassName());
		BloodPressureBean bean = (BloodPressureBean) result.getSerializableExtra("pressureBean");
		Map<String, String> record = App.member.records.get(0);
		// The stored record holds the meter's 128/84/72, dfrom "1" for a meter reading (manual
		// entry stores "0") and faceFlag "2" until a mood is chosen.
		assertEquals(Arrays.asList("128", "84", "72", "1", "2"), Arrays.asList(record.get("sbp"), record.get("dbp"),
				record.get("hr"), record.get("dfrom"), record.get("faceFlag")));
		assertEquals(record.get("hid"), bean.getHid());
		assertEquals("1", bean.getTestType());
		assertTrue(measure.isFinishing());

		Activity shown = App.start(result);
		assertTrue(App.texts(shown).containsAll(Arrays.asList("128", "84", "72", record.get("checkTime"))));
	}

	@Test
	public void failedUploadIsShownAndTheMeterCanMeasureAgain() throws Exception {
		connected().reads(128, 84, 72);
		// Dropping the member from every server session makes the upload fail; the screen returns
		// to start-measure with the button clickable and starts nothing.
		App.server().sessions.values().removeAll(Collections.singleton(App.member));
		click(R.id.btn_measure);
		App.waitFor(() -> ShadowToast.showedToast("提交失败"));
		assertTrue(shows("开始测量"));
		assertTrue(measure.findViewById(R.id.btn_measure).isClickable());
		assertEquals(null, App.nextStarted());
	}

	@Test
	public void meterErrorShowsRemeasure() throws Exception {
		// fails(3) has the meter report an error instead of a reading; the error prompt leaves out
		// the shop link.
		connected().fails(3);
		click(R.id.btn_measure);
		idle(1000);
		assertTrue(shows("测量出错，请重新测量"));
		assertFalse(shows("去商城购买"));
		click(R.id.btn_refresh);
		assertTrue(shows("正在搜索设备，请稍候…"));
	}

	@Test
	public void chosenMoodIsSentToTheReading() throws Exception {
		BpMeter meter = connected().reads(150, 95, 80);
		click(R.id.btn_measure);
		Activity shown = App.start(App.awaitStarted());
		LinearLayout chart = (LinearLayout) shown.findViewById(R.id.xuya_layout);
		assertTrue(chart.getChildAt(0) instanceof BarChartPanel);
		App.snapshot(shown, "bp-result");
		assertTrue(App.texts(shown).containsAll(Arrays.asList("150", "95", "80", "血压详情")));

		// Choosing happy changes the stored faceFlag from "2" to "1", after which the other mood
		// buttons stop taking clicks.
		shown.findViewById(R.id.rb_happy).performClick();
		App.waitFor(() -> "1".equals(App.member.records.get(0).get("faceFlag")));
		assertFalse(shown.findViewById(R.id.rb_mild).isClickable());
	}

	@Test
	public void manualEntryThroughThePopupIsStoredAndShown() throws Exception {
		open(true);
		click(R.id.rl_right);
		assertTrue(measure.isFinishing());
		measure = App.follow();
		click(R.id.measure_record_time_layout);
		View popu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Steps the popup through pages 1 to 4 and accepts its defaults, 120/80/69 with the calm
		// mood.
		for (int page = 1; page < 5; page++) {
			popu.findViewById(R.id.mamul_popu_right_btn).performClick();
			idle(0);
		}
		popu.findViewById(R.id.mamul_popu_sure_btn).performClick();
		idle(0);
		assertTrue(App.texts(measure).containsAll(Arrays.asList("120", "80", "69", "平和")));
		click(R.id.tv_right);

		Intent result = App.awaitStarted();
		assertTrue(ShadowToast.showedToast("提交成功"));
		Map<String, String> record = App.member.records.get(0);
		assertEquals(Arrays.asList("120", "80", "69", "0", "2"), Arrays.asList(record.get("sbp"), record.get("dbp"),
				record.get("hr"), record.get("dfrom"), record.get("faceFlag")));
		// checkTime keeps minute precision with seconds always 00; on failure the message shows
		// the actual value.
		assertTrue(record.get("checkTime"), record.get("checkTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
		BloodPressureBean bean = (BloodPressureBean) result.getSerializableExtra("pressureBean");
		assertEquals(Arrays.asList("0", "2", record.get("hid")), Arrays.asList(bean.getTestType(), bean.getMoodType(), bean.getHid()));
		Activity shown = App.start(result);
		// moodType "2" shows as rb_mild checked, and the mood is fixed on the result screen.
		assertTrue(((RadioButton) shown.findViewById(R.id.rb_mild)).isChecked());
		assertFalse(shown.findViewById(R.id.rb_happy).isClickable());
	}

	@Test
	public void savingWithEmptyFieldsToastsEachAndSendsNothing() throws Exception {
		open(true);
		click(R.id.rl_right);
		measure = App.follow();
		click(R.id.tv_right);
		for (String toast : new String[] {"高压不能为空", "低压不能为空", "心率不能为空", "心情不能为空"}) {
			assertTrue(toast, ShadowToast.showedToast(toast));
		}
		// Exactly one toast per empty field, and nothing reaches the server.
		assertEquals(4, ShadowToast.shownToastCount());
		assertTrue(App.member.records.isEmpty());
	}

	@Test
	public void helpShowsThePageTheServerServesForEachFrom() throws Exception {
		open(true);
		click(R.id.bodyfat_ques_right_image);
		Intent help = App.awaitStarted();
		assertEquals("1", help.getStringExtra("from"));
		String[][] pages = {{"1", "vasmeter", "血压计使用帮助"}, {"0", "weight", "体脂秤使用帮助"}, {"2", "vastrend", "血压节律说明"}};
		for (String[] page : pages) {
			Activity shown = App.start(help.putExtra("from", page[0]));
			String url = shadowOf((WebView) shown.findViewById(R.id.tv_content)).getLastLoadedUrl();
			// from "1" loads vasmeter, "0" loads weight and "2" loads vastrend, and each page
			// fetched from the test server contains its title.
			assertEquals("https://docs.example:8089/ryfit-jt/" + page[1] + ".html", url);
			assertTrue(new String(ApiServer.read(new URL(url).openStream()), StandardCharsets.UTF_8).contains(page[2]));
		}
	}

	@Test
	public void eachMeterMessageReachesItsCallback() throws Exception {
		Application app = bindService();
		BluetoothOpration opration = new BluetoothOpration(app);
		final List<String> calls = new ArrayList<>();
		opration.addBluetoothOprationCallback((BluetoothOprationCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {BluetoothOprationCallback.class}, (proxy, method, args) -> {
					// Records the callback name plus its arguments, leaving the arguments out when
					// the first one is a Context.
					calls.add(method.getName() + (args != null && !(args[0] instanceof Context) ? Arrays.toString(args) : ""));
					return null;
				}));
		idle(0);
		app.sendBroadcast(new Intent(BluetoothService.ACTION_GATT_CONNECTED));
		app.sendBroadcast(new Intent(BluetoothService.ACTION_GATT_SERVICES_DISCOVERED));
		for (String text : new String[] {"a", "t", "fe", "f", "p0135", "g/120/80/70", "h3", "i", "q85", "/123"}) {
			app.sendBroadcast(new Intent(BluetoothService.ACTION_DATA_AVAILABLE).putExtra(BluetoothService.EXTRA_DATA, text));
		}
		app.sendBroadcast(new Intent(BluetoothService.ACTION_GATT_DISCONNECTED));
		// Robolectric delivers sent broadcasts on the main looper, so this idle runs them in the
		// order they were sent.
		idle(0);
		// Thirteen broadcasts give twelve calls because services-discovered records none; "p0135"
		// arrives as onLoadValue[135] and "g/120/80/70" as three separate values.
		assertEquals(Arrays.asList("onConnectSuccess", "onDeviceResume", "onPowerDown", "onStartMeasure", "onStopMeasure",
				"onLoadValue[135]", "onBloodPressureValue[120, 80, 70]", "onErrorNumber[3]", "onPowerOff", "onPowerValue[85]",
				"onWaveformValue[123]", "onDisconnected"), calls);
	}
}
