/*
 * Runs the main screen, which has two lists that share one status label. The first list shows the
 * cached or freshly fetched Vine ranking; the second shows search results. onCreate sends users
 * with no stored access token to MainActivity. Otherwise it builds the Twitter client and views,
 * restores the cached ranking and may start a refresh. Refresh and search each run as an async
 * task whose callback replaces the backing list field and redraws through showData or
 * showSearchData. searchFlag decides which list is visible, and onPause writes the ranking back to
 * the cache.
 */
package com.dalrano.vine_gar;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dalrano.list_adapter.ReTweetAdapter;
import com.dalrano.list_adapter.TweetAdapter;
import com.dalrano.model.TwitterRanking;
import com.dalrano.model.VineData;
import com.dalrano.task.TwitterTimeLineAsyncTask;
import com.dalrano.task.TwitterVineTweetTLAsyncTask;
import com.dalrano.util.Common;
import com.dalrano.util.TmpVineTweetSave;
import com.dalrano.util.TwitterUtils;
import com.dalrano.view.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;
import twitter4j.Twitter;

public class HomeActivity extends Activity {

	// vine data
	private List<TwitterRanking> vineListData;
	/**
	 * Stays null until the first search callback assigns a result, so showSearchData must only run
	 * after a non-null assignment.
	 */
	private List<Status> vineSearchListData;

	// ads
	private AdView adView;

	// twitter
	private Twitter mTwitter;

	// view model
	private OverScrollListView mTwitterListView;
	/**
	 * Both adapters are created once in initLayout and refilled in place, so showData and
	 * showSearchData depend on initLayout having run first.
	 */
	private TweetAdapter mAdapter;
	private ListView mSearchTwitterListView;
	private ReTweetAdapter mSearchAdapter;
	/**
	 * One label serves both lists and shows either the no-data text or the fetch-failure text;
	 * every refresh path hides it or rewrites it.
	 */
	private TextView home_retrieving;

	// search flag
	private boolean searchFlag = false;

	// menu id
	private static final int MENU_DEBUG = 0;

	// menu
	private boolean updateFlag = false;

	// context
	private static Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, or the platform throws; it enables
		// the title-bar spinner that showProgressView toggles.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// Held in a static field, but it is the application context, so no activity instance is
		// kept alive through it.
		mContext = getApplicationContext();
		// Non-null default until readRankingData replaces it with the restore result, which may be
		// null.
		vineListData = new ArrayList<TwitterRanking>();

