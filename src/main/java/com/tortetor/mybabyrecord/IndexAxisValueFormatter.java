/*
 * Axis formatter that labels a chart axis value with the string at that index in an array.
 */
package com.tortetor.mybabyrecord;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Collection;

public class IndexAxisValueFormatter implements IAxisValueFormatter
{

    /**
     * the array of string labels to be used for the chart
     */
    private String[] mValues = new String[] {};

    private int mValueCount = 0;

    public IndexAxisValueFormatter()
    {

    }


    public IndexAxisValueFormatter(Collection<String> values)
    {
        if (values != null)
            setValues(values.toArray(new String[values.size()]));
    }

    public IndexAxisValueFormatter(String[] values)
    {
        if (values != null) setValues(values);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // A value gets a label only when rounding and truncation give the same in-range index. For
        // example, 2.3 shows label 2, but 2.7 (rounds to 3, truncates to 2) and any value past the
        // last label show an empty string.
        int index = Math.round(value);

        if (index < 0 || index >= mValueCount || index != (int)value)
            return "";

        return mValues[index];
    }

    public String[] getValues() {
        return mValues;
    }

    /**
     * A null array becomes an empty one. The array is kept, not copied, and the count is taken
     * from it at this point.
     */
    public void setValues(String[] values) {
        if (values == null)
            values = new String[]{};

        this.mValues = values;
        this.mValueCount = values.length;
    }

}
