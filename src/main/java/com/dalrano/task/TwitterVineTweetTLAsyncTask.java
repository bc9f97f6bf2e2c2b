package com.dalrano.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.dalrano.util.Common;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TwitterVineTweetTLAsyncTask extends AsyncTask<String, Void, List<twitter4j.Status>> {
   private Activity mActivity;
   private Twitter mTwitter;
   private TwitterException exception;
   private boolean errorFlag = false;
   
   public interface OnVineTimeLineCompleteListener {
      public abstract void onVineTimeLineComplete(List<twitter4j.Status> result);
   }
   
   private OnVineTimeLineCompleteListener mListener;
   public void setOnVineTimeLineCompleteListener(OnVineTimeLineCompleteListener l) {
      mListener = l;
   }
   
   public TwitterVineTweetTLAsyncTask(Activity activity, Twitter twitter) {
      mActivity = activity;
      mTwitter = twitter;
   }
   
   @Override
   protected List<twitter4j.Status> doInBackground(String... textQuerys) {
      try {
         errorFlag = false;
         StringBuilder builder = new StringBuilder();
         for (int i = 0; i < textQuerys.length - 1; i++) {
            builder.append(textQuerys[i]).append(" ");
         }
         // Words are joined with single spaces, and with no arguments the index -1 throws outside
         // the catch.
         String textQuery = builder.append(textQuerys[textQuerys.length - 1]).toString();
         String lang = Common.getLanguageSetting(mActivity);
         
         Query query = new Query();
         query.setQuery(textQuery);
         if (!lang.equals("all")) {
            query.setLang(lang);
         }
         // No count is set, so the search returns the library's default page size.
         query.setResultType("recent");
         QueryResult result = mTwitter.search(query);
         return result.getTweets();
      } catch (TwitterException e) {
         errorFlag = true;
         exception = e;
         e.printStackTrace();
      }
      return null;
   }
   
   @Override
   protected void onPostExecute(List<twitter4j.Status> result) {
      List<twitter4j.Status> list =  new ArrayList<twitter4j.Status>();
      // result is null when the search failed
      if (result != null) {
         for(int i = 0; i < result.size(); i++) {
            String expanded_url;
            try {
               // Tweets without any URL entity throw on index 0 and are skipped. Only the first
               // link is tested, so a Vine link in a later position is not kept.
               expanded_url = result.get(i).getURLEntities()[0].getExpandedURL();
            } catch (ArrayIndexOutOfBoundsException e) {continue;}
            if(expanded_url.startsWith("https://vine.co/")){
               list.add(result.get(i));
            }
         }
      }
      if (errorFlag) {
         Common.onTwitterAccessErrorCheck(mActivity, exception);
      }
      if (mListener != null) {
         mListener.onVineTimeLineComplete(list);
      }
   }
}
