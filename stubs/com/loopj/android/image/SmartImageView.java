/*
 * Stand-in for the image-loading view library (not served): an ImageView that loads the image at
 * a URL off the main thread and shows it, and stays empty when the load fails.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SmartImageView extends ImageView {

   public SmartImageView(Context context) {
      super(context);
   }

   public SmartImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setImageUrl(final String url) {
      setImageDrawable(null);
      new Thread(new Runnable() {
         public void run() {
            try (InputStream in = new URL(url).openStream()) {
               final Bitmap bitmap = BitmapFactory.decodeStream(in);
               if (bitmap != null) {
                  post(new Runnable() {
                     public void run() {
                        setImageBitmap(bitmap);
                     }
                  });
               }
            } catch (Exception e) {
               // the view stays empty
            }
         }
      }).start();
   }
}
