/*
 * Launches the app as a fresh user would, with no token stored first, unlike SettingsTest. It
 * checks that HomeActivity starts MainActivity and finishes. It then builds MainActivity from that
 * intent and checks that the visible text includes the Twitter log-in label.
 */
package com.dalrano.vine_gar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The start: opens the launcher as a new user does and prints the screen that shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherSendsNewUserToLogIn() throws Exception {
		AppTestSupport.startStandIn();
		// Built from the package manager's launch intent, so HomeActivity receives what a launcher
		// would send. The class that intent names is not checked here.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dalrano.vine_gar");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		List<String> texts = AppTestSupport.visibleTexts(main.getWindow().getDecorView());
		// Printed only for the log. The assertion below decides the result.
		System.out.println("Screen shown: " + main.getClass().getSimpleName() + " " + texts);
		assertTrue(texts.contains(main.getString(R.string.main_button_twitter_login)));
	}
}
