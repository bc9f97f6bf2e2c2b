/*
 * Lets a list be pulled up to 50 dp past its top or bottom: the limit is turned into pixels once
 * in the constructor and put in place of the vertical limit on every overScrollBy call, with
 * over-scrolling switched on even when the content fits.
 */
package com.dalrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that lets its content be pulled a short, bounded distance past either end.
 */
public class OverScrollListView extends ListView {
   private static final int MAX_OVER_SCROLL_DP = 50;
   private int mMaxOverScrollY;

   public OverScrollListView(Context context) {
      this(context, null);
   }

   public OverScrollListView(Context context, AttributeSet attrs) {
      this(context, attrs, android.R.attr.listViewStyle);
   }

   public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // At density 1.5 this is 75 px; the cast drops fractions, so density 1.33 gives 66, not
      // 66.5.
      mMaxOverScrollY = (int) (MAX_OVER_SCROLL_DP * context.getResources().getDisplayMetrics().density);
      setOverScrollMode(OVER_SCROLL_ALWAYS);
   }

   @Override
   protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
         int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
      // Only the vertical limit is replaced; the horizontal one passes through unchanged.
      return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
            maxOverScrollX, mMaxOverScrollY, isTouchEvent);
   }
}
