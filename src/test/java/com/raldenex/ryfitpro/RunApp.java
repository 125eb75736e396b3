package com.raldenex.ryfitpro;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would (README: the start command): ApiServer running, the launcher
 * activity from the manifest, then every activity a screen starts, printing each screen's texts and
 * saving its picture under target/screens/, until a screen waits for a person. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	@Test
	public void run() throws Exception {
		// The server must be running before launch, since the first screen may already call it.
		App.server();
		Activity screen = App.launch();
		for (int i = 1; screen != null; i++) {
			// The running number keeps picture names in order and distinct when a screen class
			// comes back.
			String name = i + "-" + screen.getClass().getSimpleName();
			System.out.println("== " + name + " " + App.texts(screen) + " -> " + App.snapshot(screen, name));
			Intent next = null;
			try {
				// An AssertionError from awaitStarted means no screen was started; next stays null
				// and the loop ends.
				next = App.awaitStarted();
			} catch (AssertionError waitsForAPerson) {
			}
			screen = next == null ? null : App.start(next);
		}
		System.out.println("== waiting for a person");
	}
}
