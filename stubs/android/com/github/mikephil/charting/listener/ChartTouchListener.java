// Stand-in for MPAndroidChart's ChartTouchListener (not served): a touch listener bound to a chart.
package com.github.mikephil.charting.listener;

import android.view.View;

import com.github.mikephil.charting.charts.Chart;

public abstract class ChartTouchListener<T extends Chart<?>> implements View.OnTouchListener {

    protected final T mChart;

    public ChartTouchListener(T chart) {
        this.mChart = chart;
    }
}
