/*
 * Builds twitter4j clients with the consumer key and secret from string resources, adding the
 * stored access token only when Common's saved flag says one exists.
 */
package com.dalrano.util;

import android.content.Context;

import com.dalrano.vine_gar.R;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;

/**
 * Builds the Twitter client from the app's consumer key and the access token that Common keeps.
 */
public class TwitterUtils {

	public static boolean hasAccessToken(Context mContext) {
		return Common.getTwitterAccessTokenSaveFlag(mContext);
	}

	public static Twitter getTwitterInstance(Context mContext) {
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(mContext.getString(R.string.twitter_consumer_key),
				mContext.getString(R.string.twitter_consumer_secret));
		if (hasAccessToken(mContext)) {
			twitter.setOAuthAccessToken(Common.getTwitterAccessToken(mContext));
		}
		return twitter;
	}

	// 保存したアクセストークンを消す
	public static void deleteAccessToken(Context mContext) {
		// Clears every entry of the private "twitter" preferences, not just the token, and commits
		// synchronously.
		mContext.getSharedPreferences("twitter", Context.MODE_PRIVATE).edit().clear().commit();
	}
}
