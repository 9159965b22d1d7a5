// Stand-in for MPAndroidChart's ViewPortHandler (not served): the chart's drawing area, unused here.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
