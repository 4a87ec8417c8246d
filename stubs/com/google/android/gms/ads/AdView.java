// Stand-in for Google Mobile Ads' AdView: no ad server here; once loadAd is called the view
// shows a plain light grey box of the ad size with the word "Ad" in it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Sizes itself from the ad size and paints a placeholder once loadAd runs.
 */
public class AdView extends View {

    private AdSize mAdSize;
    private String mAdUnitId;
    private boolean mLoaded;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        requestLayout();
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    /**
     * Ignores the request and checks nothing, while the Mobile Ads library throws if the ad size
     * or ad unit id is unset.
     */
    public void loadAd(AdRequest adRequest) {
        mLoaded = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = mAdSize == null ? 0 : Math.round(mAdSize.getWidth() * density);
        int h = mAdSize == null ? 0 : Math.round(mAdSize.getHeight() * density);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mLoaded) return;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(224, 224, 224));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(Color.rgb(80, 80, 80));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(getHeight() / 2f);
        canvas.drawText("Ad", getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
    }
}
