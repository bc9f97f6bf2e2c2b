/*
 * Searches Twitter for recent tweets matching the joined query words and keeps only those whose
 * first link points to vine.co. Each distinct Vine URL is ranked by a score built from retweets,
 * follower counts and how often it was posted. The search and ranking run in doInBackground.
 * onPostExecute runs on the UI thread, reports any saved TwitterException through Common, then
 * hands the listener the sorted list, or null after a failure. errorFlag and exception carry the
 * failure from the background step to the UI step.
 */
package com.dalrano.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.dalrano.model.TwitterRanking;
import com.dalrano.util.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.URLEntity;

public class TwitterTimeLineAsyncTask extends AsyncTask<String, Void, List<TwitterRanking>> {
   private Activity mActivity;
   private Twitter mTwitter;
   private TwitterException exception;
   private boolean errorFlag = false;
   
   public interface OnTimeLineCompleteListener {
      public abstract void onTimeLineComplete(List<TwitterRanking> result);
   }
   
   private OnTimeLineCompleteListener mListener;
   public void setOnTimeLineCompleteListener(OnTimeLineCompleteListener l) {
      mListener = l;
   }
   
   public TwitterTimeLineAsyncTask(Activity activity, Twitter twitter) {
      mActivity = activity;
      mTwitter = twitter;
   }
   
   @Override
   protected List<TwitterRanking> doInBackground(String... textQuerys) {
      try {
         errorFlag = false;
         StringBuilder builder = new StringBuilder();
         for (int i = 0; i < textQuerys.length - 1; i++) {
            builder.append(textQuerys[i]).append(" ");
         }
         // Joins the arguments with single spaces, so ("vine", "cat") becomes "vine cat". At least
         // one argument is needed, since none makes the index -1 and that exception is not caught.
         String textQuery = builder.append(textQuerys[textQuerys.length - 1]).toString();
         String lang = Common.getLanguageSetting(mActivity);
         
         Query query = new Query();
         query.setQuery(textQuery);
         // The setting "all" means no language filter is set on the query.
         if (!lang.equals("all")) {
            query.setLang(lang);
         }
         // Asks for up to 100 of the most recent tweets in one page, and only this single page is
         // ranked.
         query.setCount(100);
         query.setResultType("recent");
         QueryResult result = mTwitter.search(query);
         return ranking(result.getTweets());
      } catch (TwitterException e) {
         // The failure is stored rather than reported here, because onPostExecute shows it on the
         // UI thread.
         exception = e;
         errorFlag = true;
         e.printStackTrace();
      }
      return null;
   }
   
   @Override
   protected void onPostExecute(List<TwitterRanking> result) {
      if (errorFlag) {
         Common.onTwitterAccessErrorCheck(mActivity, exception);
      }
      if (mListener != null) {
         mListener.onTimeLineComplete(result);
      }
   }
   
   private List<TwitterRanking> ranking(List<twitter4j.Status> status) {
      return removeRepetition(status);
   }
   
   private List<TwitterRanking> removeRepetition(List<twitter4j.Status> status) {
      List<TwitterRanking> list = new ArrayList<TwitterRanking>();
      
      Map<String, Integer> rep = new HashMap<String, Integer>();
      int follower = 0;
      int score = 0;
      for (int i = 0; i < status.size(); i++) {
         String url;
         twitter4j.Status st = status.get(i);
         try {
            // Tweets with no URL entity throw on index 0 and are skipped before score or follower
            // are updated. The score is retweets plus one, divided by six in integer math, so 11
            // retweets give 2 and 4 give 0.
            url = st.getURLEntities()[0].getExpandedURL();
            score = (int)((st.getRetweetCount() + 1L) / 6L);
            // Log of followers truncated, e.g. 1000 followers gives 6; zero followers give 0 like one.
            follower = (int) Math.log(Math.max(1, st.getUser().getFollowersCount()));
         } catch (ArrayIndexOutOfBoundsException e) {
            continue;
         }
         if (url.startsWith("https://vine.co/")) {
            if (rep.get(url) == null) {
               if (url != null) {
                  // The first post of a URL scores score + 1 + follower, e.g. 11 retweets and 1000
                  // followers give 2 + 1 + 6 = 9. The row keeps this first tweet's author and
                  // text.
                  rep.put(url, score + 1 + follower);
                  TwitterRanking mTwitterRanking = new TwitterRanking();
                  mTwitterRanking.setImageURL(st.getUser().getProfileImageURL());
                  mTwitterRanking.setName(st.getUser().getName());
                  mTwitterRanking.setScreenName(st.getUser().getScreenName());
                  mTwitterRanking.setTweet(openShortURL(st));
                  mTwitterRanking.setUrl(url);
                  // This is a placeholder, and the final total from rep is written after the loop.
                  mTwitterRanking.setScore(1);
                  list.add(mTwitterRanking);
               }
            } else {
               // Each repeat adds score + follower + 2, so a repeat with no retweets and one
               // follower adds 2, taking 9 to 11.
               rep.put(url, rep.get(url) + score + follower + 2);
            }
         }  
      }
      
      for (int i = 0; i < list.size(); i++) {
         list.get(i).setScore(rep.get(list.get(i).getUrl()));
      }
      Collections.sort(list, new ScoreComparator());
      return list;
   }
   
   private String openShortURL(twitter4j.Status status) {
      // Replaces each short link in the text with its expanded URL. The short URL is compiled as a
      // regular expression, so replaceAll swaps every match in the tweet.
      String tweet = status.getText();
      URLEntity[] url_e_list = status.getURLEntities();
      for (URLEntity url_e : url_e_list) {
         String ex_url = url_e.getExpandedURL();
         String tco = url_e.getURL();
         Pattern p = Pattern.compile(tco);
         Matcher m = p.matcher(tweet);
         tweet = m.replaceAll(ex_url);
      }
      return tweet;
   }
   
   class ScoreComparator implements Comparator<TwitterRanking>{
      // 後に並び替え
      @Override
      public int compare(TwitterRanking s, TwitterRanking t){
         // Sorts descending by score.
         return Integer.compare(t.getScore(), s.getScore());
      }
   }
}
