/*
 * Detail screen for one Vine post, passed in as a serialized VineData extra: it plays the post in
 * an embedded WebView page and lists related tweets. onCreate sends the user to MainActivity when
 * no Twitter access token is stored. Otherwise it builds the Twitter client, reads the extra,
 * builds the layout and starts the tweet load, in that order, because the layout and the load read
 * mVineData and the load uses mTwitter. While a load runs, updateFlag hides the refresh menu item.
 * Tapping either of two panels swaps between the video page and the ad.
 */
package com.dalrano.vine_gar;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dalrano.list_adapter.ReTweetAdapter;
import com.dalrano.model.VineData;
import com.dalrano.task.TwitterVineTweetTLAsyncTask;
import com.dalrano.util.Common;
import com.dalrano.util.Logger;
import com.dalrano.util.TwitterUtils;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;
import twitter4j.Twitter;

public class VineViewDetailActivity extends Activity {

	private ListView mTwitterListView;
	private ReTweetAdapter mAdapter;
	private LinearLayout mView;
	private LinearLayout showVineLayout;
	private WebView mWebView;
	private VineData mVineData;

	/**
	 * Application context kept statically and refreshed in each onCreate. In this class it is read
	 * only by the token check.
	 */
	private static Context mContext;

	private AdView adView;

	// ---------------------------
	// twitter4j
	// ---------------------------
	private Twitter mTwitter;

	/**
	 * Tracks which views are showing: true means the WebView and the hidden layout are visible and
	 * the ad is gone.
	 */
	private boolean viewFlag = true;

	/**
	 * True while a tweet load is in flight. onPrepareOptionsMenu reads it to hide the refresh
	 * item.
	 */
	private boolean updateFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this comes first.
		// The indeterminate spinner it enables is the one showProgressView toggles.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vineviewdetail);

		viewFlag = true;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mContext = getApplicationContext();

