package com.dalrano.vine_gar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrano.util.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiStandIn;
import twitter4j.auth.AccessToken;

/** Shared by the tests: the API stand-in, a stored token, and waiting for the app's tasks. */
public class AppTestSupport {

	static void startStandIn() throws Exception {
		ApiStandIn.start();
	}

	/** Stores a token the stand-in issued, as a finished log-in does. */
	static void storeIssuedToken(Context context) {
		Common.setTwitterAccessToken(context, new AccessToken(ApiStandIn.issueAccessToken(), "secret"));
	}

	/** A signed-in user who searches tweets in one language, with the stand-in running. */
	static void signIn(Context context, String language) throws Exception {
		startStandIn();
		storeIssuedToken(context);
		Common.setLanguageSetting(context, language);
	}

	/** The next activity started: its action and its class or data. */
	static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getAction() + " " + (intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString());
	}

	/** Runs the main looper until the condition holds, while the tasks work in the background. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** The texts a person sees on a screen, in order. */
	static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
