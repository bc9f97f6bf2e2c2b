/*
 * Carries one ranked vine link: the carrying tweet's author image URL, name, screen name and text,
 * the link itself and its summed score, with toJSON turning it into one JSON object.
 */
package com.dalrano.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ranked vine link with the tweet that first carried it; toJSON gives the keys that
 * TmpVineTweetSave.restore reads back.
 */
public class TwitterRanking {
   private String imageURL;
   private String name;
   private String screenName;
   private String tweet;
   private String url;
   private int score;

   public String getImageURL() {
      return imageURL;
   }
   public void setImageURL(String imageURL) {
      this.imageURL = imageURL;
   }
   public String getName() {
      return name;
   }
   public void setName(String name) {
      this.name = name;
   }
   public String getScreenName() {
      return screenName;
   }
   public void setScreenName(String screenName) {
      this.screenName = screenName;
   }
   public String getTweet() {
      return tweet;
   }
   public void setTweet(String tweet) {
      this.tweet = tweet;
   }
   public String getUrl() {
      return url;
   }
   public void setUrl(String url) {
      this.url = url;
   }
   public int getScore() {
      return score;
   }
   public void setScore(int score) {
      this.score = score;
   }

   /**
    * Each field goes under a key of the same name; the score stays a number, so a row shown as
    * "+21" stores 21, and org.json leaves out any key whose value is null.
    */
   public JSONObject toJSON() throws JSONException {
      JSONObject json = new JSONObject();
      json.put("imageURL", imageURL);
      json.put("name", name);
      json.put("screenName", screenName);
      json.put("tweet", tweet);
      json.put("score", score);
      json.put("url", url);
      return json;
   }
}
