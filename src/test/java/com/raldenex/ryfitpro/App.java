package com.raldenex.ryfitpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.Des3;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.host.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the app as Android would: its launcher, the activities its screens start, the main looper. */
public final class App {
	private App() {
	}

	public static ApiServer server() throws Exception {
		return ApiServer.start();
	}

	/**
	 * Runs the main looper, its clock keeping pace with real time, until cond holds (network replies
	 * arrive on Volley's threads).
	 */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		// Real time limit of 30 s, whatever the looper's clock shows.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Each pass moves the looper clock 20 ms and then sleeps 20 ms, so posted delays run
			// at about real speed while Volley threads deliver.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Signs a member with a complete profile in through the app's own start (stored account, as after
	 * an earlier log in) and returns the screen it reaches (HomeActivity). The member is in member.
	 */
	public static Activity signIn() throws Exception {
		ApiServer api = server();
		member = api.newMember();
		// Turns the numeric userId into an 11-digit name, e.g. "5" gives "13910000005". userId
		// must parse as an int.
		String user = "139" + (10000000 + Integer.parseInt(member.userId));
		String pwd = Des3.encode("123456", "DES3_KEY_PLACEHOLDER");
		member.fields.put("loginName", user);
		member.fields.put("loginPwd", pwd);
		member.fields.put("nickName", "小明");
		member.fields.put("sex", "1");
		member.fields.put("birthday", "1990-06-15");
		member.fields.put("height", "170");
		member.fields.put("weight", "65");
		android.content.Context app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.addString(app, "version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
		SharePreferencesUtil.addString(app, "login_user", user);
		SharePreferencesUtil.addString(app, "login_pwd", pwd);
		launch();
		return follow();
	}

	/**
	 * Set by signIn. Null until signIn has run.
	 */
	public static ApiServer.Member member;

	/** Starts the launcher activity the manifest names. */
	public static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Takes the first launcher match. It throws if the manifest declares none.
		main.setClassName(main.getPackage(), found.get(0).activityInfo.name);
		return start(main);
	}

	public static Activity start(Intent intent) throws Exception {
		// The intent must name an explicit component, or getComponent() returns null and this
		// throws.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, post-create, resume and makes the activity visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity a screen started, or null. */
	public static Intent nextStarted() {
		// Each call removes the intent it returns, so every started activity is seen once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until a screen starts an activity, and starts it. */
	public static Activity follow() throws Exception {
		return start(awaitStarted());
	}

	/** Waits until a screen starts an activity, and returns its intent. */
	public static Intent awaitStarted() throws Exception {
		// One-element array so the anonymous Callable can hand the intent out.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = nextStarted();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** The texts a person sees on the screen. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// A hidden view hides its whole subtree too.
		if (!view.isShown()) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Saves a picture of the screen (needs @GraphicsMode(NATIVE)). */
	public static File snapshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a zero size, which a view that has not been laid out has.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory of the test run.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
