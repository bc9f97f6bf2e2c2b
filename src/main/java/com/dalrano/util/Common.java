/*
 * Gathers the app's persisted settings and a few small helpers. Login status, login data, Twitter
 * access tokens, auto-update and language each live in a named private SharedPreferences file
 * ("login", "login_data", "twitter", "setting") and are read and written through matching getter
 * and setter pairs. Getters return a fixed default when nothing has been stored, and setters write
 * through commit. One helper reacts to a Twitter error by showing a toast and possibly returning
 * to the main screen; another checks whether a given package is installed.
 */
package com.dalrano.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.dalrano.model.LoginModel;
import com.dalrano.vine_gar.MainActivity;
import com.dalrano.vine_gar.R;

import java.util.List;
import java.util.Locale;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

public class Common {
	/**
	 * Compile-time switch read by Logger; while it is false, none of Logger's methods write to the
	 * log.
	 */
	public final static boolean DEBUG = false;

	public static final String VINE_WEB_PAGE = "https://play.google.com/store/apps/details?id=co.vine.android";

	public static final String PRIVACY_POLICY_PAGE = "http://www.appmaker.example/develop/vinegar/vinegar-privacy-policy";

	public static final String VINE_APP_PACKAGE = "co.vine.android";

	// ログイン状態
	public final static int NO_LOGIN = 0;

	public final static int VINE_LOGIN = 1;

	public final static int TWITTER_LOGIN = 2;

	// ログイン状態を取得 0:未ログイン 1:通常ログイン 2:Twitterログイン
	public static int getLoginStatus(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// A status that was never saved reads back as NO_LOGIN (0).
		int LoginStatus = pref.getInt("Status", NO_LOGIN);
		return (LoginStatus);
	}

	// ログイン状態を保存 0:未ログイン 1:通常ログイン 2:Twitterログイン
	public static void setLoginStatus(Context mContext, int LoginStatus) {
		SharedPreferences pref = mContext.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putInt("Status", LoginStatus);
		// commit writes synchronously, so a getLoginStatus call right after this one sees the new
		// status.
		e.commit();
	}

	// ログインデータを取得
	public static LoginModel getLoginData(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences("login_data",
				Context.MODE_PRIVATE);
		LoginModel mLoginModel = new LoginModel();
		mLoginModel.setId(pref.getString("id", ""));
		// setLoginData removes "pass", so once it has run this reads back as the empty default.
		mLoginModel.setPassword(pref.getString("pass", ""));
		mLoginModel.setSessionid(pref.getString("sessionid", ""));
		mLoginModel.setSaveDataFlag(pref.getBoolean("save", false));
		return (mLoginModel);
	}

