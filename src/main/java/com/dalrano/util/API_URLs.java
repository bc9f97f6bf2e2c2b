/*
 * Maps each remote request the app makes to a fixed HTTPS endpoint and hands it to Network,
 * returning whatever JSONObject that call produces. Each method either passes a constant URL
 * straight through or appends a caller-supplied id, tag or query, plus any fixed suffix, to a base
 * path ending in a slash. No state is kept, so the methods can be called in any order. Login goes
 * out as a POST with form parameters, logout as a DELETE, and everything else as a GET.
 */
package com.dalrano.util;

import com.dalrano.network.Network;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class API_URLs {
	// TLを取得するURLをべた打ち
	private final static String LOGIN = "https://api.vineapp.com/users/authenticate";
	/**
	 * Same address as LOGIN; logout differs only in being sent as a DELETE rather than a POST.
	 */
	private final static String LOGOUT = "https://api.vineapp.com/users/authenticate";
	private final static String POPULAR_TL = "https://api.vineapp.com/timelines/popular";
	private final static String GLOBAL_TL = "https://api.vineapp.com/timelines/global";
	private final static String ME_PROF = "https://api.vineapp.com/users/me";
	private final static String MY_TL = "https://api.vineapp.com/timelines/graph";
	/**
	 * Base paths ending in a slash expect an id, tag or query appended directly, e.g. USER_TL +
	 * "123" gives .../timelines/users/123.
	 */
	private final static String USER_TL = "https://api.vineapp.com/timelines/users/";
	private final static String POST_LIKE = "https://api.vineapp.com/posts/";
	private final static String POST_DETAIL = "https://api.vineapp.com/timelines/posts/";
	private final static String PROMOTED_TL = "https://api.vineapp.com/timelines/promoted";
	private final static String TAG_TL = "https://api.vineapp.com/timelines/tags/";
	private final static String USER_PROF = "https://api.vineapp.com/users/profiles/";
	private final static String TAG_SEARCH = "https://api.vineapp.com/tags/search/";
	private final static String USERS = "https://api.vineapp.com/users/";
	private final static String USER_SEARCH = "https://api.vineapp.com/users/search/";

	public static JSONObject login(List<NameValuePair> params) {
		// params are sent as the POST body; nothing from the response is stored here, so callers
		// handle the returned object themselves.
		return (Network.getDataPOST_API(LOGIN, params));
	}
	
	public static JSONObject logout() {
		return (Network.getDataDELETE_API(LOGOUT));
	}
	
	// 「すべての人」
	public static JSONObject getPopularTL() {
		return (Network.getDataGET_API(POPULAR_TL));
	}

	// 「フォローしたチャンネル」
	public static JSONObject getGlobalTL() {
		return (Network.getDataGET_API(GLOBAL_TL));
	}
	
	// 「自分・フォローしている人」
	public static JSONObject getMyTL() {
		return (Network.getDataGET_API(MY_TL));
	}

	// 「おすすめタイム」
	public static JSONObject getPromotedTL() {
		return (Network.getDataGET_API(PROMOTED_TL));
	}

	// UserIDで個別に取り出す場合
	public static JSONObject getUserTL(String userid) {
		return (Network.getDataGET_API(USER_TL + userid));
	}

	// タグごとのタイムラインを取り出す
	public static JSONObject getTagTL(String tag) {
		return (Network.getDataGET_API(TAG_TL + tag));
	}

	// 自分のお気に入りリストを取り出す
	public static JSONObject getLikeTL(String userid) {
		// Reuses the user timeline base, e.g. userid "42" yields .../timelines/users/42/likes.
		String url = USER_TL + userid + "/likes";
		return (Network.getDataGET_API(url));
	}

	// 投稿の詳細情報を取り出す
	public static JSONObject getPostDetail(String postid) {
		String url = POST_DETAIL + postid;
		return (Network.getDataGET_API(url));
	}

	// 投稿へのいいね一覧を取り出す
	public static JSONObject getPostLike(String postid) {
		String url = POST_LIKE + postid + "/likes";
		return (Network.getDataGET_API(url));
	}

	// 自分の情報を取り出す
	public static JSONObject getMeProfile() {
		return (Network.getDataGET_API(ME_PROF));
	}

	// ユーザーのプロフィールを返す
	public static JSONObject getUserProfileTL(String userid) {
		String url = USER_PROF + userid;
		return (Network.getDataGET_API(url));
	}

	// ｵｽｽﾒの人気
	public static JSONObject getPublicNewsTL() {
		// Requests the same promoted timeline as getPromotedTL.
		return (Network.getDataGET_API(PROMOTED_TL));
	}

	// お知らせを返す
	public static JSONObject getPendingNotificationsCount(String userid) {
		String url = USERS + userid + "/pendingNotificationsCount";
		return (Network.getDataGET_API(url));
	}

	// ユーザーのフォローしている一覧を返す
	public static JSONObject getFollowingUserTL(String userid) {
		String url = USERS + userid + "/following";
		return (Network.getDataGET_API(url));
	}
	
	// ユーザーのフォロワー一覧を返す
	public static JSONObject getFollowerUserTL(String userid) {
		String url = USERS + userid + "/follower";
		return (Network.getDataGET_API(url));
	}
	
	// おすすめTwitterユーザーを返す
	public static JSONObject getRecomendTwitterUser(String userid) {
		// Appends two fixed segments under USERS, e.g. .../users/42/following/suggested/twitter.
		String url = USERS + userid + "/following/suggested/twitter";
		return (Network.getDataGET_API(url));
	}
	
	// ユーザーを検索
	public static JSONObject getSearchUser(String query) {
		// The query string becomes the final path segment exactly as passed in.
		String url = USER_SEARCH + query;
		return (Network.getDataGET_API(url));
	}
	
	// タグを検索
	public static JSONObject getSearchTag(String tag) {
		String url = TAG_SEARCH + tag;
		return (Network.getDataGET_API(url));
	}

}