		// access token check
		if (!TwitterUtils.hasAccessToken(mContext)) { 
			// Finishing after the hand-off keeps Back from returning to a screen that has no
			// Twitter client.
			Intent intent = new Intent(HomeActivity.this, MainActivity.class);
			startActivity(intent);
			finish(); 
		} else {
			// init
			initTwitterAction();
			// Must run before readRankingData, because showData uses the adapter, the list view
			// and the label set up here.
			initLayout();

			// read data
			readRankingData();

			// auto update
			if (Common.getAutoupdate(mContext)) {
				// Runs after the cache is drawn, so cached rows stay visible until the fetch
				// callback replaces them.
				reloadTimeLine();
			}
		}
	}

	private void readRankingData() {
		// A null restore draws nothing and leaves the label as it was; a non-null one is drawn at
		// once.
		vineListData = TmpVineTweetSave.restore(mContext);
		if (vineListData != null) {
			// The hide that follows wins even when showData has just shown the no-data text for an
			// empty cached list.
			showData();

			// retrieving
			home_retrieving.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears mAdapter and re-adds vineListData in order, so adapter position i always matches
	 * vineListData index i; the click listener relies on this.
	 */
	private void showData() {
		// adapter
		mAdapter.clear();
		for (int i = 0; i < vineListData.size(); i++) {
			mAdapter.add(vineListData.get(i));
		}
		// Reattaching the adapter and then calling setSelection(0) puts the list back at the top
		// on every redraw.
		mTwitterListView.setAdapter(mAdapter);

		// OnItemClickListener
		mTwitterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the URL crosses to the detail screen, inside a VineData extra under the key
				// "VineData". Finishing removes this screen from the back stack.
				Intent intent = new Intent(HomeActivity.this, VineViewDetailActivity.class);
				VineData mVineData = new VineData();
				mVineData.setVine_url(vineListData.get(position).getUrl());
				intent.putExtra("VineData", mVineData);
				startActivity(intent);
				finish();
			}
		});

		// OnItemLongClickListener
		mTwitterListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so nothing else reacts to it.
				return true;
			}
		});

		// update
		mTwitterListView.setSelection(0);
		mTwitterListView.invalidateViews();

		// An empty but non-null result shows the no-data text, which is how an empty fetch differs
		// from a failed one.
		if (vineListData.size() == 0) {
			home_retrieving.setText(R.string.home_no_data);
			home_retrieving.setVisibility(View.VISIBLE);
		} else {
			home_retrieving.setVisibility(View.GONE);
		}
	}

	/**
	 * Mirrors showData for raw statuses, with positions indexing vineSearchListData.
	 */
	private void showSearchData() {
		// adapter
		mSearchAdapter.clear();
		for (int i = 0; i < vineSearchListData.size(); i++) {
			mSearchAdapter.add(vineSearchListData.get(i));
		}
		mSearchTwitterListView.setAdapter(mSearchAdapter);

		// OnItemClickListener
		mSearchTwitterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HomeActivity.this, VineViewDetailActivity.class);
				VineData mVineData = new VineData();
				// Reads the expanded form of the first URL entity, so every listed status is
				// expected to carry at least one.
				mVineData.setVine_url(vineSearchListData.get(position).getURLEntities()[0].getExpandedURL());
				intent.putExtra("VineData", mVineData);
				startActivity(intent);
				finish();
			}
		});

		// OnItemLongClickListener
		mSearchTwitterListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return true;
			}
		});

		// update
		mSearchTwitterListView.setSelection(0);
		mSearchTwitterListView.invalidateViews();

		if (vineSearchListData.size() == 0) {
			home_retrieving.setText(R.string.home_no_data);
			home_retrieving.setVisibility(View.VISIBLE);
		} else {
			home_retrieving.setVisibility(View.GONE);
		}
	}

	/**
	 * With searchFlag true, starts a fetch for viewData, swaps to the search list and enables Up.
	 * With it false, shows the ranking list and ignores viewData, so the changeList("") calls
	 * never reach the search.
	 */
	private void changeList(String viewData) {
		if (searchFlag) {
			reloadSearchTimeLine(viewData);
			mTwitterListView.setVisibility(View.GONE);
			mSearchTwitterListView.setVisibility(View.VISIBLE);
			// The Up arrow exists only in search mode; onOptionsItemSelected handles
			// android.R.id.home to leave it.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			mTwitterListView.setVisibility(View.VISIBLE);
			mSearchTwitterListView.setVisibility(View.GONE);
			getActionBar().setDisplayHomeAsUpEnabled(false);

			home_retrieving.setVisibility(View.GONE);
		}
	}

	private void initActionBar() {
		final ActionBar actionBar = getActionBar();
		// The mask argument limits the change to DISPLAY_SHOW_HOME, which is cleared while every
		// other display option is left alone.
		actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
	}

	@SuppressWarnings("deprecation")
	private void showProgressView(boolean animationFlag) {
		if (animationFlag) {
			updateFlag = true;
			invalidateOptionsMenu();
			setProgressBarIndeterminateVisibility(true);
		} else {
			updateFlag = false;
			invalidateOptionsMenu();
			setProgressBarIndeterminateVisibility(false);
		}
	}

	private void initLayout() {
		// actionBar
		initActionBar();

		// ad
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		// adapter
		mTwitterListView = (OverScrollListView) findViewById(R.id.home_tl_listview);
		// Both adapters start empty and are filled only by showData and showSearchData.
		mAdapter = new TweetAdapter(this, 0, new ArrayList<TwitterRanking>());
		mSearchTwitterListView = (ListView) findViewById(R.id.home_tl_listview_search);
		mSearchAdapter = new ReTweetAdapter(this, 0, new ArrayList<twitter4j.Status>());

		// home_retrieving
		home_retrieving = (TextView) findViewById(R.id.home_retrieving);
	}

	private void reloadTimeLine() {
		showProgressView(true);

		// A new task is built for each refresh and given the fixed term "vine.co".
		TwitterTimeLineAsyncTask mTwitterTimeLineAsyncTask = new TwitterTimeLineAsyncTask(HomeActivity.this, mTwitter);
		mTwitterTimeLineAsyncTask.execute("vine.co");
		mTwitterTimeLineAsyncTask.setOnTimeLineCompleteListener(new TwitterTimeLineAsyncTask.OnTimeLineCompleteListener() {
			@Override
			public void onTimeLineComplete(final List<TwitterRanking> result) {
				// Replaces the ranking even with null. onPause skips a null list, so after a
				// failure the previously stored cache stays.
				vineListData = result;

				// Null signals a failed fetch; an empty list goes through showData and shows the
				// no-data text instead.
				if (vineListData != null) {
					// retrieving
					home_retrieving.setVisibility(View.GONE);

					// show data
					showData();
					showProgressView(false);
				} else {
					// network failed.
					home_retrieving.setText(R.string.home_retrieving_fail);
					home_retrieving.setVisibility(View.VISIBLE);

					// progress off
					showProgressView(false);
				}
			}
		});
	}

	// search
	private void reloadSearchTimeLine(String word) {
		// Prefixes the user's words with "vine.co ", so submitting "cat" sends "vine.co cat" to
		// the task.
		showProgressView(true);

		TwitterVineTweetTLAsyncTask mTwitterVineTweetTLAsyncTask = new TwitterVineTweetTLAsyncTask(HomeActivity.this, mTwitter);
		mTwitterVineTweetTLAsyncTask.execute("vine.co " + word);
		mTwitterVineTweetTLAsyncTask.setOnVineTimeLineCompleteListener(new TwitterVineTweetTLAsyncTask.OnVineTimeLineCompleteListener() {

			@Override
			public void onVineTimeLineComplete(final List<Status> result) {
				vineSearchListData = result;

				if (vineSearchListData != null) {
					// retrieving
					home_retrieving.setVisibility(View.GONE);

					// show data
					showSearchData();
					showProgressView(false);
				} else {
					// network failed.
					home_retrieving.setText(R.string.home_retrieving_fail);
					home_retrieving.setVisibility(View.VISIBLE);

					// progress off
					showProgressView(false);
				}
			}
		});
	}

	private void initTwitterAction() {
		// The client is built from the stored token, which onCreate has already confirmed exists.
		mTwitter = TwitterUtils.getTwitterInstance(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);

		// search view
		searchViewSetting(menu);

		return true;
	}

	private void searchViewSetting(Menu menu) {
		// search view
		final MenuItem searchItem = menu.findItem(R.id.menu_home_search);
		// Assumes the menu_home_search item's action view is a SearchView; any other view makes
		// this cast throw.
		SearchView search = (SearchView) searchItem.getActionView();

		// keyboard hidden
		search.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			// hasFocus is ignored, so the item collapses whenever the field gains or loses focus.
			public void onFocusChange(View v, boolean hasFocus) {
				// keyboard off
				searchItem.collapseActionView();
			}
		});

		// OnQueryTextListener
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextSubmit(String query) {
				// suggestion
				SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mContext, "com.dalrano", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
				suggestions.saveRecentQuery(query, null);

				// keyboard off
				searchItem.collapseActionView();

				// result
				if (!searchFlag)
					searchFlag = searchFlag ? false : true;
				// The lines above can only set searchFlag to true, so a submit always takes the
				// search branch, and a new query while already searching just fetches again.
				changeList(query);

				// Returning false leaves the query unmarked as handled, so the SearchView still
				// performs its default submit action.
				return false;
			}

			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

		// search hint
		search.setQueryHint(getResources().getString(R.string.home_searchview_hint));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Hidden while updateFlag is set, so a second refresh can't be started from the menu
		// during a fetch.
		MenuItem updateItem = menu.findItem(R.id.menu_home_update);
		if (updateFlag) {
			updateItem.setVisible(false);
		} else {
			updateItem.setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Only ever clears searchFlag, so Up always returns to the ranking list.
			if (searchFlag)
				searchFlag = searchFlag ? false : true;
			changeList("");
			break;
		// MENU_DEBUG is 0, a fixed id that is not an R.menu resource; this opens the log viewer.
		case MENU_DEBUG: {
			// call LogViewer
			Intent intent = new Intent(HomeActivity.this, LogViewerActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.menu_home_update:
			reloadTimeLine();
			break;
		case R.id.menu_home_top:
			// Both lists are reset to the top, whichever one is visible.
			mTwitterListView.setSelection(0);
			mSearchTwitterListView.setSelection(0);
			break;
		case R.id.menu_home_settings: {
			Intent intent = new Intent(HomeActivity.this, SettingActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.menu_home_official: {
			official();
			break;
		}
		case R.id.menu_home_logout:
			logout();
			break;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// adView is still null when onCreate redirected before initLayout ran.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	private void official() {
		// Launches the installed Vine app and finishes; if it is missing, opens the store listing
		// and stays.
		boolean existVine = Common.isVineApp(getApplicationContext());
		if (existVine) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(Common.VINE_APP_PACKAGE);
			startActivity(intent);
			finish();
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Common.VINE_WEB_PAGE)));
		}
	}

	private void logout() {
		// Both buttons delete the access token. The positive one then returns to MainActivity, and
		// the negative one just closes. Dismissing the cancelable dialog keeps the token.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this).setTitle(R.string.home_logout_dialog_title)
				.setMessage(R.string.home_logout_dialog_message).setPositiveButton(R.string.home_logout_ohteraccount, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// go next
						TwitterUtils.deleteAccessToken(mContext);
						Intent intent = new Intent(HomeActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				}).setNegativeButton(R.string.home_logout_finish, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// finish
						TwitterUtils.deleteAccessToken(mContext);
						finish();
					}
				}).setCancelable(true);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only a non-null, non-empty ranking is stored, so a failed or empty fetch leaves the last
		// good cache intact.
		if (vineListData != null) {
			if (vineListData.size() != 0)
				TmpVineTweetSave.store(mContext, vineListData);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While searching, Back clears searchFlag and shows the ranking list before the default
		// handling runs, and the default result is then inverted. Every other key goes straight to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				return super.onKeyDown(keyCode, event);
			} else if (searchFlag) {
				searchFlag = searchFlag ? false : true;
				changeList("");
				return super.onKeyDown(keyCode, event) == true ? false : true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
