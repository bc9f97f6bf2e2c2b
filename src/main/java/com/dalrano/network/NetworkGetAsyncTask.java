/*
 * Runs API_URLs.logout on a background thread while an indeterminate progress dialog covers the
 * activity. The JSON reply then goes to the registered listener on the UI thread. The dialog is
 * created in onPreExecute, so the task must be started from the UI thread through execute. The
 * listener is called before the dialog is dismissed.
 */
package com.dalrano.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dalrano.util.API_URLs;
import com.dalrano.vine_gar.R;

import org.json.JSONObject;

public class NetworkGetAsyncTask extends AsyncTask<String, Void, JSONObject> {
   private Activity mContext;
   private ProgressDialog mProgressDialog;
   
   public interface OnNetworkGetCompleteListener {
      public abstract void onNetworkGetComplete(JSONObject result);
   }
   
   private OnNetworkGetCompleteListener mListener;
   public void setOnNetworkGetCompleteListener(OnNetworkGetCompleteListener l) {
      mListener = l;
   }
   
   public NetworkGetAsyncTask(Activity context) {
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
      // The string arguments passed to execute are not read, so the same call is made whatever
      // they hold.
      json = API_URLs.logout();
      return json;
   }
   
   @Override
   protected void onPostExecute(JSONObject result) {
      if (mListener != null) {
         mListener.onNetworkGetComplete(result);
      }
      
      if (mProgressDialog != null) {
         mProgressDialog.dismiss();
      }
   }
}
