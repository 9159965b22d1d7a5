// Stand-in for MPAndroidChart's PieChart (not served): keeps its data and its centre text with the
// text's colour (black until set) and size (12dp until set). Draws one slice per entry, clockwise
// from the top, in the data set's colours and sized by its share of the sum of the values, then a
// white hole of half the radius with the centre text in it (made smaller if it is wider than the
// hole), and the description below the pie. Labels, values, the legend and highlights are not
// drawn; the rotation setting is not kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {

    private String centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSizeDp = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(String text) {
        centerText = text == null ? "" : text;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSizeDp = sizeDp;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - descriptionHeight();
        float radius = Math.min(width, height) / 2;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2, cy = getPaddingTop() + height / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (getData() != null) {
            PieDataSet set = getData().getDataSet();
            float sum = 0;
            for (Entry entry : set.getYVals()) {
                sum += entry.getVal();
            }
            float angle = 270;
            for (int i = 0; sum > 0 && i < set.getYVals().size(); i++) {
                float sweep = set.getYVals().get(i).getVal() / sum * 360;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, paint);
                angle += sweep;
            }
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius / 2, paint);
        paint.setColor(centerTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(centerTextSizeDp * getResources().getDisplayMetrics().density);
        float textWidth = paint.measureText(centerText);
        if (textWidth > radius * 0.95f) {
            paint.setTextSize(paint.getTextSize() * radius * 0.95f / textWidth);
        }
        canvas.drawText(centerText, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
