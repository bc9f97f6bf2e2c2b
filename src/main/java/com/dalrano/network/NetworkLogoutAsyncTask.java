/*
 * Calls API_URLs.logout on a background thread behind an indeterminate progress dialog. The JSON
 * reply goes to the listener set through setOnNetworkCompleteListener. The dialog is shown in
 * onPreExecute and dismissed in onPostExecute, both on the UI thread, and the task's string
 * arguments are ignored.
 */
package com.dalrano.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dalrano.util.API_URLs;
import com.dalrano.vine_gar.R;

import org.json.JSONObject;

public class NetworkLogoutAsyncTask extends AsyncTask<String, Void, JSONObject> {
	private Activity mContext;
	private ProgressDialog mProgressDialog;
	
	public interface OnNetworkLogoutCompleteListener {
		public abstract void onNetworkLogoutComplete(JSONObject result);
	}
	
	private OnNetworkLogoutCompleteListener mListener;
	public void setOnNetworkCompleteListener(OnNetworkLogoutCompleteListener l) {
		mListener = l;
	}
	
	public NetworkLogoutAsyncTask(Activity context) {
		mContext = context;
	}
	
	@Override
	protected void onPreExecute(){
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle(R.string.networking);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
	}
	
	@Override
	protected  JSONObject doInBackground(String... Url) {
		JSONObject json = null;
		// function for auth_user logout
		json = API_URLs.logout();
		
		return json;
	}
	
	@Override
	protected void onPostExecute(JSONObject result) {
		// The reply is passed on unchecked, so a null from API_URLs.logout reaches the listener as
		// null.
		if (mListener != null) {
			mListener.onNetworkLogoutComplete(result);
		}
		
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
