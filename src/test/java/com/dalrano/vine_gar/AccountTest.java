/*
 * Runs HomeActivity and LogViewerActivity under Robolectric, with ApiStandIn started before each
 * test, to check the stored Twitter token and the next screen when a token is rejected and when
 * log-out is cancelled, confirmed or declined. It also checks the log viewer's text while the API
 * is up and after it stops, and which parts of a LoginModel Common keeps.
 */
package com.dalrano.vine_gar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalrano.model.LoginModel;
import com.dalrano.util.Common;
import com.dalrano.util.TwitterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import api.ApiStandIn;
import twitter4j.auth.AccessToken;

/** A rejected token, log-out, the log viewer and saved log-in data. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startStandIn();
	}

	private HomeActivity home() {
		// setup drives the activity through create, start and resume, so its start-up fetch has
		// already begun.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void rejectedTokenSendsUserToLogIn() throws Exception {
		// This token was never issued by ApiStandIn, so the fetch HomeActivity starts with is
		// refused.
		Common.setTwitterAccessToken(RuntimeEnvironment.getApplication(), new AccessToken("not-issued", "secret"));
		HomeActivity home = home();
		// peek leaves the started intent in place so the assertion below can still take it.
		AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

		assertEquals(home.getString(R.string.common_twitter_no_auth), ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertEquals(home.getString(R.string.home_retrieving_fail), ((TextView) home.findViewById(R.id.home_retrieving)).getText().toString());
	}

	@Test
	public void logOutDialogButtons() throws Exception {
		AppTestSupport.storeIssuedToken(RuntimeEnvironment.getApplication());
		// With auto update off HomeActivity does not fetch at start, so no fetch result interferes
		// with the dialog.
		Common.setAutoupdate(RuntimeEnvironment.getApplication(), false);

		HomeActivity cancelled = home();
		shadowOf(cancelled).clickMenuItem(R.id.menu_home_logout);
		// Cancelling the dialog must leave the token in place.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(TwitterUtils.hasAccessToken(cancelled));

		HomeActivity other = home();
		shadowOf(other).clickMenuItem(R.id.menu_home_logout);
		// The positive button removes the token, opens MainActivity and finishes home.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(TwitterUtils.hasAccessToken(other));
		assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		assertTrue(other.isFinishing());

		// The confirmed log-out removed the token, so it is stored again before the next case.
		AppTestSupport.storeIssuedToken(RuntimeEnvironment.getApplication());
		HomeActivity closed = home();
		shadowOf(closed).clickMenuItem(R.id.menu_home_logout);
		// The negative button also removes the token but starts nothing, only finishing home.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(TwitterUtils.hasAccessToken(closed));
		assertEquals(null, shadowOf(closed).getNextStartedActivity());
		assertTrue(closed.isFinishing());
	}

	private String logViewerText(Intent intent) throws Exception {
		LogViewerActivity viewer = Robolectric.buildActivity(LogViewerActivity.class, intent).setup().get();
		TextView log = viewer.findViewById(R.id.log_text);
		AppTestSupport.waitFor(() -> log.getText().length() > 0);
		return log.getText().toString();
	}

	@Test
	public void logViewerShowsVineLogInAnswer() throws Exception {
		AppTestSupport.storeIssuedToken(RuntimeEnvironment.getApplication());
		Common.setAutoupdate(RuntimeEnvironment.getApplication(), false);
		HomeActivity home = home();
		// The menu item with id 0 opens LogViewerActivity.
		shadowOf(home).clickMenuItem(0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LogViewerActivity.class.getName(), intent.getComponent().getClassName());

		String text = logViewerText(intent);
		// The viewer shows the Vine log-in reply indented, so "success" sits on its own line after
		// four spaces.
		assertTrue(text, text.contains("\n    \"success\": true"));
		assertTrue(text, text.contains("\"username\": \"YOUR_VINEACCOUNT_HERE\""));

		// With ApiStandIn stopped the viewer shows just "Error"; the finally block restarts it
		// even if the assertion fails.
		ApiStandIn.stop();
		try {
			assertEquals("Error", logViewerText(intent));
		} finally {
			ApiStandIn.start();
		}
	}

	@Test
	public void savedLogInKeepsNoPassword() {
		Context context = RuntimeEnvironment.getApplication();
		LoginModel login = new LoginModel();
		login.setId("a");
		login.setPassword("secret");
		login.setSessionid("s1");
		login.setSaveDataFlag(true);
		Common.setLoginData(context, login);

		// No stored value may equal the password, whatever key it could have been saved under.
		assertFalse(context.getSharedPreferences("login_data", Context.MODE_PRIVATE).getAll().containsValue("secret"));
		assertEquals("s1", Common.getLoginData(context).getSessionid());
		// The keep flag set on the model comes back as the retain-login status.
		assertTrue(Common.getRetainLoginStatus(context));
	}
}
