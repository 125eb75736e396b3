/*
 * Checks both ways the app starts under Robolectric: a first launch passes through a three-page
 * welcome pager to the login choice, and App.signIn must end on HomeActivity.
 */
package com.raldenex.ryfitpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.raldenex.ryfitpro.activity.HomeActivity;
import com.raldenex.ryfitpro.activity.login.LoginAndRegActivity;
import com.raldenex.ryfitpro.activity.login.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchShowsWelcomePagesThenLoginChoice() throws Exception {
		App.server();
		App.launch();
		// Only App.server() is called before the launch here, unlike the signIn in the second
		// test.
		Activity welcome = App.follow();
		assertTrue(welcome instanceof WelcomeActivity);
		assertEquals(3, ((ViewPager) welcome.findViewById(R.id.vp_content)).getAdapter().getCount());

		welcome.findViewById(R.id.bt_welcome).performClick();
		assertTrue(App.follow() instanceof LoginAndRegActivity);
	}

	@Test
	public void storedAccountLogsInAtStartAndOpensHome() throws Exception {
		assertTrue(App.signIn() instanceof HomeActivity);
	}
}
