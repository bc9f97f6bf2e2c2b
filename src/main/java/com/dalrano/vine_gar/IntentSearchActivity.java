/*
 * Shows Vine tweet search results for a query delivered by an intent. After the token check it
 * builds the views and the Twitter client. It searches for ACTION_SEARCH intents, and for
 * ACTION_VIEW intents whose flags are exactly FLAG_ACTIVITY_NEW_TASK. Later intents arrive through
 * onNewIntent and always trigger a search. Each search runs an async task whose callback stores
 * the statuses and redraws the single list.
 */
package com.dalrano.vine_gar;

import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dalrano.list_adapter.ReTweetAdapter;
import com.dalrano.model.VineData;
import com.dalrano.task.TwitterVineTweetTLAsyncTask;
import com.dalrano.util.TwitterUtils;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;
import twitter4j.Twitter;

public class IntentSearchActivity extends Activity {

	// vine data
	private List<Status> vineSearchListData;

	// ads
	private AdView adView;

	// twitter
	private Twitter mTwitter;

	private ListView mSearchTwitterListView;
	private ReTweetAdapter mSearchAdapter;
	private TextView intent_search_retrieving;

	// context
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intent_search);

		mContext = getApplicationContext();

		// access token check
		if (!TwitterUtils.hasAccessToken(mContext)) { 
			Intent intent = new Intent(IntentSearchActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			// intent
			Intent queryIntent = getIntent();
			final String queryAction = queryIntent.getAction();

			// init
			initLayout();
			// initLayout has to come first because the search callback uses the label and adapter,
			// and this has to run before any search because the task takes mTwitter. The
			// ACTION_VIEW check compares flags for equality, so NEW_TASK combined with any other
			// flag skips the search.
			initTwitterAction();

			// search
			if (Intent.ACTION_SEARCH.equals(queryAction))
				doSearchWithIntent(queryIntent);

			// call
			if (Intent.ACTION_VIEW.equals(queryAction))
				if (queryIntent.getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK)
					doSearchWithIntent(queryIntent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Searches without checking the action or the token. An intent with no QUERY extra gives a
		// null query, which becomes the term "vine.co null".
		doSearchWithIntent(intent);
	}

	private void doSearchWithIntent(final Intent queryIntent) {
		final String queryString = queryIntent.getStringExtra(SearchManager.QUERY);
		doSearchWithQuery(queryString);
	}

	private void doSearchWithQuery(String viewData) {
		// Every query goes straight to a fresh fetch; nothing is cached or recorded here.
		reloadSearchTimeLine(viewData);
	}

	private void initLayout() {
		// actionBar
		initActionBar();

		// ad
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		// adapter
		mSearchTwitterListView = (ListView) findViewById(R.id.intent_search_tl_listview_search);
		mSearchAdapter = new ReTweetAdapter(this, 0, new ArrayList<twitter4j.Status>());

		// intent_search_retrieving
		intent_search_retrieving = (TextView) findViewById(R.id.intent_search_retrieving);
	}

	// search
	private void reloadSearchTimeLine(String word) {
		showProgressView(true);

		TwitterVineTweetTLAsyncTask mTwitterVineTweetTLAsyncTask = new TwitterVineTweetTLAsyncTask(IntentSearchActivity.this, mTwitter);
		// Same prefixing as the home screen: a query "dog" is sent as "vine.co dog".
		mTwitterVineTweetTLAsyncTask.execute("vine.co " + word);
		mTwitterVineTweetTLAsyncTask.setOnVineTimeLineCompleteListener(new TwitterVineTweetTLAsyncTask.OnVineTimeLineCompleteListener() {

			@Override
			public void onVineTimeLineComplete(final List<Status> result) {
				// Null marks a failed fetch; an empty list reaches showSearchData and shows the
				// no-data text.
				vineSearchListData = result;

				if (vineSearchListData != null) {
					// retrieving
					intent_search_retrieving.setVisibility(View.GONE);

					// show data
					showSearchData();
					showProgressView(false);
				} else {
					intent_search_retrieving.setText(R.string.home_retrieving_fail);
					intent_search_retrieving.setVisibility(View.VISIBLE);
					showProgressView(false);
				}
			}
		});
	}

	/**
	 * Clears the adapter and re-adds the statuses in order, so list positions index
	 * vineSearchListData directly.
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
				Intent intent = new Intent(IntentSearchActivity.this, VineViewDetailActivity.class);
				VineData mVineData = new VineData();
				// Uses the expanded form of the first URL entity, so every status is expected to
				// carry at least one.
				mVineData.setVine_url(vineSearchListData.get(position).getURLEntities()[0].getExpandedURL());
				intent.putExtra("VineData", mVineData);
				startActivity(intent);
				// Finishing means Back from the detail screen does not return to these results.
				finish();
			}
		});

		// OnItemLongClickListener
		mSearchTwitterListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Consumes long presses so nothing else reacts to them.
				return true;
			}
		});

		// update
		mSearchTwitterListView.setSelection(0);
		mSearchTwitterListView.invalidateViews();

		if (vineSearchListData.size() == 0) {
			intent_search_retrieving.setText(R.string.home_no_data);
			intent_search_retrieving.setVisibility(View.VISIBLE);
		} else {
			intent_search_retrieving.setVisibility(View.GONE);
		}
	}

	private void initActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
		// Up is enabled from the start and handled in onOptionsItemSelected by finishing the
		// screen.
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	private void initTwitterAction() {
		mTwitter = TwitterUtils.getTwitterInstance(this);
	}

	@SuppressWarnings("deprecation")
	private void showProgressView(boolean animationFlag) {
		if (animationFlag) {
			invalidateOptionsMenu();
			setProgressBarIndeterminateVisibility(true);
		} else {
			invalidateOptionsMenu();
			setProgressBarIndeterminateVisibility(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}
}
