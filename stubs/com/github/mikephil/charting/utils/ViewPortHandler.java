// Stand-in for MPAndroidChart's ViewPortHandler: here only the type passed to value formatters;
// the stand-in charts do no zooming or panning, so it holds nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
