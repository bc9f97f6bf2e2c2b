/*
 * Checks searching under Robolectric for an English-language user with auto update off: from
 * HomeActivity's SearchView, where results replace the ranking until Up or Back brings it back and
 * each submitted query is saved as a suggestion, and through IntentSearchActivity, which searches
 * on ACTION_SEARCH and on some ACTION_VIEW intents and finishes once a result is opened.
 */
package com.dalrano.vine_gar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.dalrano.model.VineData;
import com.dalrano.util.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Searching from the home screen's SearchView and through a search intent. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppTestSupport.signIn(context, "en");
		// Home then starts without fetching the ranking, so the search fetch stands alone.
		Common.setAutoupdate(context, false);
	}

	private static String screenName(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.screen_name)).getText().toString();
	}

	private static boolean savedSuggestion(Context context, String query) {
		// Exactly one row must match, so saving the same query twice would fail the check.
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.dalrano/suggestions"), null, "query = ?", new String[] { query }, null);
		try {
			return cursor.getCount() == 1;
		} finally {
			// Closed in finally so the cursor is released even when getCount throws.
			cursor.close();
		}
	}

	/** The action bar's SearchView, from the menu that HomeActivity builds. */
	private static SearchView searchView(HomeActivity home) {
		// A PopupMenu supplies a Menu for onCreateOptionsMenu to fill, so the real SearchView can
		// be taken from its search item.
		Menu menu = new PopupMenu(home, new View(home)).getMenu();
		home.onCreateOptionsMenu(menu);
		return (SearchView) menu.findItem(R.id.menu_home_search).getActionView();
	}

	@Test
	public void searchViewListsVineTweetsAndReturnsToRanking() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView ranking = home.findViewById(R.id.home_tl_listview);
		ListView results = home.findViewById(R.id.home_tl_listview_search);
		TextView label = home.findViewById(R.id.home_retrieving);
		SearchView search = searchView(home);

		// "vine.co cat" in English: only the cat tweet whose link is a vine.co link
		search.setQuery("cat", true);
		// The results adapter is set only when the search returns.
		AppTestSupport.waitFor(() -> results.getAdapter() != null);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(View.GONE, ranking.getVisibility());
		assertEquals(1, results.getCount());
		assertEquals("@tombaker", screenName(results, 0));
		// Saving the suggestion may land after the results, so the test waits for it.
		AppTestSupport.waitFor(() -> savedSuggestion(context, "cat"));

		// Up switches back to the ranking.
		shadowOf(home).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, ranking.getVisibility());
		assertEquals(View.GONE, results.getVisibility());

		search.setQuery("nothing-like-this", true);
		AppTestSupport.waitFor(() -> results.getCount() == 0 && label.getVisibility() == View.VISIBLE);
		// An empty result shows the no-data text in the retrieving label.
		assertEquals(home.getString(R.string.home_no_data), label.getText().toString());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, ranking.getVisibility());
		// Back with results showing returns to the ranking without finishing home.
		assertFalse(home.isFinishing());
	}

	@Test
	public void searchViewRowOpensDetail() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView results = home.findViewById(R.id.home_tl_listview_search);
		(searchView(home)).setQuery("dog", true);
		AppTestSupport.waitFor(() -> results.getCount() == 1);

		// Tapping the result opens the detail screen with its link.
		results.performItemClick(null, 0, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals("https://vine.co/v/iDog71PzzY4", ((VineData) detail.getSerializableExtra("VineData")).getVine_url());
	}

	private static Intent searchIntent(String action, String query) {
		// An explicit intent to IntentSearchActivity carrying the query under SearchManager.QUERY.
		return new Intent(action).setClassName("com.dalrano.vine_gar", IntentSearchActivity.class.getName()).putExtra(SearchManager.QUERY, query);
	}

	@Test
	public void intentSearch() throws Exception {
		ActivityController<IntentSearchActivity> controller = Robolectric.buildActivity(IntentSearchActivity.class, searchIntent(Intent.ACTION_SEARCH, "sunset")).setup();
		IntentSearchActivity activity = controller.get();
		ListView list = activity.findViewById(R.id.intent_search_tl_listview_search);
		AppTestSupport.waitFor(() -> list.getCount() == 2);
		assertEquals("@amychen", screenName(list, 0));

		// A new search intent to the running activity replaces its list: two rows become one.
		controller.newIntent(searchIntent(Intent.ACTION_SEARCH, "dog"));
		AppTestSupport.waitFor(() -> list.getCount() == 1);

		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://vine.co/v/iDog71PzzY4", ((VineData) detail.getSerializableExtra("VineData")).getVine_url());
		// Opening a result finishes the search activity.
		assertTrue(activity.isFinishing());

		// ACTION_VIEW searches only when its flags are exactly FLAG_ACTIVITY_NEW_TASK
		IntentSearchActivity viewed = Robolectric.buildActivity(IntentSearchActivity.class, searchIntent(Intent.ACTION_VIEW, "dog").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
		// Flags of exactly FLAG_ACTIVITY_NEW_TASK make ACTION_VIEW search.
		ListView viewedList = viewed.findViewById(R.id.intent_search_tl_listview_search);
		AppTestSupport.waitFor(() -> viewedList.getCount() == 1);
		IntentSearchActivity ignored = Robolectric.buildActivity(IntentSearchActivity.class,
				searchIntent(Intent.ACTION_VIEW, "dog").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
		// Adding FLAG_ACTIVITY_CLEAR_TOP must stop the search; the sleep and one idle give a
		// wrongly started fetch time to finish, yet the adapter stays null.
		Thread.sleep(500);
		AppTestSupport.waitFor(() -> true);
		assertEquals(null, ((ListView) ignored.findViewById(R.id.intent_search_tl_listview_search)).getAdapter());

		shadowOf(viewed).clickMenuItem(android.R.id.home);
		// Up finishes the search activity.
		assertTrue(viewed.isFinishing());
	}
}
