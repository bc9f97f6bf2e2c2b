/*
 * Logs in with the credentials from getTestAccount as soon as the screen opens and prints the
 * response. The JSON is indented four spaces, and "Error" is shown when Network.jsonSuccessChecker
 * rejects the response or formatting throws. HomeActivity opens this screen from its MENU_DEBUG
 * item.
 */
package com.dalrano.vine_gar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.dalrano.model.LoginModel;
import com.dalrano.network.Network;
import com.dalrano.network.NetworkLoginAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LogViewerActivity extends Activity {
	
	// context
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logviewer);
		
		mContext = getApplicationContext();
		initLayout();
	}
	
	private void initLayout() {
		// login text view
		TextView logView = (TextView) findViewById(R.id.log_text);
		
		// get test account
		LoginModel test = getTestAccount();
		
		// post test account
		List<NameValuePair> objValuePairs = new ArrayList<NameValuePair>();
		// The login form uses the parameter names "username" and "password".
		objValuePairs.add(new BasicNameValuePair("username", test.getId()));
		objValuePairs.add(new BasicNameValuePair("password", test.getPassword()));
		
		NetworkLoginAsyncTask mNetworkLoginAsyncTask = new NetworkLoginAsyncTask(LogViewerActivity.this);
		mNetworkLoginAsyncTask.execute(objValuePairs);
		// The callback replaces the view's text only once the task completes.
		mNetworkLoginAsyncTask.setOnNetworkCompleteListener(new NetworkLoginAsyncTask.OnNetworkCompleteListener() {
			@Override
			public void onNetworkComplete(final JSONObject result) {
				if (Network.jsonSuccessChecker(result)) {
					try {
						// toString(4) indents nested JSON four spaces and can throw JSONException.
						logView.setText(result.toString(4));
					} catch (JSONException e) {
						logView.setText("Error");
						e.printStackTrace();
					}
				} else {
					logView.setText("Error");
				}
			}
		});
	}

	//XXX:Test account
	private LoginModel getTestAccount() {
		// Builds the account from fixed literals with saving switched off, so every visit posts
		// the same credentials.
		LoginModel mLoginModel = new LoginModel();
		mLoginModel.setId("YOUR_VINEACCOUNT_HERE");
		mLoginModel.setPassword("YOUR_VINEPASSWORD_HERE");
		mLoginModel.setSaveDataFlag(false);
		return mLoginModel;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates R.menu.main, not a log-viewer-specific menu.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
