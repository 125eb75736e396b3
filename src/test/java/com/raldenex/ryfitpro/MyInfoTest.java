/*
 * Covers the "my" tab and the screens it opens: profile editors, avatar from gallery or camera,
 * area pickers, health answers, record paging, the message list and device binding. Two test-only
 * helpers answer for system services: a Geocoder shadow that returns a static address list, and a
 * content provider registered for the media store. Before each test, forget() resets the static
 * profile cache and address list so nothing carries over from an earlier test. Helpers move
 * between screens by clicking and App.follow, simulate finger drags with MotionEvents, and swap
 * the stored session id so the server refuses requests during one step.
 */
package com.raldenex.ryfitpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.view.MyDownAndUpRefreshView;
import com.raldenex.ryfitpro.view.MyPickerView;
import com.raldenex.ryfitpro.view.TakePhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyInfoTest.PlaceNames.class)
public class MyInfoTest {

	/** 地名反查：返回 found 里的地址（Robolectric 自带的影子按 Geocoder 对象保存地址） */
	@Implements(Geocoder.class)
	public static class PlaceNames {
		/**
		 * Static, so every shadow instance Robolectric creates sees it; tests fill it and forget()
		 * clears it.
		 */
		static final List<Address> found = new ArrayList<>();

		@Implementation
		protected static boolean isPresent() {
			// Reporting the geocoder as present lets the area screen ask it for a place name.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Coordinates and maxResults are ignored; the caller gets this same list, which is
			// empty unless a test added an address.
			return found;
		}
	}

	/** 系统媒体库：scan_file 登记拍照要写的文件，回给它的 content 地址 */
	public static class Media extends ContentProvider {
		/**
		 * Arguments of every call, in the order received.
		 */
		private final List<String> files = new ArrayList<>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			files.add(arg);
			Bundle out = new Bundle();
			// The id in the returned uri is the list size after adding, so the first call answers
			// with id 1 and the second with id 2.
			out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Files.getContentUri("external", files.size()));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The remaining provider methods are not used by these tests and answer null or 0.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void forget() {
		// 资料缓存和地名是静态的，同一沙箱里上一个测试的不能带过来
		LoginDataInfoSingle.getInstance().setLoginDataRsp(null);
		PlaceNames.found.clear();
		// 手机的时钟是今天（生日滚轮到今年为止）
		SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
	}

	/** 登录后点开"我的"标签 */
	private static Activity myTab() throws Exception {
		// Switching tabs is posted work, so the looper runs briefly before the tab is used.
		Activity home = App.signIn();
		home.findViewById(R.id.tv5).performClick();
		idle(100);
		return home;
	}

	/** 从"我的"点开个人资料，等资料显示出来 */
	private static Activity profile() throws Exception {
		final Activity p = open(myTab(), R.id.ll_edit);
		// The nickname appears once the profile has loaded from the server.
		App.waitFor(() -> "小明".equals(text(p, R.id.tv_cname)));
		return p;
	}