	// ログインデータを保存
	public static void setLoginData(Context mContext, LoginModel mLoginModel) {
		SharedPreferences pref = mContext.getSharedPreferences("login_data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("id", mLoginModel.getId());
		// The password is not kept on the device; the session id stands for the log-in.
		e.remove("pass");
		e.putString("sessionid", mLoginModel.getSessionid());
		// This flag is what getRetainLoginStatus reads back from the same file.
		e.putBoolean("save", mLoginModel.isSaveDataFlag());
		e.commit();
	}

	// ログインデータを保存フラグ
	public static boolean getRetainLoginStatus(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences("login_data",
				Context.MODE_PRIVATE);
		boolean bFlag = pref.getBoolean("save", false);
		return (bFlag);
	}

	// Twitterのアクセストークンが保存されているか
	public static boolean getTwitterAccessTokenSaveFlag(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences("twitter",
				Context.MODE_PRIVATE);
		String accessToken = pref.getString("accessToken", "");
		boolean bFlag = true;
		// Only the token is checked; a stored token with an empty secret still counts as saved.
		if (accessToken.equals("")) {
			bFlag = false;
		}
		return (bFlag);
	}

	public static AccessToken getTwitterAccessToken(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences("twitter",
				Context.MODE_PRIVATE);
		String accessToken = pref.getString("accessToken", "");
		String accessTokenSecret = pref.getString("accessTokenSecret", "");
		// Built from whatever is stored, empty strings included, so getTwitterAccessTokenSaveFlag
		// is how to tell whether a real token exists.
		AccessToken mAccessToken = new AccessToken(accessToken,
				accessTokenSecret);
		return (mAccessToken);
	}

	public static void setTwitterAccessToken(Context mContext,
			AccessToken mAccessToken) {
		SharedPreferences pref = mContext.getSharedPreferences("twitter",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("accessToken", mAccessToken.getToken());
		e.putString("accessTokenSecret", mAccessToken.getTokenSecret());
		e.commit();
	}

	// まだTwitter認証されていないときの飛び先(main)
	public static void onTwitterAccessErrorCheck(Activity mActivity,
			TwitterException e) {

		// On 401 (unauthorized) the user is told, sent to MainActivity, and this activity is
		// finished so Back does not return to it. Any other status only shows a network-error
		// toast and leaves the activity open.
		if (e.getStatusCode() == 401) {
			Toast.makeText(mActivity, R.string.common_twitter_no_auth,
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(mActivity, MainActivity.class);
			mActivity.startActivity(intent);
			mActivity.finish();
		} else {
			Toast.makeText(mActivity, R.string.common_twitter_network_error,
					Toast.LENGTH_LONG).show();
		}
	}

	public static boolean getAutoupdate(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// Auto-update is on unless it has been switched off and saved.
		boolean autoUpdate = pref.getBoolean("autoupdate", true);
		return (autoUpdate);
	}

	public static void setAutoupdate(Context mContext, boolean autoUpdateFlag) {
		SharedPreferences pref = mContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean("autoupdate", autoUpdateFlag);
		e.commit();
	}

	// 言語設定
	public static String getLanguageSetting(Context mContext) {
		String lang = "";
		Locale local = Locale.getDefault();
		// Locale.equals compares language, country and variant together, so ja_JP matches JAPAN
		// and plain ja matches JAPANESE. A locale such as de_AT or zh_HK matches none of the pairs
		// and falls through to "en".
		if (Locale.JAPAN.equals(local) || Locale.JAPANESE.equals(local)) {
			lang = "ja";
		} else if (Locale.FRANCE.equals(local) || Locale.FRENCH.equals(local)) {
			lang = "fr";
		} else if (Locale.GERMAN.equals(local) || Locale.GERMANY.equals(local)) {
			lang = "de";
		} else if (Locale.ITALY.equals(local) || Locale.ITALIAN.equals(local)) {
			lang = "it";
		} else if (Locale.KOREA.equals(local) || Locale.KOREAN.equals(local)) {
			lang = "ko";
		} else if (Locale.CHINA.equals(local) || Locale.CHINESE.equals(local) || Locale.PRC.equals(local) ||
				Locale.SIMPLIFIED_CHINESE.equals(local) || Locale.TAIWAN.equals(local) || Locale.TRADITIONAL_CHINESE.equals(local)) {
			lang = "zh";
		} else {
			lang = "en";
		}
		
		SharedPreferences pref = mContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// The locale-derived code is only a default; a language saved by setLanguageSetting always
		// wins.
		String language = pref.getString("language", lang);
		return (language);
	}

	public static void setLanguageSetting(Context mContext, String language) {
		SharedPreferences pref = mContext.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("language", language);
		e.commit();
	}
	
	// VineAppがインストールされているか
	public static boolean isVineApp(Context mContext) {
		// インストールされているアプリケーションの一覧とる
		PackageManager pm = mContext.getPackageManager();
		List<ApplicationInfo> installedApps = pm
				.getInstalledApplications(0);
		boolean install = false;
		for (ApplicationInfo appInfo : installedApps) {
			if (appInfo.packageName.equals(Common.VINE_APP_PACKAGE)) {
				install = true;
				break;
			}
		}
		// あれば
		return (install);
	}
}
