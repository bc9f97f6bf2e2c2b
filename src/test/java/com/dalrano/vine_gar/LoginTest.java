/*
 * Drives MainActivity's Twitter log-in under Robolectric with ApiStandIn answering OAuth:
 * authorize taps the button, reads the authorization URL the activity opens, and fetches it
 * without following redirects to get the callback URL a browser would be sent to. Handing that URL
 * back through newIntent must store the token, set the log-in status and open HomeActivity, while
 * a callback with no verifier must store nothing and keep MainActivity open.
 */
package com.dalrano.vine_gar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dalrano.util.Common;
import com.dalrano.util.TwitterUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Twitter log-in through MainActivity and the stand-in's OAuth. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Kept so the callback can be delivered through newIntent, as a singleTask activity receives
	 * it.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startStandIn();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/** Taps the log-in button and answers the authorization page as a browser would: its redirect. */
	private String authorize() throws Exception {
		// The request token is fetched in the background, so the test waits for the browser
		// intent.
		main.findViewById(R.id.main_button_twitter_login).performClick();
		AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith("https://api.twitter.com/oauth/authorize?oauth_token="));
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		// The 302's Location header is the callback URL itself, carrying the token and verifier.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		return page.getHeaderField("Location");
	}

	@Test
	public void callbackStoresTokenAndOpensHomeWhichFetchesWithIt() throws Exception {
		String callback = authorize();
		assertTrue(callback.startsWith(main.getString(R.string.twitter_callback_url)));

		// Delivers the callback as the browser's return would, reaching onNewIntent.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
		AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(TwitterUtils.hasAccessToken(main));
		assertEquals(Common.TWITTER_LOGIN, Common.getLoginStatus(main));
		assertEquals(main.getString(R.string.login_success_twitter), ShadowToast.getTextOfLatestToast());

		// A HomeActivity built from that intent fills its list only if the stored token is
		// accepted.
		HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		AppTestSupport.waitFor(() -> ((android.widget.ListView) homeActivity.findViewById(R.id.home_tl_listview)).getCount() > 0);
	}

	@Test
	public void refusedCallbackShowsFailureAndStoresNothing() throws Exception {
		String callback = authorize();
		String token = Uri.parse(callback).getQueryParameter("oauth_token");

		// The callback keeps the token but has no oauth_verifier, so the exchange is refused.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vinegar://twitter_callback?oauth_token=" + token)));
		AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(TwitterUtils.hasAccessToken(main));
		// MainActivity stays open so the user can try again.
		assertFalse(main.isFinishing());
	}
}
