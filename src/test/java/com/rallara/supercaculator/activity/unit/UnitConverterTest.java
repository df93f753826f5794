/*
 * Opens each converter screen with an explicit Intent. The tests type on the popup number pad that
 * a tap on the value opens, and read every unit's row from the RecyclerView. Picking a row makes
 * that unit the source. The chosen source unit is kept when the screen is opened again, while the
 * value starts over at 1.
 */
package com.rallara.supercaculator.activity.unit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallara.supercaculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.LinkedHashMap;
import java.util.Map;

/** The converter screens as the home grid opens them: type on the pad, read every unit's row. */
@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest {

    /**
     * Builds and fully starts the screen the same way the home grid does, with an explicit Intent
     * to that class.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Taps the value and presses the pad keys; returns the pad so more keys can follow. */
    private static PopupWindow type(Activity activity, int... keys) {
        // A tap on the input area opens the pad as a PopupWindow, which is then fetched as the
        // application's latest popup.
        activity.findViewById(R.id.input_layout).performClick();
        PopupWindow pad = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        press(pad, keys);
        return pad;
    }

    /**
     * Presses each key by id, in order, inside the pad's own view tree, not the activity's.
     */
    private static void press(PopupWindow pad, int... keys) {
        for (int key : keys) {
            pad.getContentView().findViewById(key).performClick();
        }
    }

    /** Unit name to shown value, for every row of the list. */
    private static Map<String, String> rows(Activity activity, int listId) {
        // A RecyclerView creates row children only after measure and layout. Laying it out 10000
        // px tall makes every row a child, and the LinkedHashMap keeps the list order.
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.unitDesc)).getText().toString(),
                    ((TextView) row.findViewById(R.id.unitValue)).getText().toString());
        }
        return rows;
    }

    private static void pick(Activity activity, int listId, String unitName) {
        RecyclerView list = activity.findViewById(listId);
        // Called only for its layout pass, so that the children exist before the search.
        rows(activity, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.unitDesc)).getText().toString().equals(unitName)) {
                row.performClick();
                return;
            }
        }
        // Fails when no laid-out row has that unit name.
        throw new AssertionError("no row " + unitName);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void typedLengthShowsInEveryUnit() {
        LengthActivity length = open(LengthActivity.class);
        assertEquals("1", text(length, R.id.value));
        // The keys replace the starting 1, giving 25 m: 0.025 km, 2,500 cm with grouping, and 25 /
        // 0.0254 inches.
        type(length, R.id.key_2, R.id.key_5);
        Map<String, String> rows = rows(length, R.id.recycler_view);
        assertEquals("0.025", rows.get("千米"));
        assertEquals("2,500", rows.get("厘米"));
        assertEquals("984.251968504", rows.get("英寸"));
    }

    @Test
    public void chosenUnitBecomesTheSourceAndIsRemembered() {
        LengthActivity length = open(LengthActivity.class);
        type(length, R.id.key_2, R.id.key_5);
        // The typed 25 stays as the value and km becomes the source, so every row is recomputed
        // from 25 km.
        pick(length, R.id.recycler_view, "千米");
        assertEquals("千米", text(length, R.id.desc));
        // km to cm goes through the metre: both formulas chained
        assertEquals("25,000", rows(length, R.id.recycler_view).get("米"));
        assertEquals("2,500,000", rows(length, R.id.recycler_view).get("厘米"));

        // A new instance of the screen keeps km as the source but starts from 1, so it shows 1,000
        // m.
        LengthActivity again = open(LengthActivity.class);
        assertEquals("千米", text(again, R.id.desc));
        assertEquals("1,000", rows(again, R.id.recycler_view).get("米"));
    }

    @Test
    public void temperaturePadTakesSignAndDelete() {
        TemperatureActivity temperature = open(TemperatureActivity.class);
        // The sign key pressed after the digits negates them, giving -40. At -40, Celsius and
        // Fahrenheit agree, and kelvin is -40 + 273.15 = 233.15.
        PopupWindow pad = type(temperature, R.id.key_4, R.id.key_0, R.id.key_negative);
        assertEquals("-40", text(temperature, R.id.input_text));
        assertEquals("-40", rows(temperature, R.id.rv_gridview).get("华氏度"));
        assertEquals("233.15", rows(temperature, R.id.rv_gridview).get("开尔文"));
        // Delete removes the last digit, leaving -4, which is -4 × 1.8 + 32 = 24.8 in Fahrenheit.
        press(pad, R.id.key_delete);
        assertEquals("24.8", rows(temperature, R.id.rv_gridview).get("华氏度"));

        // from Fahrenheit, through Celsius
        pick(temperature, R.id.rv_gridview, "华氏度");
        // Clear, then 212 in Fahrenheit, gives (212 - 32) / 1.8 = 100 and 373.15 kelvin.
        press(pad, R.id.key_clear, R.id.key_2, R.id.key_1, R.id.key_2);
        assertEquals("100", rows(temperature, R.id.rv_gridview).get("摄氏度"));
        assertEquals("373.15", rows(temperature, R.id.rv_gridview).get("开尔文"));
    }

    @Test
    public void picosecondsUnder10000AreTooSmallForDaysWeeksYears() {
        TimeActivity time = open(TimeActivity.class);
        pick(time, R.id.recycler_view, "皮秒");
        // With the starting value in picoseconds, the day and year rows show the too-small message
        // instead of a number.
        assertEquals("数值太小超出范围", rows(time, R.id.recycler_view).get("天"));
        assertEquals("数值太小超出范围", rows(time, R.id.recycler_view).get("年"));
        type(time, R.id.key_5, R.id.key_0, R.id.key_0, R.id.key_0, R.id.key_0);
        // 50000 ps is 5 × 10^-8 s. The day row now shows 0 rather than the message.
        assertEquals("0.00000005", rows(time, R.id.recycler_view).get("秒"));
        assertEquals("0", rows(time, R.id.recycler_view).get("天"));
    }

    @Test
    public void decibelMilliwattsUseLogAndPower() {
        PowerActivity power = open(PowerActivity.class);
        assertEquals("30", rows(power, R.id.recycler_view).get("分贝毫瓦"));
        // Typing 0 as the source has no logarithm, so the dBm row shows the out-of-range text.
        PopupWindow pad = type(power, R.id.key_0);
        assertEquals("超出范围", rows(power, R.id.recycler_view).get("分贝毫瓦"));

        pick(power, R.id.recycler_view, "分贝毫瓦");
        // With dBm as the source, 0 dBm is 10^(0/10) mW, which is 0.001 W.
        assertEquals("0.001", rows(power, R.id.recycler_view).get("瓦"));
        // a trailing dot shows but the list keeps the last whole number; a second dot is dropped
        press(pad, R.id.key_3, R.id.key_dot, R.id.key_dot);
        assertEquals("3.", text(power, R.id.value));
        // The list uses 3 dBm, 10^0.3 mW, which is 0.0019952623 W.
        assertEquals("0.0019952623", rows(power, R.id.recycler_view).get("瓦"));
        press(pad, R.id.key_5);
        // 3.5 dBm is 10^0.35 mW, which is 0.0022387211 W.
        assertEquals("0.0022387211", rows(power, R.id.recycler_view).get("瓦"));
    }
}
