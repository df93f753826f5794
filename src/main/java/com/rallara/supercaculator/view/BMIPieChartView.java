package com.rallara.supercaculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rallara.supercaculator.activity.BMIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Half-ring BMI gauge drawn on a Canvas: the slices of the chosen standard share the upper half
 * from left to right in proportion to their values, each with its label; the standard's bounds
 * (BMIActivity.*_THRESHOLDS) stand at the joints between slices, and a pointer shows the BMI at
 * pointAngle, in degrees from the left end (0) to the right end (180).
 */
public class BMIPieChartView extends View {

    /** One band of the gauge. */
    public static class PieSlice {
        public float value;
        public String label;
        public int color;
    }

    private List<PieSlice> cakeData = new ArrayList<>();
    private String standardType = "china";
    private float pointAngle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public BMIPieChartView(Context context) {
        this(context, null);
    }

    public BMIPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStandarType(String standardType) {
        this.standardType = standardType;
        invalidate();
    }

    public void setPointAngle(float pointAngle) {
        this.pointAngle = pointAngle;
        invalidate();
    }

    public void setCakeData(List<BMIPieChartView.PieSlice> cakeData) {
        this.cakeData = cakeData;
        invalidate();
    }

    /** The bounds of the standard, one fewer than its slices. */
    private double[] thresholds() {
        switch (standardType) {
            case "WHO":
                return BMIActivity.WHO_THRESHOLDS;
            case "japan":
                return BMIActivity.JAPAN_THRESHOLDS;
            case "singapore":
                return BMIActivity.SINGAPORE_THRESHOLDS;
            default:
                return BMIActivity.CHINA_THRESHOLDS;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cakeData == null || cakeData.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float ringWidth = 28 * density;
        float textSize = 11 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() - 16 * density;
        float radius = Math.min(getWidth() / 2f, cy) - textSize * 2;
        if (radius <= ringWidth) {
            return;
        }
        float total = 0;
        for (PieSlice slice : cakeData) {
            total += slice.value;
        }
        // the ring: canvas angles run clockwise from 3 o'clock, so the upper half is 180 to 360
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        float start = 180;
        for (PieSlice slice : cakeData) {
            float sweep = slice.value / total * 180;
            paint.setColor(slice.color);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
        // slice labels inside the ring, bounds outside it at the joints
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        double[] bounds = thresholds();
        start = 180;
        for (int i = 0; i < cakeData.size(); i++) {
            PieSlice slice = cakeData.get(i);
            float sweep = slice.value / total * 180;
            double middle = Math.toRadians(start + sweep / 2);
            float labelRadius = radius - ringWidth / 2 - textSize * 1.5f;
            paint.setColor(Color.GRAY);
            canvas.drawText(slice.label, cx + (float) (labelRadius * Math.cos(middle)),
                    cy + (float) (labelRadius * Math.sin(middle)), paint);
            start += sweep;
            if (i < bounds.length && i < cakeData.size() - 1) {
                double joint = Math.toRadians(start);
                float boundRadius = radius + ringWidth / 2 + textSize;
                canvas.drawText(String.valueOf(bounds[i]), cx + (float) (boundRadius * Math.cos(joint)),
                        cy + (float) (boundRadius * Math.sin(joint)), paint);
            }
        }
        // the pointer from the centre to the inner edge of the ring
        double pointer = Math.toRadians(180 + pointAngle);
        float length = radius - ringWidth / 2 - 4 * density;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.cos(pointer)),
                cy + (float) (length * Math.sin(pointer)), paint);
        canvas.drawCircle(cx, cy, 6 * density, paint);
    }
}
