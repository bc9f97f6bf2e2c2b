/*
 * Binds each TwitterRanking in the list to a row inflated from view_timeline, filling in the rank,
 * URL, score, author names, tweet text and profile icon. getView reuses a recycled row when the
 * list passes one and inflates a new one otherwise. Every field is set on each call, so no text
 * from an earlier position stays in a reused row.
 */
package com.dalrano.list_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.dalrano.model.TwitterRanking;
import com.dalrano.vine_gar.R;

import java.util.List;

public class TweetAdapter extends ArrayAdapter<TwitterRanking> {
   private LayoutInflater mInflater;
   private Context mContext;
   public TweetAdapter(Context context, int rid, List<TwitterRanking> objects) {
      super(context, rid, objects);
      mContext = context;
      mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }
   
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         // With a null parent, the layout params set on the root of the XML layout are not applied
         // to the new row.
         convertView = mInflater.inflate(R.layout.view_timeline, null);
      }
      TwitterRanking twitterRanking = getItem(position);
      TextView url = (TextView) convertView.findViewById(R.id.url);
      url.setText((position + 1) + ". " + twitterRanking.getUrl().replaceAll("https://", " "));
      TextView score = (TextView) convertView.findViewById(R.id.score);
      score.setText("+" + twitterRanking.getScore());
      TextView name = (TextView) convertView.findViewById(R.id.name);
      name.setText(twitterRanking.getName());
      TextView screen_name = (TextView) convertView.findViewById(R.id.screen_name);
      screen_name.setText("@" + twitterRanking.getScreenName());
      TextView text = (TextView) convertView.findViewById(R.id.text);
      text.setText(twitterRanking.getTweet());
      
      SmartImageView icon = (SmartImageView)convertView.findViewById(R.id.icon);
      icon.setImageUrl(twitterRanking.getImageURL());
      
      return convertView;
   }
}
