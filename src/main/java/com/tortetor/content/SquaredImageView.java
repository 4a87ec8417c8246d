/*
 * An image view that measures normally and then sets its height to the measured width, so it lays
 * out square, for example 300 by 300 when given a width of 300.
 */
package com.tortetor.content;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public final class SquaredImageView extends AppCompatImageView {

  public SquaredImageView(final Context context) {
    super(context);
  }

  public SquaredImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
  }
}
