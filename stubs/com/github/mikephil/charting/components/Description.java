// Stand-in for MPAndroidChart's Description: the chart's description label. The app only turns
// it off, and the stand-in charts draw no description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
