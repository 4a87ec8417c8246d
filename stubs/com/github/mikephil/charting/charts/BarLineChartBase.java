// Stand-in for MPAndroidChart's Chart and BarLineChartBase (v3.0.x, folded into one class): a
// View that keeps the data, axes, legend and formatters it is given and draws them plainly in
// onDraw (x labels through the x-axis formatter, y labels through the y-axis formatters, values
// through the data sets' value formatters). No touch handling, zooming or animation: the
// interaction and animation setters only store their value, and the chart is drawn at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    /** Width of a bar in x units. */
    private static final float BAR_WIDTH = 0.85f;

    protected T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private IValueFormatter mDefaultValueFormatter;

    /**
     * Only stored: nothing here ever calls it, so no selection callback fires, unlike
     * MPAndroidChart, which calls it when a value is highlighted.
     */
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mDrawGridBackground = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mScaleEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    /** Values are drawn only while the data has fewer entries than this. */
    protected int mMaxVisibleCount = 100;
    protected boolean mDrawValueAboveBar = true;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the data; data sets without a value formatter get a plain decimal one. */
    public void setData(T data) {
        mData = data;
        if (data == null) return;
        mDefaultValueFormatter = defaultValueFormatter(data);
        for (DataSet<? extends Entry> set : data.getDataSets())
            if (set.getValueFormatter() == null) set.setValueFormatter(mDefaultValueFormatter);
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** No animation here: the chart is drawn in full at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** No animation here: the chart is drawn in full at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * Draws the chart into a bitmap and writes it as "title.jpg" into the public pictures folder.
     * Returns whether the file was written.
     */
    public boolean saveToGallery(String title, int quality) {
        // Writes straight into the public pictures folder and returns the compress result, without
        // adding the image to the media store. MPAndroidChart saves under DCIM and returns whether
        // its media store insert succeeded.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable background = getBackground();
        if (background != null) background.draw(canvas);
        else canvas.drawColor(Color.WHITE);
        draw(canvas);

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, title.endsWith(".jpg") ? title : title + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return b.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Draws the data sets (bars and lines) inside the plot area. */
    protected abstract void drawData(Canvas c);

    @Override
    protected void onDraw(Canvas c) {
        mPaint.setTypeface(null);
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            c.drawText("No chart data available", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));

        float textSize = dp(10);
        float pad = dp(10);
        mPaint.setTextSize(textSize);

        float[] xValues = axisValues(mXAxis);
        float[] leftValues = axisValues(mAxisLeft);
        float[] rightValues = axisValues(mAxisRight);
        String[] xLabels = axisLabels(mXAxis, xValues);
        String[] leftLabels = axisLabels(mAxisLeft, leftValues);
        String[] rightLabels = axisLabels(mAxisRight, rightValues);

        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean xTop = mXAxis.isEnabled() && pos != XAxis.XAxisPosition.BOTTOM && pos != XAxis.XAxisPosition.BOTTOM_INSIDE;
        boolean xBottom = mXAxis.isEnabled() && pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE;

        List<List<LegendItem>> legendRows = mLegend.isEnabled() ? legendRows(getWidth() - 2 * pad) : new ArrayList<List<LegendItem>>();
        float legendLine = Math.max(dp(mLegend.getFormSize()), textSize) + dp(4);
        float legendHeight = legendRows.size() * legendLine;
        boolean legendTop = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;

        float left = pad + (mAxisLeft.isEnabled() ? widest(mAxisLeft, leftLabels) + dp(4) : 0);
        float right = getWidth() - pad - (mAxisRight.isEnabled() ? widest(mAxisRight, rightLabels) + dp(4) : 0);
        float top = pad + (xTop ? textSize + dp(4) : 0) + (legendTop ? legendHeight : 0);
        float bottom = getHeight() - pad - (xBottom ? textSize + dp(4) : 0) - (legendTop ? 0 : legendHeight);
        mContent.set(left, top, right, bottom);

        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(mContent, mPaint);
        }

        // x axis: grid lines, axis line and labels
        mPaint.setTypeface(mXAxis.getTypeface());
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xValues.length; i++) {
            float x = px(xValues[i]);
            if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) drawLine(c, x, top, x, bottom, Color.LTGRAY);
            mPaint.setColor(Color.BLACK);
            if (xBottom) c.drawText(xLabels[i], x, bottom + dp(4) + textSize, mPaint);
            if (xTop) c.drawText(xLabels[i], x, top - dp(4), mPaint);
        }
        if (xBottom) drawLine(c, left, bottom, right, bottom, Color.GRAY);
        if (xTop) drawLine(c, left, top, right, top, Color.GRAY);

        // y axes: grid lines, axis line and labels
        drawYAxis(c, mAxisLeft, leftValues, leftLabels, left, Paint.Align.RIGHT, left - dp(4));
        drawYAxis(c, mAxisRight, rightValues, rightLabels, right, Paint.Align.LEFT, right + dp(4));

        drawData(c);

        // legend
        mPaint.setTypeface(mLegend.getTypeface());
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(textSize);
        float form = dp(mLegend.getFormSize());
        float lineTop = legendTop ? pad : getHeight() - pad - legendHeight;
        for (List<LegendItem> row : legendRows) {
            float x = pad;
            float rowWidth = rowWidth(row);
            if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) x = (getWidth() - rowWidth) / 2f;
            else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) x = getWidth() - pad - rowWidth;
            float centerY = lineTop + legendLine / 2f;
            for (LegendItem item : row) {
                mPaint.setColor(item.color);
                c.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, mPaint);
                x += form + dp(mLegend.getFormToTextSpace());
                mPaint.setColor(Color.BLACK);
                c.drawText(item.label, x, centerY - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
                x += mPaint.measureText(item.label) + dp(mLegend.getXEntrySpace());
            }
            lineTop += legendLine;
        }
    }

    /** Draws the bars of each set, stack values bottom up, each value inside or above its segment. */
    protected void drawBars(Canvas c, BarData data) {
        boolean drawValues = mData.getEntryCount() < mMaxVisibleCount;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            YAxis axis = axisOf(set);
            for (BarEntry e : set.getValues()) {
                float barLeft = px(e.getX() - BAR_WIDTH / 2f);
                float barRight = px(e.getX() + BAR_WIDTH / 2f);
                float[] vals = e.getYVals();
                float positive = 0f;
                float negative = 0f;
                for (int k = 0; k < vals.length; k++) {
                    float from = vals[k] >= 0 ? positive : negative;
                    float to = from + vals[k];
                    if (vals[k] >= 0) positive = to;
                    else negative = to;
                    float segTop = Math.min(py(to, axis), py(from, axis));
                    float segBottom = Math.max(py(to, axis), py(from, axis));
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getColor(k));
                    c.drawRect(barLeft, segTop, barRight, segBottom, mPaint);
                    if (drawValues && set.isDrawValuesEnabled()) {
                        float size = dp(set.getValueTextSize());
                        float y = mDrawValueAboveBar ? segTop - dp(3) : segTop + size + dp(2);
                        drawValue(c, set, formatterOf(set).getFormattedValue(vals[k], e, i, mViewPortHandler), (barLeft + barRight) / 2f, y);
                    }
                }
            }
        }
    }

    /** Draws each set as a line through its points (straight, stepped or curved) with circles. */
    protected void drawLines(Canvas c, LineData data) {
        boolean drawValues = mData.getEntryCount() < mMaxVisibleCount;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            YAxis axis = axisOf(set);
            Path path = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = px(e.getX());
                float y = py(e.getY(), axis);
                if (j == 0) {
                    path.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(x, prevY);
                    path.lineTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                    path.lineTo(x, y);
                } else {
                    // Every mode other than stepped and linear takes control points at the middle
                    // x, the horizontal Bézier form. MPAndroidChart draws CUBIC_BEZIER with
                    // control points from neighbouring points and the set's cubic intensity.
                    float midX = (prevX + x) / 2f;
                    path.cubicTo(midX, prevY, midX, y, x, y);
                }
                prevX = x;
                prevY = y;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            c.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = px(e.getX());
                float y = py(e.getY(), axis);
                mPaint.setColor(set.getCircleColor(j));
                // Circles are drawn solid here; MPAndroidChart by default also draws a hole in the
                // middle of each circle.
                c.drawCircle(x, y, radius, mPaint);
                if (drawValues && set.isDrawValuesEnabled())
                    drawValue(c, set, formatterOf(set).getFormattedValue(e.getY(), e, i, mViewPortHandler), x, y - radius - dp(3));
            }
        }
    }

    private void drawYAxis(Canvas c, YAxis axis, float[] values, String[] labels, float lineX, Paint.Align align, float textX) {
        if (!axis.isEnabled()) return;
        mPaint.setTypeface(axis.getTypeface());
        mPaint.setTextAlign(align);
        for (int i = 0; i < values.length; i++) {
            float y = py(values[i], axis);
            if (axis.isDrawGridLinesEnabled()) drawLine(c, mContent.left, y, mContent.right, y, Color.LTGRAY);
            mPaint.setColor(Color.BLACK);
            c.drawText(labels[i], textX, y - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
        }
        drawLine(c, lineX, mContent.top, lineX, mContent.bottom, Color.GRAY);
    }

    private void drawValue(Canvas c, DataSet<? extends Entry> set, String text, float x, float y) {
        float size = mPaint.getTextSize();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(set.getValueTypeface());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setColor(set.getValueTextColor());
        c.drawText(text, x, y, mPaint);
        mPaint.setTextSize(size);
    }

    private void drawLine(Canvas c, float x1, float y1, float x2, float y2, int color) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(color);
        c.drawLine(x1, y1, x2, y2, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The axis values that get a label: labelCount evenly spaced values from minimum to maximum
     * when forced, else the multiples of a round step (at least the granularity, if enabled).
     */
    private float[] axisValues(AxisBase axis) {
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) values[i] = min + i * (max - min) / (count - 1);
            return values;
        }
        double step = roundStep((max - min) / count);
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) step = axis.getGranularity();
        double first = Math.ceil(min / step) * step;
        int n = 0;
        while (first + n * step <= max) n++;
        float[] values = new float[n];
        for (int i = 0; i < n; i++) values[i] = (float) (first + i * step);
        return values;
    }

    /** 1, 2 or 5 times a power of ten, not below the given step. */
    private static double roundStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        return (r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10) * magnitude;
    }

    /** Labels through the axis's formatter, or plain decimals when it has none. */
    private String[] axisLabels(AxisBase axis, float[] values) {
        String[] labels = new String[values.length];
        IAxisValueFormatter f = axis.getValueFormatter();
        DecimalFormat plain = null;
        if (f == null) {
            float step = values.length > 1 ? values[1] - values[0] : 1f;
            plain = decimalFormat(step < 1 ? (int) Math.ceil(-Math.log10(step)) : 0);
        }
        for (int i = 0; i < values.length; i++)
            labels[i] = f != null ? f.getFormattedValue(values[i], axis) : plain.format(values[i]);
        return labels;
    }

    private float widest(AxisBase axis, String[] labels) {
        mPaint.setTypeface(axis.getTypeface());
        float widest = 0f;
        for (String label : labels) widest = Math.max(widest, mPaint.measureText(label));
        return widest;
    }

    private static class LegendItem {
        final int color;
        final String label;

        LegendItem(int color, String label) {
            this.color = color;
            this.label = label == null ? "" : label;
        }
    }

    /** One item per data set, or one per stack value of a stacked bar set, laid out in rows. */
    private List<List<LegendItem>> legendRows(float width) {
        List<LegendItem> items = new ArrayList<>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof BarDataSet && ((BarDataSet) set).isStacked()) {
                String[] stackLabels = ((BarDataSet) set).getStackLabels();
                for (int k = 0; k < ((BarDataSet) set).getStackSize(); k++)
                    items.add(new LegendItem(set.getColor(k), k < stackLabels.length ? stackLabels[k] : null));
            } else {
                items.add(new LegendItem(set.getColor(0), set.getLabel()));
            }
        }
        mPaint.setTypeface(mLegend.getTypeface());
        List<List<LegendItem>> rows = new ArrayList<>();
        List<LegendItem> row = new ArrayList<>();
        for (LegendItem item : items) {
            row.add(item);
            boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
            boolean tooWide = mLegend.isWordWrapEnabled() && row.size() > 1 && rowWidth(row) > width;
            if (vertical || tooWide) {
                if (tooWide) row.remove(row.size() - 1);
                rows.add(row);
                row = new ArrayList<>();
                if (tooWide) row.add(item);
            }
        }
        if (!row.isEmpty()) rows.add(row);
        return rows;
    }

    private float rowWidth(List<LegendItem> row) {
        float width = 0f;
        for (LegendItem item : row)
            width += dp(mLegend.getFormSize()) + dp(mLegend.getFormToTextSpace()) + mPaint.measureText(item.label);
        return width + dp(mLegend.getXEntrySpace()) * (row.size() - 1);
    }

    private YAxis axisOf(DataSet<? extends Entry> set) {
        return set.getAxisDependency() == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    private IValueFormatter formatterOf(DataSet<? extends Entry> set) {
        return set.getValueFormatter() != null ? set.getValueFormatter() : mDefaultValueFormatter;
    }

    private float px(float x) {
        float min = mXAxis.getAxisMinimum();
        float max = mXAxis.getAxisMaximum();
        return mContent.left + (x - min) / (max - min) * mContent.width();
    }

    private float py(float y, YAxis axis) {
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        return mContent.bottom - (y - min) / (max - min) * mContent.height();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Decimals from the size of the data: fewer for large values, e.g. none from 100 up. */
    private static IValueFormatter defaultValueFormatter(ChartData<?> data) {
        float reference = data.getEntryCount() < 2
                ? Math.max(Math.abs(data.getYMin()), Math.abs(data.getYMax()))
                : Math.abs(data.getYMax() - data.getYMin());
        int digits = reference > 0 && !Float.isInfinite(reference)
                ? Math.max(0, (int) Math.ceil(-Math.log10(reference)) + 2) : 0;
        final DecimalFormat format = decimalFormat(digits);
        return new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return format.format(value);
            }
        };
    }

    private static DecimalFormat decimalFormat(int digits) {
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (digits > 0) pattern.append('.');
        for (int i = 0; i < digits; i++) pattern.append('0');
        return new DecimalFormat(pattern.toString());
    }
}
