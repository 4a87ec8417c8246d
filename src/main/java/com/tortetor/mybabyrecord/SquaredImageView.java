package com.tortetor.mybabyrecord;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An general-purpose {@link ImageView} class that sizes dynamically for perfect squares always
 * determined by its width.
 */
public final class SquaredImageView extends ImageView {

    public SquaredImageView(final Context context) {
        super(context);
    }

    public SquaredImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always produces a square sized by width, whatever the height spec says. For example, a
     * measured width of 300 px gives a 300 × 300 view.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Runs first so that getMeasuredWidth has a value to copy into the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(),getMeasuredWidth());
    }
}
