/*
 * Log-in screen. The button gets an OAuth request token off the main thread and opens its
 * authorization page in a browser. The browser comes back to the callback URL, which the manifest
 * routes to this singleTask activity through onNewIntent; the verifier it carries is exchanged for
 * the access token, which is stored before HomeActivity opens.
 */
package com.dalrano.vine_gar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dalrano.util.Common;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class MainActivity extends Activity {

	// twitter
	private Twitter mTwitter;
	private RequestToken mRequestToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		findViewById(R.id.main_button_twitter_login).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startAuthorization();
			}
		});
	}

	private void startAuthorization() {
		// A client without an access token, so that a rejected stored token can be replaced.
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(getString(R.string.twitter_consumer_key), getString(R.string.twitter_consumer_secret));
		final String callbackURL = getString(R.string.twitter_callback_url);
		new AsyncTask<Void, Void, RequestToken>() {
			@Override
			protected RequestToken doInBackground(Void... params) {
				try {
					return mTwitter.getOAuthRequestToken(callbackURL);
				} catch (TwitterException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(RequestToken result) {
				mRequestToken = result;
				if (result != null) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getAuthorizationURL())));
				} else {
					Toast.makeText(MainActivity.this, R.string.login_failed, Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		if (uri == null || !uri.toString().startsWith(getString(R.string.twitter_callback_url))) {
			return;
		}
		final String verifier = uri.getQueryParameter("oauth_verifier");
		new AsyncTask<Void, Void, AccessToken>() {
			@Override
			protected AccessToken doInBackground(Void... params) {
				try {
					if (mRequestToken != null) {
						// Without a verifier the exchange itself is left to refuse the token.
						return verifier == null ? mTwitter.getOAuthAccessToken(mRequestToken)
								: mTwitter.getOAuthAccessToken(mRequestToken, verifier);
					}
				} catch (TwitterException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(AccessToken result) {
				if (result == null) {
					Toast.makeText(MainActivity.this, R.string.login_failed, Toast.LENGTH_LONG).show();
					return;
				}
				Common.setTwitterAccessToken(MainActivity.this, result);
				Common.setLoginStatus(MainActivity.this, Common.TWITTER_LOGIN);
				Toast.makeText(MainActivity.this, R.string.login_success_twitter, Toast.LENGTH_LONG).show();
				startActivity(new Intent(MainActivity.this, HomeActivity.class));
				finish();
			}
		}.execute();
	}
}
