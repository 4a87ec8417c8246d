// Stand-in for MPAndroidChart's YAxis: a left or right value axis. Without a custom minimum or
// maximum it leaves 10% of the data's range free below and above.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float space = Math.abs(dataMax - dataMin) / 10f;
        super.calculate(dataMin - space, dataMax + space);
    }
}