		if (!TwitterUtils.hasAccessToken(mContext)) {
			// 認証画面へ
			Intent intent = new Intent(VineViewDetailActivity.this,
					MainActivity.class);
			startActivity(intent);
			// Finishing here skips the rest of onCreate, so none of the views or fields below are
			// set up on this path.
			finish();
		} else {
			initTwitterAction();

			mVineData = (VineData) getIntent().getSerializableExtra("VineData");

			initLayout();
			reloadTimeLine();
		}
	}

	private void initActionBar() {
		// ホームアイコンを非表示にする
		getActionBar().setDisplayOptions(0,
				ActionBar.DISPLAY_SHOW_HOME);
		getActionBar()
				.setDisplayHomeAsUpEnabled(true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initLayout() {
		initActionBar();

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		adView.setVisibility(View.GONE);

		mWebView = (WebView) findViewById(R.id.vineviewdetail_webview);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);

		// The page is built locally and loaded with a fixed http base URL, so the
		// protocol-relative script source inside it resolves to http.
		mWebView.loadDataWithBaseURL("http://app-maker.example",
				getHTML(mVineData.getVine_url()), "text/html", "utf-8", null);

		mTwitterListView = (ListView) findViewById(R.id.vineviewdetail_tl_listview);
		mAdapter = new ReTweetAdapter(this, 0, new ArrayList<Status>());

		mView = (LinearLayout) findViewById(R.id.vineviewdetail_hidden);
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeView();
			}
		});

		showVineLayout = (LinearLayout) findViewById(R.id.vineviewdetail_videoview);
		showVineLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeView();
			}
		});
	}

	/**
	 * Builds a fixed 320-pixel page with one iframe whose source is the escaped post URL followed
	 * by "/embed/postcard". For an input that toAttributeUrl rejects, the source becomes just
	 * "/embed/postcard".
	 */
	private String getHTML(String vineURL) {
		String htmlData = "<!DOCTYPE html><html lang='ja'><head><meta charset='utf-8'>"
				+ "<meta name='viewport' content='width=320, user-scalable=0, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0'>"
				+ "<title>VineGar</title></head><body>"
				+ "<iframe style='display: block; margin: 0px auto;'　class='vine-embed' src='"
				+ toAttributeUrl(vineURL)
				+ "/embed/postcard' width='320' height='320' frameborder='0'></iframe> "
				+ "<script async src='//platform.vine.co/static/scripts/embed.js' charset='utf-8'></script> "
				+ "</body>";
		return htmlData;
	}

	/**
	 * null becomes the text "null" through String.valueOf. A scheme other than http or https
	 * (case-insensitive) yields an empty string, while a value with no scheme is kept. The result
	 * is passed through TextUtils.htmlEncode, which escapes quotes, angle brackets and ampersands
	 * so it cannot close the single-quoted src attribute.
	 */
	private static String toAttributeUrl(String url) {
		String value = String.valueOf(url);
		String scheme = Uri.parse(value).getScheme();
		if (scheme != null && !scheme.equalsIgnoreCase("http")
				&& !scheme.equalsIgnoreCase("https")) {
			return "";
		}
		return TextUtils.htmlEncode(value);
	}

	private void changeView() {
		// Each tap on either panel toggles the flag. Starting from true, the first tap hides the
		// WebView and shows the video panel together with the ad.
		viewFlag = !viewFlag;

		if (viewFlag) {
			mView.setVisibility(View.VISIBLE);
			showVineLayout.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			adView.setVisibility(View.GONE);
		} else {
			mView.setVisibility(View.GONE);
			showVineLayout.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);
		}
	}

	// ------------------------------------------
	// Time line
	// ------------------------------------------

	private void reloadTimeLine() {
		showProgressView(true);

		// ViewにTweetを表示
		TwitterVineTweetTLAsyncTask mTwitterVineTweetTLAsyncTask = new TwitterVineTweetTLAsyncTask(
				this, mTwitter);
		// The post URL is the only argument. The task reports back through the listener set below,
		// where null means the fetch failed.
		mTwitterVineTweetTLAsyncTask.execute(mVineData.getVine_url());
		mTwitterVineTweetTLAsyncTask
				.setOnVineTimeLineCompleteListener(new TwitterVineTweetTLAsyncTask.OnVineTimeLineCompleteListener() {

					@Override
					public void onVineTimeLineComplete(
							final List<Status> result) {
						if (result != null) {
							// Cleared first so that a refresh replaces the previous tweets instead
							// of appending to them.
							mAdapter.clear();
							for (Status status : result) {
								mAdapter.add(status);
							}
							mTwitterListView.setAdapter(mAdapter);
							mTwitterListView
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// Items were added in result order, so position
											// indexes result directly. The profile address is
											// built from that tweet author's screen name.
											String profileURL = "https://twitter.com/"
													+ result.get(position)
															.getUser()
															.getScreenName();

											Logger.e("url:" + profileURL);

											Intent intent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(profileURL));
											startActivity(intent);
										}
									});
							mTwitterListView
									.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

										@Override
										public boolean onItemLongClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// Returning true consumes the long click, so the item
											// click does not also fire.
											return true;
										}
									});

							mTwitterListView.setSelection(0);
							mTwitterListView.invalidateViews();
							showProgressView(false);
						} else {
							showProgressView(false);
							Toast.makeText(
									VineViewDetailActivity.this,
									"タイムラインの取得に失敗しました。。。",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void initTwitterAction() {
		// ===== twitter4j
		mTwitter = TwitterUtils.getTwitterInstance(this);
	}

	private void official() {
		boolean existVine = Common.isVineApp(getApplicationContext());

		if (existVine) {
			// With the app installed, the post URL is opened as a view intent. Otherwise the store
			// page is shown.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(mVineData.getVine_url()));
			startActivity(intent);
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(Common.VINE_WEB_PAGE)));
		}
	}

	//
	// ------------------------------- Options Menus -----------------------------
	//

	private void update() {

		mWebView.loadDataWithBaseURL("http://app-maker.example",
				getHTML(mVineData.getVine_url()), "text/html", "utf-8", null);

		reloadTimeLine();
	}

	private void showProgressView(boolean flag) {
		if (flag) {
			updateFlag = true;

			// 更新ボタンを隠す
			invalidateOptionsMenu();

			// プログレスバークルクル表示
			setProgressBarIndeterminateVisibility(true);
		} else {
			updateFlag = false;

			// 更新ボタンを表示
			invalidateOptionsMenu();

			// プログレスバー終了
			setProgressBarIndeterminateVisibility(false);
		}
	}

	private void share() {
		// For a post URL u, the shared text is " RT u #VineGar", including the leading space.
		String text = " RT " + mVineData.getVine_url() + " #VineGar";

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(intent);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// 更新ボタン
		MenuItem updateItem = menu.findItem(R.id.menu_vineview_update);
		if (updateFlag) {
			// Hidden while loading, so no second load can be started from the menu until the
			// current one reports back.
			updateItem.setVisible(false);
		} else {
			updateItem.setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.vineview, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menu_vineview_update:
			update();
			break;
		case R.id.menu_vineview_share:
			share();
			break;
		case R.id.menu_vineview_official:
			official();
			break;
		}
		return true;
	}

	/**
	 * ハードコードボタン処理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;

		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				ret = super.onKeyDown(keyCode, event);
			} else {
				// Back always starts HomeActivity and finishes, instead of returning to whatever
				// launched this screen. The Menu key keeps its default handling.
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				finish();
				ret = !super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		// adView is null when onCreate took the no-token path, because initLayout never ran.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
