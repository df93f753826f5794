/*
 * Follows the currency list's trend button into the chart screen. It checks the pair, the current
 * rate and the plotted series for the month and day ranges, and again after swapping the pair.
 * Rates come from the server rule, and chart data arrives in the background. Every read of the
 * points therefore first waits for the chart to show and the loading text to hide. The values
 * checked are EUR per CNY near 0.92 / 7.1 and, after the swap, its reciprocal.
 */
package com.rallara.supercaculator.activity.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.ReplacementServerRule;
import com.rallara.supercaculator.view.SmoothLineChartEquallySpaced;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/** Rate history: a chosen currency's trend button opens its chart against the base currency. */
@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

    /**
     * Supplies the rate data for this class in place of the live service.
     */
    @Rule
    public ReplacementServerRule server = new ReplacementServerRule();

    /**
     * Waits for the chart to show and the loading label to hide, then reads the chart's private
     * data field by reflection, as the view offers no getter for its plotted values.
     */
    private static float[] loadedPoints(final ChartActivity activity) throws Exception {
        final SmoothLineChartEquallySpaced chart = (SmoothLineChartEquallySpaced) activity.findViewById(R.id.chart);
        ReplacementServerRule.waitFor(() -> chart.getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.tv_loading_chart).getVisibility() == View.GONE);
        Field data = SmoothLineChartEquallySpaced.class.getDeclaredField("data");
        data.setAccessible(true);
        return (float[]) data.get(chart);
    }

    private static String text(ChartActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePairsRateOverThePickedRange() throws Exception {
        CurrencyActivity currency = Robolectric.buildActivity(CurrencyActivity.class, new Intent()).setup().get();
        ListView list = (ListView) currency.findViewById(R.id.lv_optional);
        // The trend button of the second chosen row starts the chart; the started intent is
        // replayed into a new ChartActivity.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ib_primary_click).performClick();
        Intent intent = Shadows.shadowOf(currency).getNextStartedActivity();
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();

        assertEquals("汇率走势", activity.getTitle().toString());
        assertEquals("CNY", text(activity, R.id.tv_currency_code_from));
        assertEquals("EUR", text(activity, R.id.tv_currency_code_to));
        // 0.92 / 7.1 is about 0.12958, shown to four places as 0.1296.
        assertEquals("0.1296", text(activity, R.id.tv_exchange_rate));
        // a month of daily closes, ending near today's rate
        float[] points = loadedPoints(activity);
        assertEquals(30, points.length);
        // The last of the 30 points is the newest, so it lies near the current rate.
        assertEquals(0.92 / 7.1, points[29], 0.005);

        // one day: a close every 15 minutes
        activity.findViewById(R.id.rg_day).performClick();
        points = loadedPoints(activity);
        // 24 hours at four closes an hour gives 96 points.
        assertEquals(96, points.length);
        assertEquals(0.92 / 7.1, points[95], 0.001);

        // swapping turns the pair round: the rate and the chart become reciprocals
        activity.findViewById(R.id.imageView2).performClick();
        assertEquals("EUR", text(activity, R.id.tv_currency_code_from));
        // 7.1 / 0.92 is about 7.7174.
        assertEquals("7.7174", text(activity, R.id.tv_exchange_rate));
        points = loadedPoints(activity);
        assertEquals(96, points.length);
        assertEquals(7.1 / 0.92, points[95], 0.05);
        // Every swapped point lies between 7 and 8.5, so the whole series was inverted, not just
        // the last value.
        for (float point : points) {
            assertTrue(point > 7 && point < 8.5);
        }
    }
}
