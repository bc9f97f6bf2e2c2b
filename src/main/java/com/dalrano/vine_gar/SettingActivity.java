/*
 * Settings screen that mirrors the values kept by Common into the default SharedPreferences, shows
 * them through a PreferenceFragment, and writes changes back. onCreate first copies the
 * auto-update flag and the language into the preferences, then puts SettingsFragment in the
 * content view, so the fragment's widgets start from Common's values. Auto-update goes back to
 * Common at once from the checkbox listener, while the language is copied back only in onPause.
 * Leaving by the Up button or Back always starts HomeActivity and finishes this screen.
 */
package com.dalrano.vine_gar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.dalrano.util.Common;

public class SettingActivity extends Activity {

	/**
	 * Static so that the static nested SettingsFragment can reach it. It holds the application
	 * context and is set in onCreate, so the fragment depends on onCreate having run first.
	 */
	private static Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		mContext = getApplicationContext();

		// initSetting must come before the fragment loads its preferences, because the
		// CheckBoxPreference and ListPreference take their initial state from these keys.
		initSetting();
		initLayout();
	}

	/**
	 * 共通設定のロードとプリファレンスに設定
	 */
	private void initSetting() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("settings_auto_update",
				Common.getAutoupdate(mContext));
		editor.putString("settings_language",
				Common.getLanguageSetting(mContext));
		// commit writes synchronously, so the values are already stored when the fragment
		// transaction runs after onCreate returns.
		editor.commit();
	}

	/**
	 * レイアウトの初期化
	 */
	private void initLayout() {
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment()).commit();

		// ホームアイコンを非表示にする
		getActionBar().setDisplayOptions(0,
				ActionBar.DISPLAY_SHOW_HOME);
		getActionBar()
				.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Copies the list preference value back to Common whenever the screen leaves the
		// foreground, including when Up or Back start HomeActivity.
		setlanguage();
	}

	//
	// ---------------------------- Options Menus
	// ----------------------------------------------------
	//

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
		}
		return true;
	}

	/**
	 * 言語設定
	 */
	private void setlanguage() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// If the key is absent, this falls back to Common's current value, so Common's setting
		// stays unchanged in that case.
		String value = pref.getString("settings_language",
				Common.getLanguageSetting(mContext));
		Common.setLanguageSetting(mContext, value);
	}

	//
	// ------------------------------- onKeyDown ---------------------------------
	//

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
				// Back does not just pop this activity. It explicitly starts HomeActivity and then
				// finishes.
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

	//
	// ==================== setting
	//

	public static class SettingsFragment extends PreferenceFragment {
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.fragment_setting);
	
			/** 公式アプリに移動 */
			PreferenceScreen official = (PreferenceScreen) findPreference("settings_official_app");
			official.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
	
				@Override
				public boolean onPreferenceClick(final Preference preference) {
					goToOfficial();
					return true;
				}
			});
	
			/** プライバシーポリシーを表示する */
			PreferenceScreen privacypolicy = (PreferenceScreen) findPreference("settings_privacy_policy");
			privacypolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
	
				@Override
				public boolean onPreferenceClick(final Preference preference) {
					goToPrivacyPolicy();
					return true;
				}
			});
	
			/** 自動更新 */
			final CheckBoxPreference autoUpdate = (CheckBoxPreference) findPreference("settings_auto_update");
			autoUpdate
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
	
						@Override
						public boolean onPreferenceChange(final Preference preference,
								final Object newValue) {
							// The change listener runs before the checkbox stores the new value,
							// so isChecked still reports the old state and its negation is the new
							// one. For example, ticking an unchecked box passes true.
							autoUpdateSetting(!autoUpdate.isChecked());
							return true;
						}
					});
		}
	
		/**
		 * 公式へ行く
		 */
		final void goToOfficial() {
			// When Common reports the Vine app as installed, its launch intent is started.
			// Otherwise the store page for that package is opened in a viewer.
			boolean existVine = Common.isVineApp(mContext);
	
			if (existVine) {
				Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(
						Common.VINE_APP_PACKAGE);
				startActivity(intent);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(Common.VINE_WEB_PAGE)));
			}
		}
	
		/**
		 * プライバシーポリシーを表示する
		 */
		final void goToPrivacyPolicy() {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.app-maker.example/develop/vinegar/vinegar-privacy-policy")));
		}
	
		/**
		 * 自動更新の設定
		 * 
		 * @param updateflag
		 */
		final void autoUpdateSetting(boolean updateflag) {
			Common.setAutoupdate(mContext, updateflag);
		}
	
		/**
		 * 言語設定
		 * 
		 * @param str
		 */
		private void languageSetting(String str) {
			Common.setLanguageSetting(mContext, str);
		}

	}
}
