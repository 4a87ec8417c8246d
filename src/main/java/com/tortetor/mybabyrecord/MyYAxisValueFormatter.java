/*
 * Y-axis formatter that labels each value with its floor as a whole number, so 12.7 gives "12" and
 * -0.2 gives "-1".
 */
package com.tortetor.mybabyrecord;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyYAxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        return "" + (int)Math.floor(value);
    }
}
