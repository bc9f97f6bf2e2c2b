/*
 * Checks the home screen's ranking of vine.co links under Robolectric for an English-language user
 * with ApiStandIn running: row reads the five texts of one rendered row, and the tests cover order
 * and scores, opening the detail screen, the ranking kept across a restart, an author with no
 * followers, the update menu item, and a failed fetch.
 */
package com.dalrano.vine_gar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrano.model.VineData;
import com.dalrano.util.Common;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import api.ApiStandIn;

/** The home screen's ranking of the vine.co links in the stand-in's tweets. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppTestSupport.signIn(context, "en");
	}

	/**
	 * getView with no row to reuse builds a fresh row, so each call shows just that position.
	 */
	static List<String> row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return Arrays.asList(text(row, R.id.url), text(row, R.id.score), text(row, R.id.name), text(row, R.id.screen_name), text(row, R.id.text));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void ranksLinksByScoreAndKeepsThemForTheNextStart() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.home_tl_listview);
		AppTestSupport.waitFor(() -> list.getCount() > 0);

		// en only: two tweets of eKd92HtwQ3a (2+1+7, 0+9+2), one each of bAx7Qm2LpZ1, iDog71PzzY4, hCat5Rr8n0X
		assertEquals(4, list.getCount());
		// The two eKd92HtwQ3a tweets score 10 and 11, summed to 21; the url text is the rank, a
		// dot, two spaces, and the link without its scheme.
		assertEquals(Arrays.asList("1.  vine.co/v/eKd92HtwQ3a", "+21", "Amy Chen", "@amychen", "Beach sunset loop https://vine.co/v/eKd92HtwQ3a"), row(list, 0));
		assertEquals("+14", row(list, 1).get(1));
		// The last of four rows has the lowest score, 7.
		assertEquals(Arrays.asList("4.  vine.co/v/hCat5Rr8n0X", "+7"), row(list, 3).subList(0, 2));

		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(VineViewDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row 1 is the second-ranked link, so the detail screen gets that link, scheme included.
		assertEquals("https://vine.co/v/bAx7Qm2LpZ1", ((VineData) detail.getSerializableExtra("VineData")).getVine_url());

		// stored on pause, shown at the next start without a fetch
		controller.pause().stop().destroy();
		// With auto update off the next activity cannot fetch, so its four rows must come from
		// what was saved.
		Common.setAutoupdate(context, false);
		HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView cached = next.findViewById(R.id.home_tl_listview);
		assertEquals(4, cached.getCount());
		assertEquals("+21", row(cached, 0).get(1));
	}

	@Test
	public void authorWithoutFollowersAddsNoFollowerPoints() throws Exception {
		Common.setLanguageSetting(context, "it");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = home.findViewById(R.id.home_tl_listview);
		AppTestSupport.waitFor(() -> list.getCount() > 0);
		// Italian tweets only; the sole link scores 1.
		assertEquals(Arrays.asList("1.  vine.co/v/iDog71PzzY4", "+1", "Giulia Rossi"), row(list, 0).subList(0, 3));
	}

	@Test
	public void updateItemFetchesAgain() throws Exception {
		Common.setAutoupdate(context, false);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = home.findViewById(R.id.home_tl_listview);
		// auto update off: no fetch
		Thread.sleep(300);
		// A condition that already holds just idles the main looper once, so any queued task would
		// have run.
		AppTestSupport.waitFor(() -> true);
		// Nothing was fetched, so the list is still empty.
		assertEquals(0, list.getCount());

		shadowOf(home).clickMenuItem(R.id.menu_home_update);
		// The update item fetches all four links.
		AppTestSupport.waitFor(() -> list.getCount() == 4);
	}

	@Test
	public void failedFetchShowsFailure() throws Exception {
		// Unlike a rejected token, a network failure shows its toast but leaves home open; the
		// finally block restarts ApiStandIn.
		ApiStandIn.stop();
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			TextView label = home.findViewById(R.id.home_retrieving);
			AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(home.getString(R.string.common_twitter_network_error), ShadowToast.getTextOfLatestToast());
			assertEquals(home.getString(R.string.home_retrieving_fail), label.getText().toString());
			assertFalse(home.isFinishing());
		} finally {
			ApiStandIn.start();
		}
	}
}
