/*
 * Robolectric tests of body-fat weighing: the Bluetooth scale search and connection, syncing
 * readings the scale stored, manual entry, the help page and the result screen's bands. measure
 * signs in, sets the Bluetooth adapter, binds a real BluetoothService and starts MeasureActivity.
 * A fake Scale advertises nearby and records in heard each command it receives, so tests check the
 * app's exchange with the scale by its exact sequence. idle only advances the main looper's clock,
 * while App.waitFor also waits for background network replies. Uploaded readings land in
 * App.member.records on the server, and openResult puts records there directly to open the result
 * screen on known values.
 */
package com.raldenex.ryfitpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.host.ApiServer;
import com.raldenex.host.Scale;
import com.raldenex.ryfibluetoothlibrary.service.BluetoothService;
import com.raldenex.ryfitpro.activity.bodyfat.BodyFatResultShowActivity;
import com.raldenex.ryfitpro.activity.weight.HelpActivity;
import com.raldenex.ryfitpro.activity.weight.MeasureActivity;
import com.raldenex.ryfitpro.db.dao.BodyfatDateInfo;
import com.raldenex.ryfitpro.dto.bodyfat.bssubmitbind.BsSubmitBindReq;
import com.raldenex.ryfitpro.dto.bodyfat.bssubmitbind.BsSubmitBindRsp;
import com.raldenex.ryfitpro.dto.bodyfat.querybsdata.QueryBSDataRsp;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.NetReqUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BodyFatTest {
	/**
	 * Fixed address of the main scale; a second scale with another address is made where two are
	 * needed.
	 */
	private static final String SCALE_MAC = "C8:FD:19:00:00:01";
	/**
	 * Replaced by each measure call, so each test starts with a new scale.
	 */
	private Scale scale;

	/** Signs in, sets Bluetooth, puts a scale nearby and opens MeasureActivity as the home list's ll_weight does. */
	private Activity openMeasure(boolean bluetoothOn) throws Exception {
		// Returns just the activity; measure keeps the controller for tests that drive the
		// lifecycle.
		return measure(bluetoothOn).get();
	}

	private ActivityController<MeasureActivity> measure(boolean bluetoothOn) throws Exception {
		// Signs in first, so a session id is stored and App.member is set before the screen asks
		// the server anything.
		App.signIn();
		// Clears static state an earlier test may have left, as a new process would start with
		// none.
		MeasureActivity.mBOpration = null; // a fresh process
		Application app = RuntimeEnvironment.getApplication();
		// Set before the activity is built, because setup runs onCreate and onResume, which see
		// this state.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
		// Robolectric creates no bound service itself
		BluetoothService service = Robolectric.buildService(BluetoothService.class).create().get();
		// Registers the created service's binder, so a bindService call for BluetoothService from
		// the app receives it.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothService.class), service.onBind(new Intent()));
		scale = new Scale(SCALE_MAC);
		return Robolectric.buildActivity(MeasureActivity.class, new Intent(app, MeasureActivity.class).putExtra("measure_state", 1)).setup();
	}

	private static void idle(int ms) {
		// Runs tasks due within ms of main-looper time; unlike App.waitFor it does not wait for
		// replies on other threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(int id) {
		// Looks up a string resource by id.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void measureGetsNumberBindsAPlaceAndShowsTheResult() throws Exception {
		Activity measure = openMeasure(true);
		scale.advertise();
		// Three seconds of looper time let the scan period run out after the scale advertises.
		idle(3000);
		App.waitFor(() -> App.texts(measure).contains(text(R.string.blue_connect_success)) && scale.heard.toString().contains("S1,"));
		// The scale ends up with a device number other than this value, and a user in place 1.
		assertEquals(false, "ffffff".equals(scale.number));
		assertTrue(scale.users.containsKey(1));

		scale.weigh("70.5");
		idle(100);
		// While the scale reports a weight, the screen shows the measuring text.
		assertTrue(App.texts(measure).contains(text(R.string.blue_is_measurement)));
		// A finished reading for place 1 leads to the result screen and one uploaded hisBS record
		// carrying the scale's number and place 1.
		scale.reading(1, "2024-05-01 08:00:00", "70.5", "22.0,15.0,9,40.0,1600,55.0,3.0,30");
		Activity result = App.follow();
		assertTrue(result instanceof BodyFatResultShowActivity);
		App.waitFor(() -> App.texts(result).contains("70.5"));
		Map<String, String> record = App.member.records.get(0);
		assertEquals("hisBS", record.get("kind"));
		assertEquals(scale.number, record.get("devCode"));
		assertEquals("1", record.get("location"));
	}

	@Test
	public void withTheSessionRunOutTheScaleStillMeasuresAndTheFailedUploadIsShown() throws Exception {
		openMeasure(true);
		// Gives the scale a number and a user in place 1 before it connects.
		scale.number = "0a0b0c";
		scale.users.put(1, new String[]{"170", "35", "1"});
		// Removing the member's session makes the server reject the upload, which the toast and
		// the absence of a new screen then show.
		App.server().sessions.values().removeAll(Collections.singleton(App.member));
		scale.advertise();
		idle(3000);
		// Waits for the exact S9 command before sending a reading for place 9.
		App.waitFor(() -> scale.heard.contains("S9,175,26,01"));
		scale.reading(9, "2024-05-01 08:00:00", "70.5", "22.0,15.0,9,40.0,1600,55.0,3.0,30");
		App.waitFor(() -> ShadowToast.showedToast(text(R.string.commit_failure)));
		assertEquals(null, App.nextStarted());
	}

	@Test
	public void noDeviceNumberFromTheServerYetStillMeasures() throws Exception {
		Activity measure = openMeasure(true);
		scale.users.put(1, new String[]{"170", "35", "1"});
		// Binds the member to place 1 on a different scale, with the device-number request
		// rejected as busy.
		bindPlace(measure, "0a0b0c", "1"); // the member's place on another scale
		ApiServer.Handler devCode = App.server().on("getDevCode", r -> {
			throw new ApiServer.Reject("网络繁忙");
		});
		try {
			scale.advertise();
			idle(3000);
			App.waitFor(() -> scale.heard.contains("S9,175,26,01"));
		} finally {
			App.server().on("getDevCode", devCode);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, so a tap can land on the link
	public void noScaleFoundShowsFailureWithShopLinkAndRetryScansAgain() throws Exception {
		Activity measure = openMeasure(true);
		// No scale advertises, so when the scan ends the failure text shows.
		idle(3000);
		assertTrue(App.texts(measure).contains(text(R.string.blue_connect_failure)));
		TextView link = (TextView) measure.findViewById(R.id.jump_Mall_tv);
		// The tap point is at character offset 8 of the link text plus the padding, and 5 px into
		// the first line; needs real text widths, hence the native graphics mode.
		int x = (int) link.getLayout().getPrimaryHorizontal(8) + link.getTotalPaddingLeft();
		int y = link.getTotalPaddingTop() + 5;
		// A down and an up at the same point make the tap that the link's click handling reacts
		// to.
		link.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		link.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
		assertEquals("https://mall.example/v2/showcase/homepage?alias=demoshop", App.nextStarted().getDataString());
		// The tap started exactly one activity.
		assertEquals(null, App.nextStarted());

		// Retrying after the failure starts a new search, shown by the wait text.
		measure.findViewById(R.id.blue_tooth_devies_reflash_btn).performClick();
		idle(100);
		assertTrue(App.texts(measure).contains(text(R.string.text_search_please_wait)));
		scale.advertise();
		idle(3000);
		App.waitFor(() -> scale.heard.toString().contains("S1,"));
		// The full command sequence shows the order in which the app talks to a newly found scale.
		assertEquals("[N, W" + scale.number + ", U, C1,175,26,01, S1,175,26,01]", scale.heard.toString());
	}

	@Test
	public void severalScalesShowTheListAndThePickedOneIsConnected() throws Exception {
		Activity measure = openMeasure(true);
		Scale other = new Scale("C8:FD:19:00:00:02");
		scale.advertise();
		other.advertise();
		// The main scale advertises twice, yet the list holds two entries, so repeats from the
		// same address appear once.
		scale.advertise();
		idle(3000);
		ListView list = (ListView) measure.findViewById(R.id.lv_device);
		assertEquals(2, list.getAdapter().getCount());
		// Picking entry 1 connects the second scale only; the first hears nothing.
		shadowOf(list).performItemClick(1);
		App.waitFor(() -> other.heard.contains("S1,175,26,01"));
		assertEquals("[N, W" + other.number + ", U, C1,175,26,01, S1,175,26,01]", other.heard.toString());
		assertEquals(0, scale.heard.size());
		// The picked scale's address is saved under this preference key.
		assertEquals(other.device.getAddress(), SharePreferencesUtil.getString(measure, "bodyfat_pressure_device_address", null));
	}

	@Test
	public void bluetoothOffShowsClosedScreenAndRetryScansOnceItIsOn() throws Exception {
		Activity measure = openMeasure(false);
		// With Bluetooth off the closed screen shows, and retrying only repeats that message as a
		// toast.
		assertTrue(App.texts(measure).contains(text(R.string.blue_tooth_isclose)));
		measure.findViewById(R.id.blue_tooth_devies_reflash_btn).performClick();
		assertEquals(text(R.string.blue_tooth_isclose), ShadowToast.getTextOfLatestToast());

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Once the adapter is on, the same button starts a search that finds and connects the
		// scale.
		measure.findViewById(R.id.blue_tooth_devies_reflash_btn).performClick();
		idle(100);
		assertTrue(App.texts(measure).contains(text(R.string.text_search_please_wait)));
		scale.advertise();
		idle(3000);
		App.waitFor(() -> scale.heard.contains("S1,175,26,01"));
	}

	@Test
	public void leavingAgainAfterBluetoothWasTurnedOffDoesNotCrash() throws Exception {
		ActivityController<MeasureActivity> visit = measure(true);
		// Leaves through rl_left and destroys the screen while Bluetooth is still on.
		visit.get().findViewById(R.id.rl_left).performClick();
		visit.pause().stop().destroy();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		// Opens the screen again with the same intent after Bluetooth was turned off; it shows the
		// closed screen.
		visit = Robolectric.buildActivity(MeasureActivity.class, visit.getIntent()).setup();
		assertTrue(App.texts(visit.get()).contains(text(R.string.blue_tooth_isclose)));
		visit.get().findViewById(R.id.rl_left).performClick();
		// The test passes only if leaving and destroying again throw nothing.
		visit.pause().stop().destroy();
	}

	@Test
	public void syncUploadsEachUsersStoredReadingsThenDeletesThem() throws Exception {
		Activity measure = openMeasure(true);
		// Sets up the scale as if used before: a number, users in places 1 and 2, and stored
		// readings for both places.
		scale.number = "0a0b0c";
		scale.users.put(1, new String[]{"170", "35", "1"});
		scale.users.put(2, new String[]{"160", "30", "0"});
		scale.reading(1, "2024-04-01 07:30:00", "71.0", "23.0,16.0,10,39.0,1580,54.0,3.0,36");
		scale.reading(1, "2024-04-02 07:30:00", "70.6", "22.8,15.8,10,39.2,1585,54.2,3.0,36");
		scale.reading(2, "2024-04-02 08:00:00", "55.0", "25.0,18.0,5,33.0,1200,50.0,2.4,28");
		// Only place 1 belongs to the member, so only its readings should go up.
		bindPlace(measure, "0a0b0c", "1"); // the member's, from an earlier measurement

		scale.advertise();
		idle(3000);
		// Waits until the scale has no stored readings left and has sent the S1 command.
		App.waitFor(() -> scale.heard.contains("S1,175,26,01") && scale.stored.isEmpty());
		// Both places get H and X commands, which clears their stored readings, and the exchange
		// ends with E1.
		assertTrue(scale.heard.containsAll(Arrays.asList("H1,35,170", "H2,30,160", "X1", "X2", "E1,175,26,01")));
		// Only place 1's two readings are uploaded: two records, the later reading second, with
		// weight 70.6.
		assertEquals(2, App.member.records.size());
		assertEquals("2024-04-02 07:30:00", App.member.records.get(1).get("checkTime"));
		assertEquals("70.6", App.member.records.get(1).get("weight"));

		// out of range and back: what the scale kept meanwhile goes up and is deleted as well
		scale.drop();
		scale.reading(1, "2024-04-03 07:30:00", "70.2", "22.6,15.6,10,39.4,1590,54.4,3.0,36");
		scale.reading(2, "2024-04-03 08:00:00", "54.8", "24.8,17.8,5,33.2,1205,50.2,2.4,28");
		idle(100);
		scale.advertise();
		idle(3000);
		// Waits until the second connection has sent S1 and cleared place 1 a second time.
		App.waitFor(() -> Collections.frequency(scale.heard, "S1,175,26,01") == 2 && Collections.frequency(scale.heard, "X1") == 2);
		// Extra time lets the last upload land before the records are counted.
		idle(500);
		// One more record, place 1's new reading, makes 3; the scale is left with nothing stored.
		assertEquals(3, App.member.records.size());
		assertEquals("{}", scale.stored.toString());
	}

	/** Binds the member to a place on a scale, as an earlier measurement there did. */
	private static void bindPlace(Activity measure, String devCode, String location) throws Exception {
		BsSubmitBindReq bind = new BsSubmitBindReq();
		// Uses the session id the app stored at sign-in, so the bind belongs to the signed-in
		// member.
		bind.setSessionId(SharePreferencesUtil.getString(measure, "session_id", ""));
		bind.setDevCode(devCode);
		bind.setLocation(location);
		final boolean[] bound = {false};
		// Calls the app's own request helper directly.
		NetReqUtils.bs_submitBind(measure, bind, false, new NetReqUtils.BsSubmitBindInterFace() {
			@Override
			public void success(BsSubmitBindRsp result, List<BsSubmitBindRsp> resultList) {
				bound[0] = true;
			}

			@Override
			public void error(String errorMsg) {
			}
		});
		App.waitFor(() -> bound[0]);
	}

	/** MeasureActivity's title-right button leads to manual entry. */
	private Activity openManual() throws Exception {
		Activity measure = openMeasure(true);
		// rl_right opens the manual entry screen, which follow starts and returns.
		measure.findViewById(R.id.rl_right).performClick();
		return App.follow();
	}

	@Test
	public void manualEntrySavesPickedValuesAndShowsTheResult() throws Exception {
		Activity manual = openManual();
		manual.findViewById(R.id.measure_record_time_layout).performClick();
		// The same popup's content is reused for every page, from time to weight.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		idle(10);
		// Dragging 60 and 31 rows back goes past the start, leaving minute and day on their first
		// items, which the regex below expects as minute 00 and day 01.
		drag(popup.findViewById(R.id.minute_pv), -60);
		drag(popup.findViewById(R.id.day_pv), -31);
		popup.findViewById(R.id.mamul_popu_right_btn).performClick();
		idle(10);
		// On the weight page, the left picker moves 2 rows on.
		drag(popup.findViewById(R.id.weight_left_pv), 2);
		popup.findViewById(R.id.mamul_popu_right_btn).performClick();
		idle(10);
		popup.findViewById(R.id.mamul_popu_sure_btn).performClick();
		idle(10);
		String time = ((TextView) manual.findViewById(R.id.measure_record_time_tv)).getText().toString();
		// The shown time must keep the picked day and minute in yyyy-MM-dd HH:mm form.
		assertTrue(time, time.matches("\\d{4}-\\d{2}-01 \\d{2}:00"));
		// Submitting saves a hisWH record with fat 20.5, shows a success toast and opens a result
		// showing 62.5.
		manual.findViewById(R.id.tv_right).performClick();
		Activity result = App.follow();
		assertEquals(text(R.string.commit_success), ShadowToast.getTextOfLatestToast());
		App.waitFor(() -> App.texts(result).contains("62.5"));
		Map<String, String> record = App.member.records.get(0);
		assertEquals("hisWH", record.get("kind"));
		assertEquals("20.5", record.get("fat"));
		// The stored check time is the shown time plus a seconds part.
		assertTrue(record.get("checkTime").startsWith(time + ":"));
	}

	/** A person drags a picker by some rows (positive: to later items) and lets go. */
	private static void drag(View picker, int rows) {
		float x = picker.getWidth() / 2f;
		float y = picker.getHeight() / 2f;
		// A row is a fifth of the picker's height; for a 500 px picker and rows 2, the finger
		// moves from 250 to 250 - 2 * 100 = 50, upward by 200 px.
		float to = y - rows * picker.getHeight() / 5f;
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, to, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 990, MotionEvent.ACTION_MOVE, x, to, 0)); // held still
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, to, 0));
		// Two seconds let the picker settle on its row before the next step.
		idle(2000);
	}

	@Test
	public void manualEntryNeedsAWeight() throws Exception {
		Activity manual = openManual();
		manual.findViewById(R.id.tv_right).performClick();
		idle(500);
		// Submitting with no weight only toasts weight_no_empty and stores nothing.
		assertEquals(text(R.string.weight_no_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, App.member.records.size());
	}

	@Test
	public void helpOpensTheWeighingPage() throws Exception {
		Activity measure = openMeasure(true);
		// The help image opens HelpActivity, whose WebView loads the weight page served by the
		// server.
		measure.findViewById(R.id.bodyfat_ques_right_image).performClick();
		Activity help = App.follow();
		assertTrue(help instanceof HelpActivity);
		String url = shadowOf((WebView) help.findViewById(R.id.tv_content)).getLastLoadedUrl();
		assertEquals("https://docs.example:8089/ryfit-jt/weight.html", url);
		assertTrue(App.server().files.containsKey("/ryfit-jt/weight.html"));
	}

	/** Stores a scale reading for the member and opens it as the home list does (by hid). */
	private Activity openResult(String time, String... values) throws Exception {
		Map<String, String> record = new HashMap<>();
		// Stored as a scale reading with a new hid, from source 1.
		record.put("kind", "hisBS");
		record.put("hid", App.server().newId());
		record.put("dfrom", "1");
		record.put("checkTime", time);
		// values are key and value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < values.length; i += 2) {
			record.put(values[i], values[i + 1]);
		}
		App.member.records.add(record);
		QueryBSDataRsp row = new QueryBSDataRsp();
		row.setHid(record.get("hid"));
		row.setDfrom("1");
		// The first 16 characters keep date, hour and minute and drop the seconds.
		row.setCheckdate(time.substring(0, 16));
		Activity result = App.start(new Intent(RuntimeEnvironment.getApplication(), BodyFatResultShowActivity.class).putExtra("queryBSDataRsp", row));
		// The adapter is set only once the reading has been loaded, so this waits for the server's
		// reply.
		App.waitFor(() -> ((ListView) result.findViewById(R.id.show_data_lv)).getAdapter() != null);
		return result;
	}

	/** Each bar row: title, cut-offs and the band the value falls in. */
	private static String rows(Activity result) {
		ListAdapter adapter = ((ListView) result.findViewById(R.id.show_data_lv)).getAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			BodyfatDateInfo row = (BodyfatDateInfo) adapter.getItem(i);
			// Title, the row's cut-offs (list2) and its band index (titleIndex), with rows
			// separated by spaces.
			rows.append(row.getTitle()).append(row.getList2()).append(row.getTitleIndex()).append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	public void resultShowsBmiBandFromProfileHeightAndChangeSinceLastReading() throws Exception {
		App.signIn(); // 170 cm
		// The weights match the 170 cm weight cut-offs 53.5, 69.4 and 80.9 kg: 53.3 is below 53.5
		// and is slim, while 53.5 itself is already standard.
		String[][] bands = {{"53.3", "slim"}, {"53.5", "standard"}, {"69.4", "slightly_chubby"}, {"80.9", "obesity"}};
		Activity result = null;
		for (int i = 0; i < bands.length; i++) {
			// Each reading is a day later than the one before, so the screen compares it with the
			// previous reading.
			result = openResult("2024-06-0" + (i + 1) + " 08:00:00", "weight", bands[i][0]);
			// The band name is turned into its string resource id.
			int band = result.getResources().getIdentifier(bands[i][1], "string", result.getPackageName());
			assertEquals(text(band), ((TextView) result.findViewById(R.id.rt_change_tv)).getText().toString());
		}
		// The last reading shows the gain since the one before: 80.9 - 69.4 = 11.5 kg.
		assertTrue(App.texts(result).containsAll(Arrays.asList(text(R.string.add_weight), "11.5", "80.9")));
		ListView list = (ListView) result.findViewById(R.id.show_data_lv);
		// Tapping the first row shows the BMI instructions in the list.
		shadowOf(list).performItemClick(0);
		assertTrue(App.texts(list).contains(text(R.string.instructions_bmi)));
	}

	@Test
	public void cutOffsFollowProfileSexAgeAndHeight() throws Exception {
		App.signIn(); // man, born 1990, 170 cm
		// The login data must be loaded before its profile is edited further down.
		App.waitFor(() -> LoginDataInfoSingle.getInstance().getLoginDataRsp() != null);
		String[] reading = {"weight", "60.0", "fat", "22.0", "water", "52.0", "muscle", "40.0", "offalfat", "9", "bone", "2.5"};
		String man = rows(openResult("2024-06-01 08:00:00", reading));
		// Indexes count from 1 below the first cut-off: weight 60 at 170 cm is BMI 60 / 2.89 =
		// 20.8, between 18.5 and 24, so 2, and water 52.0 under 53.6 is 1.
		assertTrue(man, man.startsWith("体脂率[16%, 24%, 25%]2 水分[53.6, 55.6]1 肌肉率[36.5%, 42.5%]2 内脏脂肪[8.6%, 16.7%]2 骨量[3.1%, 3.3%]1 BMI[18.5, 24, 28]2 体重[53.5kg, 69.4kg, 80.9kg]2"));
		// the profile as a profile edit leaves it: a woman, 25, 158 cm
		LoginDataRsp profile = LoginDataInfoSingle.getInstance().getLoginDataRsp();
		// Edits the in-memory profile only; the next result screen reads its cut-offs from it.
		profile.setSex("0");
		// A birthday on 1 January of the year 25 years back gives age 25.
		profile.setBirthday((Calendar.getInstance().get(Calendar.YEAR) - 25) + "-01-01");
		profile.setHeight("158");
		String woman = rows(openResult("2024-06-02 08:00:00", reading));
		// Weight cut-offs are the BMI cut-offs times height squared: 18.5, 24 and 28 times 1.58² =
		// 2.4964 give 46.2, 59.9 and 69.9; BMI 60 / 2.4964 = 24.03 falls in band 3.
		assertTrue(woman, woman.startsWith("体脂率[13%, 21%, 25%]3 水分[49.5, 52.9]2 肌肉率[38.5%, 46.5%]2 内脏脂肪[18.5%, 26.7%]1 骨量[2.4%, 2.6%]2 BMI[18.5, 24, 28]3 体重[46.2kg, 59.9kg, 69.9kg]3"));
		// a profile with no height: the rows that need it are left out
		profile.setHeight(null);
		String none = rows(openResult("2024-06-03 08:00:00", reading));
		// Without a height, the muscle, BMI and weight rows are missing; the other four remain
		// with the same values.
		assertEquals("体脂率[13%, 21%, 25%]3 水分[49.5, 52.9]2 内脏脂肪[18.5%, 26.7%]1 骨量[2.4%, 2.6%]2", none);
	}

	@Test
	public void resultOnADeviceWritingDecimalCommasShowsTheBands() throws Exception {
		App.signIn(); // man, born 1990, 170 cm
		Locale locale = Locale.getDefault();
		// German formatting writes decimals with a comma; the expected rows match the ones shown
		// under the usual locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			String rows = rows(openResult("2024-06-01 08:00:00", "weight", "70.5", "metabolism", "1600"));
			// 70.5 / 2.89 = 24.4 falls in band 3; the metabolism row has no cut-offs and band 2.
			assertEquals("BMI[18.5, 24, 28]3 体重[53.5kg, 69.4kg, 80.9kg]3 基础代谢[]2", rows);
		} finally {
			// Restores the default locale so later tests in the same JVM are unaffected.
			Locale.setDefault(locale);
		}
	}
}
