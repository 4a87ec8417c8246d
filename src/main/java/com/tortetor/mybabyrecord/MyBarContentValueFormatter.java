/*
 * Axis formatter that labels each value with its floor as a whole number, so 3.9 gives "3" and
 * -0.5 gives "-1".
 */
package com.tortetor.mybabyrecord;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyBarContentValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyBarContentValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        return "" + (int)Math.floor(value);
    }
}
