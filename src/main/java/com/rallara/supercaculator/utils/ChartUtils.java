/*
 * Styles and fills an MPAndroidChart PieChart. setupChart sets the look and turns off touch
 * interaction, and populatePieChart wraps the given entries and colors in a dataset with
 * percentage labels, attaches it and starts the animation through animateChart. Call setupChart
 * first, since the PercentFormatter used in populatePieChart pairs with the percent mode it turns
 * on.
 */
package com.rallara.supercaculator.utils;

import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

public class ChartUtils {

    public static void setupChart(PieChart chart){
        Float f1 = new Float(5.0F);

        // Slice values become percentages of the total, which the PercentFormatter then prints
        // with a % sign.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5.0F, 10.0F, f1, 5.0F);
        chart.setDragDecelerationFrictionCoef(0.95F);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(58.0F);
        chart.setTransparentCircleRadius(58.0F);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0.0F);
        // true ^ true is false, so both rotation by touch and tap highlighting are turned off.
        chart.setRotationEnabled(true ^ true);
        chart.setHighlightPerTapEnabled(true ^ true);
        chart.getLegend().setEnabled(false);
    }

    public static void animateChart(PieChart chart){
        // The Y animation runs for 1000 ms; invalidate asks the view to redraw with its current
        // data.
        chart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        chart.invalidate();
    }

    public static void populatePieChart(PieChart chart, ArrayList<PieEntry> entries, ArrayList<Integer> colors){
        Float f1 = new Float(0.5F);
        Float f2 = new Float(1.0F);
        Float f3 = new Float(5.0F);

        PieDataSet pieDataSet = new PieDataSet(entries, "Election Results");
        // false ^ true is true, so entry icons are drawn, shifted by the (0, 1) offset set below.
        pieDataSet.setDrawIcons(false ^ true);
        pieDataSet.setSliceSpace(f1);
        pieDataSet.setIconsOffset(new com.github.mikephil.charting.utils.MPPointF(0.0F, f2));
        pieDataSet.setSelectionShift(f3);

        // Colors are applied to slices in order and reused by index modulo the list size when
        // there are more entries than colors.
        pieDataSet.setColors(colors);

        Float f4 = new Float(11.0F);

        com.github.mikephil.charting.data.PieData pieData = new com.github.mikephil.charting.data.PieData(pieDataSet);
        pieData.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        pieData.setValueTextSize(f4);
        pieData.setValueTextColor(Color.WHITE);

        chart.setData(pieData);
        // Clears any slice highlight left from earlier data.
        chart.highlightValues(null);
        animateChart(chart);
    }

}
