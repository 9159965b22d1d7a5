// Stand-in for MPAndroidChart's Chart base class (not served): keeps its data, description and
// legend, calls the value-selected listener, and draws the description (black, 12dp, centred at
// the bottom); the subclass draws its data above it. The legend is kept but not drawn; highlights
// are not kept and nothing is animated.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    private String description = "";
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    private final Paint descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        descriptionPaint.setColor(Color.BLACK);
        descriptionPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        descriptionPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public String getDescription() {
        return description;
    }

    /** The height the description takes at the bottom, a margin included; 0 without one. */
    float descriptionHeight() {
        return description.isEmpty() ? 0 : descriptionPaint.getFontSpacing() * 1.5f;
    }

    /** Draws the description centred at the bottom, inside the padding. */
    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        canvas.drawText(description, x, getHeight() - getPaddingBottom() - descriptionPaint.descent(), descriptionPaint);
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** Does not tell the listener; highlights are not kept, so the chart is only redrawn. */
    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    /**
     * Selects the entry at xIndex in data set dataSetIndex, as a tap on it would, and tells the
     * listener. An index with no entry clears the selection and calls onNothingSelected.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        Entry entry = null;
        if (data != null && xIndex >= 0 && dataSetIndex >= 0 && dataSetIndex < data.getDataSetCount()) {
            DataSet<?> set = data.getDataSetByIndex(dataSetIndex);
            entry = set.getEntryForXIndex(xIndex);
        }
        if (entry == null) {
            highlightValues(null);
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
            return;
        }
        Highlight high = new Highlight(xIndex, dataSetIndex);
        highlightValues(new Highlight[]{high});
        if (selectionListener != null) {
            selectionListener.onValueSelected(entry, dataSetIndex, high);
        }
    }

    /** There is nothing to animate: the chart is only redrawn. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }
}
