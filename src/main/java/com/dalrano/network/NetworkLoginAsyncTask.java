/*
 * Sends login form fields to API_URLs.login on a background thread and shows an indeterminate
 * progress dialog meanwhile. The JSON reply goes to the listener on the UI thread. The listener is
 * called before the dialog is dismissed, and if no listener is set the reply is dropped.
 */
package com.dalrano.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dalrano.util.API_URLs;
import com.dalrano.vine_gar.R;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class NetworkLoginAsyncTask extends AsyncTask<List<NameValuePair>, Void, JSONObject> {
	private Activity mContext;
	private ProgressDialog mProgressDialog;
	
	public interface OnNetworkCompleteListener {
		public abstract void onNetworkComplete(JSONObject result);
	}
	
	private OnNetworkCompleteListener mListener;
	public void setOnNetworkCompleteListener(OnNetworkCompleteListener l) {
		mListener = l;
	}
	
	public NetworkLoginAsyncTask(Activity context) {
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
	protected  JSONObject doInBackground(List<NameValuePair>... objValuePairs) {
		// Only the first list passed to execute is sent, and at least one must be given or the
		// index throws.
		JSONObject json = null;
		// function for auth_user login
		json = API_URLs.login(objValuePairs[0]);
		
		return json;
	}
	
	@Override
	protected void onPostExecute(JSONObject result) {
		if (mListener != null) {
			mListener.onNetworkComplete(result);
		}
		
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