	private static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		// App.follow gives back the activity the click started.
		return App.follow();
	}

	/** 点左上角返回，等它关闭并把结果交回打开它的界面 */
	private static void back(Activity parent, final Activity child) throws Exception {
		// rl_left is the top-left back button, and leaving saves, so the test waits until the
		// screen is finishing.
		child.findViewById(R.id.rl_left).performClick();
		App.waitFor(() -> child.isFinishing());
		// Results are not passed back automatically here, so the child's result code and data are
		// handed to the parent by hand, matched by the child's launching intent.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// The parent then updates itself from that result.
		idle(100);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** 手指在 v 上从 (x,y) 慢慢拖过 (dx,dy)（每步 3 像素），停住再松开 */
	private static void drag(View v, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// One MOVE per 3 pixels of the longer axis; dy 400 gives 133 steps.
		int steps = (int) (Math.max(Math.abs(dx), Math.abs(dy)) / 3);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// After the last real step, three more MOVEs repeat the end point 100 ms apart, so the
		// finger rests before lifting; with 133 steps the moves run from t+10 to t+1630 ms.
		for (int i = 1; i <= steps + 3; i++) {
			int k = Math.min(i, steps);
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k + 100 * (i - k), MotionEvent.ACTION_MOVE, x + dx * k / steps, y + dy * k / steps, 0));
		}
		// UP comes 100 ms after the last held MOVE, at the end point.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * steps + 400, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		// A full second lets scrolling, fling or refresh animations settle.
		idle(1000);
	}

	/** 把滚轮往后拨 rows 行（负数往前），返回选中的文字 */
	private static String pick(Activity a, int id, int rows) {
		idle(100);
		MyPickerView v = a.findViewById(id);
		// Dragging up by a fifth of the view's height per row moves the wheel forward; with height
		// 500 and rows 1 that is a 100 px drag, and a negative rows value drags down.
		drag(v, v.getWidth() / 2f, v.getHeight() / 2f, 0, -rows * v.getHeight() / 5f);
		return v.getCurrent();
	}

	/**
	 * Like Runnable but allowed to throw, so steps can call App.waitFor.
	 */
	interface Step {
		void run() throws Exception;
	}

	/** action 里界面发出的请求带着已过期的登录，服务器拒绝；之后的请求照常 */
	private static void expiredDuring(Activity a, Step action) throws Exception {
		// The current session is saved first so it can be put back after the step.
		String session = SharePreferencesUtil.getString(a, "session_id", "");
		// Requests sent while "s0" is stored are answered as an expired login.
		SharePreferencesUtil.addString(a, "session_id", "s0");
		action.run();
		// Requests issued from here on carry the real session again.
		SharePreferencesUtil.addString(a, "session_id", session);
	}

	private static Bitmap bitmap(Activity a, int id) {
		// Assumes the image view holds a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	private static int count(Activity a, int list) {
		// Counts through the adapter, so rows not laid out on screen are included.
		return ((ListView) a.findViewById(list)).getAdapter().getCount();
	}

	@Test
	public void tabShowsNicknameAccountAndUnreadCount() throws Exception {
		final Activity home = myTab();
		App.waitFor(() -> "小明".equals(text(home, R.id.tv_cname)));
		// The account line is the fixed label followed by the member's loginName.
		assertEquals("账号：" + App.member.fields.get("loginName"), text(home, R.id.tv_user));
		App.waitFor(() -> home.findViewById(R.id.tv_news_number).getVisibility() == View.VISIBLE);
		// The unread badge shows 22, the size of the server's message list that the messages test
		// below pages through.
		assertEquals("22", text(home, R.id.tv_news_number));
	}

	/**
	 * Native graphics mode makes pixels really drawn, so the corner and centre checks can read
	 * them back.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarFromGalleryIsCroppedUploadedAndShownRound() throws Exception {
		final Activity home = myTab();
		home.findViewById(R.id.img_head).performClick();
		// Tapping the avatar opens a popup, and its picture entry starts the gallery pick.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tv_picture).performClick();
		Intent gallery = App.nextStarted();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		// The gallery's choice is handed back as if the user had picked image 7.
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
		Intent crop = App.nextStarted();
		// The crop request must work on the chosen image.
		assertEquals(chosen, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// A 160 by 160 red bitmap comes back from the crop in the "data" extra.
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The upload counts as done once the server-side photoPath points into the head folder on
		// the media host.
		App.waitFor(() -> App.member.fields.getOrDefault("photoPath", "").startsWith("https://media-cdn.example:8089/head/"));
		String path = App.member.fields.get("photoPath").substring("https://media-cdn.example:8089".length());
		// The uploaded bytes are stored on App's server under that path.
		assertTrue(App.server().files.containsKey(path));
		// 下载的头像（80像素）裁成圆形：四角透明
		App.waitFor(() -> bitmap(home, R.id.img_head).getWidth() == 80);
		// After rounding, the top-left corner is fully transparent while the centre at (40,40)
		// stays opaque.
		assertEquals(0, bitmap(home, R.id.img_head).getPixel(0, 0));
		assertEquals(0xff, Color.alpha(bitmap(home, R.id.img_head).getPixel(40, 40)));
	}

	@Test
	public void cameraPhotoFromProfileGoesToCrop() throws Exception {
		// Media is registered under the media store authority so media calls made by the photo
		// code reach it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Activity p = profile();
		p.findViewById(R.id.rl_head).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photo).performClick();
		Intent camera = App.nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The folder for the camera output already exists when the camera is launched.
		assertTrue(TakePhoto.MFILE.isDirectory());
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// After the camera returns OK, the next started intent is the crop, working on pro.jpg in
		// that folder.
		assertEquals(Uri.fromFile(new File(TakePhoto.MFILE, "pro.jpg")), App.nextStarted().getData());
	}

	@Test
	public void profileEditorsSaveAndShowBack() throws Exception {
		Activity p = profile();
		// Each editor saves when left, and back() feeds its result to the profile screen.
		Activity e = open(p, R.id.ll_cname);
		type(e, R.id.et_cname, "大明");
		back(p, e);
		e = open(p, R.id.ll_sign);
		type(e, R.id.et_sign, "每天走一万步");
		back(p, e);
		e = open(p, R.id.ll_emergency_contact);
		type(e, R.id.et_emerg_contact, "13800138000");
		back(p, e);
		e = open(p, R.id.ll_sex);
		e.findViewById(R.id.tv_sex).performClick();
		// One row backwards on the sex wheel selects 女.
		assertEquals("女", pick(e, R.id.mpv_sex, -1));
		e.findViewById(R.id.tv_ok).performClick();
		back(p, e);
		e = open(p, R.id.ll_birthday);
		e.findViewById(R.id.tv_birthday).performClick();
		// Five rows backwards on the year wheel give 1985; month and day stay as loaded, as the
		// expected 1985-06-15 below shows.
		assertEquals("1985", pick(e, R.id.mpv_year, -5));
		e.findViewById(R.id.tv_ok).performClick();
		back(p, e);
		e = open(p, R.id.ll_height);
		e.findViewById(R.id.rl_h).performClick();
		// Five rows forward on the height wheel give 175.
		assertEquals("175", pick(e, R.id.mpv_height, 5));
		e.findViewById(R.id.tv_ok).performClick();
		back(p, e);
		// The profile shows these values, with cm added to the height.
		assertEquals(Arrays.asList("大明", "每天走一万步", "13800138000", "女", "1985-06-15", "175cm"),
				Arrays.asList(text(p, R.id.tv_cname), text(p, R.id.tv_sign), text(p, R.id.tv_emergency_contact),
						text(p, R.id.tv_sex), text(p, R.id.tv_birthday), text(p, R.id.tv_height)));
		// The server stores 女 as "0" and the height as a bare number.
		assertEquals(Arrays.asList("大明", "每天走一万步", "13800138000", "0", "1985-06-15", "175"),
				Arrays.asList(App.member.fields.get("nickName"), App.member.fields.get("remark"), App.member.fields.get("specialTel"),
						App.member.fields.get("sex"), App.member.fields.get("birthday"), App.member.fields.get("height")));
	}

	@Test
	public void editorsRefuseShortNicknameEmptySignatureAndBadPhone() throws Exception {
		Activity p = profile();
		Activity e = open(p, R.id.ll_cname);
		// A one-character nickname is refused when leaving the editor.
		type(e, R.id.et_cname, "明");
		e.findViewById(R.id.rl_left).performClick();
		// Each refused value shows a toast and is not sent.
		assertEquals("昵称至少2个字", ShadowToast.getTextOfLatestToast());
		e = open(p, R.id.ll_sign);
		type(e, R.id.et_sign, "  ");
		e.findViewById(R.id.rl_left).performClick();
		assertEquals("签名不能为空", ShadowToast.getTextOfLatestToast());
		e = open(p, R.id.ll_emergency_contact);
		type(e, R.id.et_emerg_contact, "12345");
		e.findViewById(R.id.rl_left).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// After the looper runs, none of the three refused values has reached the server.
		idle(500);
		assertEquals("小明", App.member.fields.get("nickName"));
		assertEquals(null, App.member.fields.get("remark"));
		assertEquals(null, App.member.fields.get("specialTel"));
	}

	@Test
	public void leapDayBirthdayIsKept() throws Exception {
		final Activity home = myTab();
		App.waitFor(() -> "小明".equals(text(home, R.id.tv_cname)));
		// A leap-day birthday is set on the server, and the cache is cleared so the profile reads
		// it again.
		App.member.fields.put("birthday", "1992-02-29");
		LoginDataInfoSingle.getInstance().setLoginDataRsp(null);
		final Activity p = open(home, R.id.ll_edit);
		App.waitFor(() -> "1992-02-29".equals(text(p, R.id.tv_birthday)));
		Activity e = open(p, R.id.ll_birthday);
		e.findViewById(R.id.tv_birthday).performClick();
		// The day wheel for February 1992 must offer and select 29.
		assertEquals("29", ((MyPickerView) e.findViewById(R.id.mpv_day)).getCurrent());
		e.findViewById(R.id.tv_ok).performClick();
		back(p, e);
		// Confirming without a change saves the same date.
		assertEquals("1992-02-29", App.member.fields.get("birthday"));
	}

	@Test
	public void areaFromLocationOrPickedIsSaved() throws Exception {
		Address here = new Address(Locale.CHINA);
		here.setAdminArea("广东省");
		here.setLocality("深圳市");
		// The geocoder answers with this address for any position.
		PlaceNames.found.add(here);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		fix.setTime(System.currentTimeMillis());
		// A fresh GPS fix is set as the last known location, so the area screen can look it up.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Activity p = profile();
		Activity area = open(p, R.id.ll_area);
		idle(100);
		// tv_area1 shows the located area as province and city joined by a dash.
		assertEquals("广东省-深圳市", text(area, R.id.tv_area1));
		area.findViewById(R.id.rl_area2).performClick();
		// The picker opens on the located province and city.
		assertEquals("广东省", ((MyPickerView) area.findViewById(R.id.mpv_area1)).getCurrent());
		assertEquals("深圳市", ((MyPickerView) area.findViewById(R.id.mpv_area2)).getCurrent());
		// One row forward from 深圳市 is 珠海市.
		assertEquals("珠海市", pick(area, R.id.mpv_area2, 1));
		area.findViewById(R.id.tv_ok).performClick();
		assertEquals("广东省-珠海市", text(area, R.id.tv_area2));
		back(p, area);
		assertEquals("广东省-珠海市", text(p, R.id.tv_area));
		// Only the city name is stored on the server.
		assertEquals("珠海市", App.member.fields.get("city"));
	}

	@Test
	public void areaPickersReadProvincesAndCitiesFromAssets() throws Exception {
		Activity area = open(profile(), R.id.ll_area);
		idle(100);
		// With no located address, the screen shows 上海市-上海市.
		assertEquals("上海市-上海市", text(area, R.id.tv_area1));
		area.findViewById(R.id.rl_area2).performClick();
		MyPickerView city = area.findViewById(R.id.mpv_area2);
		assertEquals("上海市", ((MyPickerView) area.findViewById(R.id.mpv_area1)).getCurrent());
		assertEquals("上海市", city.getCurrent());
		assertEquals("广东省", pick(area, R.id.mpv_area1, 1));
		// Changing the province resets the city wheel to that province's first city.
		assertEquals("广州市", city.getCurrent());
		assertEquals("深圳市", pick(area, R.id.mpv_area2, 1));
		// Two rows back from 广东省 reach 北京市, whose first city is again 北京市.
		assertEquals("北京市", pick(area, R.id.mpv_area1, -2));
		assertEquals("北京市", city.getCurrent());
	}

	/**
	 * A 1600dp tall screen lays out all 13 rows at once, so getChildAt can reach each row by its
	 * position.
	 */
	@Test
	@Config(qualifiers = "w360dp-h1600dp")
	public void healthHabitsAreShownChangedSavedAndShownAgain() throws Exception {
		Activity p = profile();
		final Activity h = open(p, R.id.ll_health_habits);
		final ListView list = h.findViewById(R.id.lv_content);
		App.waitFor(() -> list.getAdapter().getCount() == 13 && list.getChildCount() == 13);
		// Answering yes in row 0 brings up the medication question in the same row.
		list.getChildAt(0).findViewById(R.id.rb_yes0).performClick();
		idle(100);
		assertEquals("是否在服用降压药", ((TextView) list.getChildAt(0).findViewById(R.id.tv_health4)).getText().toString());
		// Row 0 answers the medication question, row 4 answers no to a disease, and rows 7 and 8
		// answer the habit questions.
		list.getChildAt(0).findViewById(R.id.rb_yes).performClick();
		list.getChildAt(4).findViewById(R.id.rb_no0).performClick();
		idle(100);
		list.getChildAt(7).findViewById(R.id.rb_yes1).performClick();
		list.getChildAt(8).findViewById(R.id.rb_no1).performClick();
		h.findViewById(R.id.tv_right).performClick();
		App.waitFor(() -> h.isFinishing());
		// These rows map to ishyp, ishypMed, isdiabetes and survey answers 1 and 2 on the server.
		assertEquals(Arrays.asList("1", "1", "0", "1", "0"), Arrays.asList(App.member.fields.get("ishyp"), App.member.fields.get("ishypMed"),
				App.member.fields.get("isdiabetes"), App.member.fields.get("survey.1.answer"), App.member.fields.get("survey.2.answer")));
		final ListView again = open(p, R.id.ll_health_habits).findViewById(R.id.lv_content);
		// On reopening, the test waits until the saved answers are checked again.
		App.waitFor(() -> again.getChildCount() == 13 && ((RadioButton) again.getChildAt(7).findViewById(R.id.rb_yes1)).isChecked());
		assertTrue(((RadioButton) again.getChildAt(0).findViewById(R.id.rb_yes)).isChecked());
		assertTrue(((RadioButton) again.getChildAt(4).findViewById(R.id.rb_no0)).isChecked());
	}

	/** 疾病或习惯答案没存上时提示并留在本页，再点完成就都存上 */
	@Test
	@Config(qualifiers = "w360dp-h1600dp")
	public void healthAnswersNotSavedKeepTheScreenForAnotherTry() throws Exception {
		final Activity h = open(profile(), R.id.ll_health_habits);
		final ListView list = h.findViewById(R.id.lv_content);
		App.waitFor(() -> list.getChildCount() == 13);
		list.getChildAt(0).findViewById(R.id.rb_yes0).performClick();
		idle(100);
		list.getChildAt(7).findViewById(R.id.rb_yes1).performClick();
		// 疾病答案被拒
		expiredDuring(h, () -> h.findViewById(R.id.tv_right).performClick());
		// Waiting for either outcome means a screen that closes wrongly fails the assertion
		// instead of timing out.
		App.waitFor(() -> ShadowToast.shownToastCount() == 1 || h.isFinishing());
		assertFalse(h.isFinishing());
		assertEquals(null, App.member.fields.get("survey.1.answer"));
		// 疾病答案存上，习惯答案被拒
		h.findViewById(R.id.tv_right).performClick();
		expiredDuring(h, () -> App.waitFor(() -> ShadowToast.shownToastCount() == 2 || h.isFinishing()));
		assertFalse(h.isFinishing());
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		// A third tap sends both again, and the screen closes.
		h.findViewById(R.id.tv_right).performClick();
		App.waitFor(() -> h.isFinishing());
		assertEquals(Arrays.asList("1", "1"), Arrays.asList(App.member.fields.get("ishyp"), App.member.fields.get("survey.1.answer")));
	}

	/** 我的记录：拿不到列表或没取到的一页，刷新也会结束，那一页下次上拉再取 */
	@Test
	public void myRecordsPullsEndAndAFailedPageComesNext() throws Exception {
		final Activity my = myTab();
		// Eleven blood pressure records, 10 to 20 May, one more than the first page of 10.
		for (int day = 10; day <= 20; day++) {
			Map<String, String> r = new HashMap<>();
			r.put("kind", "hisBP");
			r.put("hid", App.server().newId());
			r.put("checkTime", "2024-05-" + day + " 08:00:00");
			r.put("dfrom", "1");
			r.put("sbp", "120");
			r.put("dbp", "80");
			r.put("hr", "70");
			r.put("faceFlag", "1");
			App.member.records.add(r);
		}
		final Activity mine = open(my, R.id.ll_record);
		final MyDownAndUpRefreshView rlv = mine.findViewById(R.id.rlv);
		final ListView list = mine.findViewById(R.id.lv_attention_list);
		App.waitFor(() -> list.getCount() == 10);
		// 服务器上没有记录时回复里没有列表
		List<Map<String, String>> kept;
		// The records are set aside so the next refresh gets a reply without a list.
		synchronized (App.server()) {
			kept = new ArrayList<>(App.member.records);
			App.member.records.clear();
		}
		// A 400 px downward drag starting near the top pulls to refresh.
		drag(rlv, 100, 100, 0, 400);
		App.waitFor(() -> !rlv.isRefreshing());
		// The reply without a list still ends the refresh and empties the list.
		assertEquals(0, list.getCount());
		synchronized (App.server()) {
			App.member.records.addAll(kept);
		}
		drag(rlv, 100, 100, 0, 400);
		App.waitFor(() -> list.getCount() == 10 && !rlv.isRefreshing());
		// Scrolling to the last row lets an upward drag load the next page.
		list.setSelection(9);
		idle(100);
		// This page request is refused, yet the loading state still ends.
		expiredDuring(mine, () -> drag(rlv, 100, 300, 0, -400));
		App.waitFor(() -> !rlv.isRefreshing());
		drag(rlv, 100, 300, 0, -400);
		App.waitFor(() -> !rlv.isRefreshing());
		// The failed page is requested again on the next pull, bringing the 11th record.
		assertEquals(11, list.getCount());
	}

	@Test
	public void messagesPageRefreshOpenMarksReadAndSwipeDeletes() throws Exception {
		final Activity home = myTab();
		final Activity list = open(home, R.id.rl_news);
		final ListView lv = list.findViewById(R.id.sml_list);
		// The first page holds 20 of the 22 messages.
		App.waitFor(() -> count(list, R.id.sml_list) == 20);
		View refresh = list.findViewById(R.id.pfl_content);
		lv.setSelection(19);
		idle(100);
		drag(refresh, 100, 300, 0, -400);
		// Pulling up at the bottom loads the remaining 2.
		App.waitFor(() -> count(list, R.id.sml_list) == 22);
		lv.setSelection(0);
		idle(100);
		drag(refresh, 100, 100, 0, 400);
		// Pulling down refreshes back to the first page of 20.
		App.waitFor(() -> count(list, R.id.sml_list) == 20);
		// 点开最新的一条
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity detail = App.follow();
		assertEquals("测量提醒", text(detail, R.id.tv_content_title));
		// Opening message 22, the newest, records it as read on the server.
		App.waitFor(() -> App.member.fields.getOrDefault("tipsRead", "").equals(",22,"));
		// 向左滑开第二条，点删除
		View row = lv.getChildAt(1);
		// Dragging the second row 200 px left from near its right edge reveals its delete button.
		drag(lv, row.getWidth() - 20, row.getTop() + row.getHeight() / 2f, -200, 0);
		row.findViewById(R.id.tv_delete).performClick();
		App.waitFor(() -> count(list, R.id.sml_list) == 19);
		// Message 21 is recorded as deleted on the server.
		assertEquals(",21,", App.member.fields.get("tipsDeleted"));
		back(home, list);
		// Back on the tab, the badge drops from 22 to 20: one message read, one deleted.
		App.waitFor(() -> "20".equals(text(home, R.id.tv_news_number)));
	}

	@Test
	public void devicesFoundBoundAndBindByTap() throws Exception {
		Activity devices = open(myTab(), R.id.ll_equipment);
		// Three devices are reported before the scan list is shown.
		inRange("HMSoft", "00:11:22:33:44:01", "RyFit", "00:11:22:33:44:02", "Phone", "00:11:22:33:44:03");
		assertEquals(0, count(devices, R.id.lv_bind_device));
		devices.findViewById(R.id.tv_right).performClick();
		assertEquals(View.VISIBLE, devices.findViewById(R.id.lv_device).getVisibility());
		// Only two of the three reported devices are listed.
		assertEquals(2, count(devices, R.id.lv_device));
		ListView all = devices.findViewById(R.id.lv_device);
		// Tapping position 1 binds RyFit, whose address is then stored.
		all.performItemClick(null, 1, 1);
		assertEquals("00:11:22:33:44:02", SharePreferencesUtil.getString(devices, "bodyfat_pressure_device_address", ""));
		// A second report, without Phone, now fills the bound list.
		inRange("HMSoft", "00:11:22:33:44:01", "RyFit", "00:11:22:33:44:02");
		assertEquals(View.VISIBLE, devices.findViewById(R.id.lv_bind_device).getVisibility());
		assertEquals(1, count(devices, R.id.lv_bind_device));
		idle(100);
		// The bound row shows the name, the address and the bound label.
		assertEquals(Arrays.asList("RyFit", "00:11:22:33:44:02", "已绑定"), App.texts(((ListView) devices.findViewById(R.id.lv_bind_device)).getChildAt(0)));
	}

	/** 这些设备在附近：逐个报给正在扫描的界面 */
	private static void inRange(String... nameAndAddress) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (int i = 0; i < nameAndAddress.length; i += 2) {
			// Even entries are names, and each odd entry is the address of the name before it.
			BluetoothDevice device = adapter.getRemoteDevice(nameAndAddress[i + 1]);
			shadowOf(device).setName(nameAndAddress[i]);
			// Each device goes to every LE scan callback registered on the adapter, with signal
			// -60 and an empty scan record; with no callback registered, nothing is reported.
			for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
				callback.onLeScan(device, -60, new byte[0]);
			}
		}
	}
}
