// Stand-in for MPAndroidChart's BarEntry: a (possibly stacked) bar; its y is the sum of its
// values, and the values themselves are kept for the stack.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry extends Entry {

    private final float[] mYVals;

    public BarEntry(float x, float[] vals, Drawable icon) {
        super(x, sum(vals), icon);
        mYVals = vals;
    }

    public float[] getYVals() {
        return mYVals;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float v : vals) sum += v;
        return sum;
    }
}
