/*
 * Chart value formatter that shows each entry's value floored to a whole number, so 3.9 gives "3";
 * the entry, data set index and viewport handler are ignored.
 */
package com.tortetor.mybabyrecord;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {

        // The int cast clamps values beyond the int range to Integer.MIN_VALUE or MAX_VALUE.
        return "" + (int)Math.floor(value);
    }
}
