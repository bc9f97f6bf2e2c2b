/*
 * Checks the settings screen reached from the home menu. It loads and writes Common's auto-update
 * and language values, its rows open the official and privacy pages, and both up and back return
 * home. The stored language then decides which links the next ranking update shows. A second test
 * checks the home menu's top item, and its official item, which opens the web page until a package
 * with a launcher activity is installed and then starts that activity instead.
 */
package com.dalrano.vine_gar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;
import android.widget.ListView;

import com.dalrano.util.Common;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings screen, and the home screen's top and official items. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Application context shared with the activities Robolectric builds, so settings written
	 * through Common here are the ones the screens read back.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test. StartTest stores no token and sees HomeActivity start MainActivity
	 * and finish, so the token stored here is what keeps both tests on the home screen.
	 */
	@Before
	public void setUp() throws Exception {
		AppTestSupport.startStandIn();
		AppTestSupport.storeIssuedToken(context);
	}

	@Test
	public void settingsReachCommonAndTheNextSearch() throws Exception {
		// Set before the screen is built, so the checks after it show the checkbox and list load
		// their state from Common.
		Common.setAutoupdate(context, false);
		Common.setLanguageSetting(context, "fr");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.menu_home_settings);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
		SettingActivity settings = controller.get();
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		CheckBoxPreference autoUpdate = (CheckBoxPreference) fragment.findPreference("settings_auto_update");
		ListPreference language = (ListPreference) fragment.findPreference("settings_language");
		assertFalse(autoUpdate.isChecked());
		assertEquals("fr", language.getValue());

		// rows as a person taps them: official app, auto update, language, privacy policy
		ListView rows = fragment.getView().findViewById(android.R.id.list);
		// Position 1 is auto update. Each tap flips it and writes Common at once, so false becomes
		// true here and the next tap brings it back to false.
		rows.performItemClick(null, 1, 0);
		assertTrue(autoUpdate.isChecked());
		assertTrue(Common.getAutoupdate(context));
		rows.performItemClick(null, 1, 0);
		assertFalse(Common.getAutoupdate(context));

		// No Vine package is installed in this test, so the official app row opens the web page.
		// topAndOfficialItems covers the installed case.
		rows.performItemClick(null, 0, 0);
		assertEquals(Intent.ACTION_VIEW + " " + Common.VINE_WEB_PAGE, AppTestSupport.started(settings));
		rows.performItemClick(null, 3, 0);
		assertEquals(Intent.ACTION_VIEW + " http://www.app-maker.example/develop/vinegar/vinegar-privacy-policy", AppTestSupport.started(settings));

		// Setting the list value alone leaves Common at fr, and only pausing the screen stores de,
		// so the language is saved on pause, not on change.
		language.setValue("de");
		assertEquals("fr", Common.getLanguageSetting(context));
		controller.pause();
		assertEquals("de", Common.getLanguageSetting(context));

		// The expected text pairs a null action with HomeActivity, in the same action-then-target
		// form as the ACTION_VIEW checks. The up button also finishes the screen.
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertEquals("null .HomeActivity", AppTestSupport.started(settings));
		assertTrue(settings.isFinishing());
		SettingActivity back = Robolectric.buildActivity(SettingActivity.class).setup().get();
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("null .HomeActivity", AppTestSupport.started(back));

		// German only: one tweet of one link; "all" sends no lang, so every vine.co link is ranked
		ListView ranking = ((HomeActivity) Robolectric.buildActivity(HomeActivity.class).setup().get()).findViewById(R.id.home_tl_listview);
		shadowOf((Activity) ranking.getContext()).clickMenuItem(R.id.menu_home_update);
		// The update completes after the click returns, so the row count is polled rather than
		// read at once. The language is de here, stored by the pause above.
		AppTestSupport.waitFor(() -> ranking.getCount() == 1);
		assertEquals("@jonasweber", RankingTest.row(ranking, 0).get(3));
		Common.setLanguageSetting(context, "all");
		shadowOf((Activity) ranking.getContext()).clickMenuItem(R.id.menu_home_update);
		AppTestSupport.waitFor(() -> ranking.getCount() == 4);
		assertEquals(Arrays.asList("1.  vine.co/v/bAx7Qm2LpZ1", "+40"), RankingTest.row(ranking, 0).subList(0, 2));
	}

	@Test
	public void topAndOfficialItems() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView ranking = home.findViewById(R.id.home_tl_listview);
		// Waits for more than two rows, so that selecting position 2 lands on a row before the top
		// item resets it to 0.
		AppTestSupport.waitFor(() -> ranking.getCount() > 2);
		ranking.setSelection(2);
		shadowOf(home).clickMenuItem(R.id.menu_home_top);
		assertEquals(0, ranking.getSelectedItemPosition());

		shadowOf(home).clickMenuItem(R.id.menu_home_official);
		assertEquals(Intent.ACTION_VIEW + " " + Common.VINE_WEB_PAGE, AppTestSupport.started(home));
		assertFalse(home.isFinishing());

		// The package, its launcher activity and a MAIN/LAUNCHER filter are all registered so the
		// package manager can resolve a launcher for it. With that in place, the same menu item
		// starts that activity and finishes home.
		PackageInfo vine = new PackageInfo();
		vine.packageName = Common.VINE_APP_PACKAGE;
		vine.applicationInfo = new ApplicationInfo();
		vine.applicationInfo.packageName = Common.VINE_APP_PACKAGE;
		shadowOf(context.getPackageManager()).installPackage(vine);
		ComponentName launcher = new ComponentName(Common.VINE_APP_PACKAGE, "co.vine.android.StartActivity");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);

		shadowOf(home).clickMenuItem(R.id.menu_home_official);
		assertEquals(launcher, shadowOf(home).getNextStartedActivity().getComponent());
		assertTrue(home.isFinishing());
	}
}
