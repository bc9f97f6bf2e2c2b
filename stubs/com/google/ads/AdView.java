/*
 * Stand-in for the ad service's banner view (its SDK is not served): a view that layouts can
 * hold. It shows no ads and makes no network calls.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

   public AdView(Context context) {
      super(context);
   }

   public AdView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void loadAd(AdRequest request) {
   }

   public void destroy() {
   }
}
