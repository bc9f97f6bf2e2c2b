/*
 * Fills each row of a list of twitter4j statuses: getView takes the Status at the row's position,
 * writes its author's name, @-prefixed screen name and text into three TextViews, and hands the
 * author's profile image URL to a SmartImageView.
 */
package com.dalrano.list_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.dalrano.vine_gar.R;

import java.util.List;

import twitter4j.Status;

/**
 * Array adapter over tweets; each row shows author, tweet text and profile icon.
 */
public class ReTweetAdapter extends ArrayAdapter<Status> {
   private LayoutInflater mInflater;
   public ReTweetAdapter(Context context, int rid, List<Status> objects) {
      super(context, rid, objects);
      mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }
   
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Only a missing row is inflated; a row handed back for reuse has every field below
      // rewritten, so it keeps nothing from its last status.
      if (convertView == null) {
         convertView = mInflater.inflate(R.layout.view_vine_rttimeline, null);
      }
      Status status = getItem(position);
      TextView name = (TextView) convertView.findViewById(R.id.name);
      name.setText(status.getUser().getName());
      TextView screen_name = (TextView) convertView.findViewById(R.id.screen_name);
      // A screen name "bob" is shown as "@bob".
      screen_name.setText("@" + status.getUser().getScreenName());
      TextView text = (TextView) convertView.findViewById(R.id.text);
      text.setText(status.getText());
      
      SmartImageView icon = (SmartImageView)convertView.findViewById(R.id.icon);
      icon.setImageUrl(status.getUser().getProfileImageURL());
      
      return convertView;
   }
}
