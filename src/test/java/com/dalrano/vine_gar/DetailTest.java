/*
 * Opens VineViewDetailActivity under Robolectric for a signed-in English user, handing it a
 * VineData that holds one link, and checks the embedded page in its WebView, the tweets listed
 * under it, its menu items, the panel swap, how the link is escaped into the page, and that Up and
 * Back both open HomeActivity and finish.
 */
package com.dalrano.vine_gar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalrano.model.VineData;
import com.dalrano.util.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail screen of one Vine link. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	private static final String VINE = "https://vine.co/v/eKd92HtwQ3a";
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppTestSupport.signIn(context, "en");
	}

	/**
	 * The activity reads its link from a serializable VineData under the "VineData" extra.
	 */
	private static VineViewDetailActivity detail(String url) {
		VineData data = new VineData();
		data.setVine_url(url);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VineViewDetailActivity.class).putExtra("VineData", data);
		return Robolectric.buildActivity(VineViewDetailActivity.class, intent).setup().get();
	}

	private static String page(VineViewDetailActivity activity) {
		// The page is whatever the WebView last received through loadDataWithBaseURL.
		return shadowOf((WebView) activity.findViewById(R.id.vineviewdetail_webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void showsVineAndTheTweetsThatCarryIt() throws Exception {
		VineViewDetailActivity activity = detail(VINE);
		// The link plus "/embed/postcard" is placed in a single-quoted src attribute.
		assertTrue(page(activity).contains("src='" + VINE + "/embed/postcard'"));
		ListView tweets = activity.findViewById(R.id.vineviewdetail_tl_listview);
		// The list fills from a background fetch, so the test waits for both tweets that carry the
		// link.
		AppTestSupport.waitFor(() -> tweets.getCount() == 2);

		tweets.performItemClick(null, 1, 0);
		// Tapping the second tweet opens its author's twitter.com page in a browser.
		assertEquals(Intent.ACTION_VIEW + " https://twitter.com/ken_ito", AppTestSupport.started(activity));

		shadowOf(activity).clickMenuItem(R.id.menu_vineview_share);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Share text is a space, "RT ", the link and " #VineGar".
		assertEquals(" RT " + VINE + " #VineGar", share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.menu_vineview_official);
		assertEquals(Intent.ACTION_VIEW + " " + Common.VINE_WEB_PAGE, AppTestSupport.started(activity));

		((ArrayAdapter<?>) tweets.getAdapter()).clear();
		// The adapter was emptied just before, so a count back at 2 can only come from this
		// refresh.
		shadowOf(activity).clickMenuItem(R.id.menu_vineview_update);
		AppTestSupport.waitFor(() -> tweets.getAdapter().getCount() == 2);
	}

	@Test
	public void panelsSwapPageAndAd() {
		VineViewDetailActivity activity = detail(VINE);
		View page = activity.findViewById(R.id.vineviewdetail_webview);
		View ad = activity.findViewById(R.id.adView);
		// Tapping the hidden area hides the page and shows the ad; tapping the video area swaps
		// them back.
		activity.findViewById(R.id.vineviewdetail_hidden).performClick();
		assertEquals(View.GONE, page.getVisibility());
		assertEquals(View.VISIBLE, ad.getVisibility());
		activity.findViewById(R.id.vineviewdetail_videoview).performClick();
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void embedPageEscapesTheLink() {
		// A quote and a '<' in the link become &#39; and &lt;, so they cannot close the attribute.
		assertTrue(page(detail("https://vine.co/v/a'b<c")).contains("src='https://vine.co/v/a&#39;b&lt;c/embed/postcard'"));
		// A javascript: link is dropped entirely, leaving only the suffix.
		assertTrue(page(detail("javascript:alert(1)")).contains("src='/embed/postcard'"));
	}

	@Test
	public void backAndUpOpenHome() {
		VineViewDetailActivity up = detail(VINE);
		shadowOf(up).clickMenuItem(android.R.id.home);
		// "null .HomeActivity" means an intent with no action whose short class name is
		// .HomeActivity.
		assertEquals("null .HomeActivity", AppTestSupport.started(up));
		assertTrue(up.isFinishing());

		VineViewDetailActivity back = detail(VINE);
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("null .HomeActivity", AppTestSupport.started(back));
		assertTrue(back.isFinishing());
	}
}
