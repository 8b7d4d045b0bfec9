// Stand-in for MPAndroidChart's PieChart (not served by the registry): keeps the data it is given and
// draws each slice as a plain arc in its colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private PieData data;
    private int holeColor;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored in this stub; MPAndroidChart keeps the description and draws its text on the chart.
     */
    public void setDescription(Description description) {
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public Legend getLegend() {
        return legend;
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Drops the data; the chart draws nothing until new data is set. */
    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the wedges and the hole are drawn here, with none of the slice labels, legend or
        // no-data text that MPAndroidChart draws.
        if (data == null || data.getDataSet().getYValueSum() <= 0) return;
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float start = -90, sum = data.getDataSet().getYValueSum();
        for (int i = 0; i < data.getDataSet().getEntryCount(); i++) {
            PieEntry entry = data.getDataSet().getEntryForIndex(i);
            float sweep = 360 * entry.getValue() / sum;
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawArc(bounds, start, sweep, true, paint);
            start += sweep;
        }
        paint.setColor(holeColor);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 4, paint);
    }
}
