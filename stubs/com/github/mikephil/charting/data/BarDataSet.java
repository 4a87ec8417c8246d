// Stand-in for MPAndroidChart's BarDataSet: bar entries, one colour and legend label per stack
// value. Its y range runs from the most negative stack sum to the largest positive one.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private String[] mStackLabels = new String[] { "Stack" };

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    public String[] getStackLabels() {
        return mStackLabels;
    }

    /** The largest number of values in one entry. */
    public int getStackSize() {
        int size = 1;
        for (BarEntry e : mValues) size = Math.max(size, e.getYVals().length);
        return size;
    }

    public boolean isStacked() {
        return getStackSize() > 1;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : mValues) {
            float negative = 0f;
            for (float v : e.getYVals()) if (v < 0) negative += v;
            min = Math.min(min, negative);
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mValues) {
            float positive = 0f;
            for (float v : e.getYVals()) if (v > 0) positive += v;
            max = Math.max(max, positive);
        }
        return max;
    }
}
