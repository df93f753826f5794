/*
 * Draws a smoothed line chart of float values spaced evenly across the width, with a filled area
 * under the curve and a touch cursor showing the value and time of the point under the finger.
 * setData stores the values and widens their min/max range, draw maps each value to a point and
 * joins the points with cubic Bézier segments, and dispatchTouchEvent turns the touch x into
 * selectedIndex and toggles the cursor. draw reads the list from setTimeStamps with the same index
 * as the data, so the list must hold at least as many entries whenever the cursor shows.
 */
package com.rallara.supercaculator.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.DateUtils;
import com.rallara.supercaculator.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SmoothLineChartEquallySpaced extends View {

    private final float baseSpacing;
    private final float strokeWidth;
    private final float padding;
    private final Paint paint;
    private final Path path;

    private boolean touching = false;
    private float touchX = 0;
    private float cursorWidth;
    private int valueTextSize;
    private int timeTextSize;
    private int selectedIndex = 0;

    private float[] data;
    private List<Long> timeStamps;
    private float maxValue, minValue;
    private Bitmap cursorBitmap;

    public SmoothLineChartEquallySpaced(Context context) {
        this(context, null, 0);
    }

    public SmoothLineChartEquallySpaced(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothLineChartEquallySpaced(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // All sizes scale with screen density; at density 3, spacing and padding are 6px, the
        // stroke 12px, the value text 42px and the time text 36px.
        baseSpacing = 2 * density;
        strokeWidth = 4 * density;
        padding = baseSpacing;

        cursorWidth = baseSpacing;
        valueTextSize = (int) (14 * density);
        timeTextSize = (int) (12 * density);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);

        path = new Path();

        cursorBitmap = ImageUtils.loadBitmap(getContext(),
                R.mipmap.ic_cursor);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {

        int action = motionEvent.getAction();
        touchX = motionEvent.getX();

        // The touch x maps proportionally onto the data and is then clamped: with width 300, 10
        // values and x 145, ratio 0.483 gives index 4, while a finger dragged past either edge
        // selects the first or last value.
        float ratio = touchX / getWidth();
        selectedIndex = (int) (ratio * data.length);
        if (selectedIndex >= data.length) {
            selectedIndex = data.length - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                touching = true;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                touching = true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                invalidate();
                break;
        }

        // Every event is consumed, so the chart keeps receiving the rest of a gesture;
        // ACTION_OUTSIDE leaves the cursor state unchanged.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (data == null || data.length == 0) {
            return;
        }

        int dataLength = data.length;
        float height = getMeasuredHeight() - padding * 2;
        float width = getMeasuredWidth();
        float newOriginX = padding;
        // With one value the divisor falls back to 2 and the lone point sits at the left padding;
        // a zero range likewise uses 2 vertically, so flat data lies on the bottom edge instead of
        // dividing by zero.
        float newMultiplierX = (width - 2 * padding)
                / (data.length > 1 ? data.length - 1 : 2);
        float multiplierY = maxValue - minValue > 0 ? maxValue - minValue : 2;
        path.reset();
        List<PointF> points = new ArrayList<PointF>(dataLength);
        for (int i = 0; i < dataLength; i++) {
            // Y is inverted because canvas y grows downward: the minimum lands at padding +
            // height, the bottom, and the maximum at padding, the top.
            points.add(new PointF(newOriginX + (i * newMultiplierX), padding
                    + height - ((data[i] - minValue) * height / multiplierY)));
        }
        paint.setStrokeWidth(strokeWidth);

        path.moveTo(points.get(0).x, points.get(0).y);

        float preControlPointDiff_x = 0;
        float preControlPointDiff_y = 0;

        for (int i = 1; i < dataLength; i++) {
            PointF pointF_i = points.get(i);
            PointF pointF_preIndex = points.get(i - 1);

            float control_pre_x = pointF_preIndex.x;
            float control_pre_y = pointF_preIndex.y;

            int nextIndex = i + 1;

            // The last point has no successor, so it stands in for one and its tangent follows the
            // final segment's direction.
            if (nextIndex >= dataLength) {
                nextIndex = i;
            }

            PointF pointF_nextIndex = points.get(nextIndex);
            // The end control point of each segment is pulled back from point i along the
            // direction from point i-1 to point i+1 by a tenth of their distance (half times k).
            // The next segment's start control point reuses that offset on the other side of point
            // i, so the tangents match and the joints stay smooth.
            float k = 0.2f;
            float control_next_diff_x = (pointF_nextIndex.x - pointF_preIndex.x) / 2 * k;
            float control_next_diff_y = (pointF_nextIndex.y - pointF_preIndex.y) / 2 * k;

            float control_x_i = pointF_i.x - control_next_diff_x;
            float control_y_i = pointF_i.y - control_next_diff_y;

            float[] pts = new float[]{control_pre_x + preControlPointDiff_x,
                    control_pre_y + preControlPointDiff_y, control_x_i,
                    control_y_i, pointF_i.x, pointF_i.y};

            path.cubicTo(pts[0], pts[1], pts[2], pts[3], pts[4], pts[5]);

            preControlPointDiff_x = control_next_diff_x;
            preControlPointDiff_y = control_next_diff_y;

        }
        // draw curve
        paint.setColor(0xffcccccc);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        // draw mask
        if (dataLength > 0) {
            // The fill reuses the curve path, extending it down to the baseline at the last x and
            // back to the first x, then closing it, so the area under the curve is painted after
            // the stroke.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffececec);
            path.lineTo(points.get(dataLength - 1).x, padding + height);
            path.lineTo(points.get(0).x, padding + height);
            path.close();
            canvas.drawPath(path, paint);
        }

        if (touching) {
            // draw cursor
            paint.setColor(0x8fcccccc);
            paint.setStrokeWidth(cursorWidth);
            canvas.drawLine(touchX, getHeight() / 4, touchX + 2,
                    getHeight() * 3 / 4, paint);

            // draw cursor bg
            int left = (int) (touchX - cursorBitmap.getWidth() / 2);
            int top = getHeight() / 4 - cursorBitmap.getHeight() - 10;
            // The bubble bitmap is centered on the touch x, clamped to stay inside the view's
            // width, and drawn 10px above the top of the cursor line, which spans the middle half
            // of the height.
            if (left < 0) {
                left = 0;
            }
            if (left > getWidth() - cursorBitmap.getWidth()) {
                left = getWidth() - cursorBitmap.getWidth();
            }
            canvas.drawBitmap(cursorBitmap, left, getHeight() / 4
                    - cursorBitmap.getHeight() - 10, paint);

            // draw Text
            paint.setColor(0xffffffff);
            paint.setTextSize(valueTextSize);
            String text = "" + data[selectedIndex];
            canvas.drawText(text, left + 20, top + 20 + valueTextSize, paint);
            paint.setTextSize(timeTextSize);
            // Each stored timestamp is multiplied by 1000 before formatting.
            text = DateUtils.formatTimestamp(timeStamps.get(selectedIndex) * 1000);
            canvas.drawText(text, left + 20, top + 30 + valueTextSize * 2, paint);
        }

    }

    public void setData(float[] data) {
        this.data = data;
        if (data != null && data.length > 0) {
            maxValue = data[0];
            minValue = data[0];
            for (float aData : data) {
                if (aData > maxValue) {
                    maxValue = aData;
                }
                if (aData < minValue) {
                    minValue = aData;
                }
            }
            // widen the value range so the curve does not touch the edges
            float diffDownAndUp = (maxValue - minValue) / data.length;
            // The span is divided and then multiplied by the length, so each bound moves out by
            // the full original span: values {1, 3} give span 2 and a range of -1 to 5, which
            // keeps the data in the middle third of the height.
            maxValue += data.length * diffDownAndUp;
            minValue -= data.length * diffDownAndUp;
        }
        invalidate();
    }

    public void setTimeStamps(List<Long> timeStamps) {
        this.timeStamps = timeStamps;
    }
}
