/*
 * Tests the date tools' three pages, each placed by host into a bare ModuleActivity so the page's
 * view can be driven on its own. Start and end times are seeded through SettingsStore under the
 * page's keys before the fragment is created. A confirmed picker writes its time back under the
 * same key. Many views are reached by raw resource ids, used as they stand. The world-time page is
 * fed a place through the activity-result path, with the place read from the worldtime.json asset.
 */
package com.rallara.supercaculator.activity.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.ModuleActivity;
import com.rallara.supercaculator.model.CountryPlace;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.AssetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date tools' pages. DateActivity itself cannot start here: its second page, TransformGreLun,
 * inflates a layout it names only by a hidden number, so each page is put in a plain module
 * activity the way the pager adds it.
 */
@RunWith(RobolectricTestRunner.class)
public class DateToolsTest {

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds the fragment into the activity's content frame with commitNow, then idles so work the
     * fragment posts while starting has run before its view is read.
     */
    private static ModuleActivity host(Fragment fragment) {
        ModuleActivity activity = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds local time with seconds and milliseconds zeroed, so it compares exactly with what the
     * pages store; months are zero-based as in Calendar, 0 being January and 11 December.
     */
    private static long time(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void dateSpaceShowsTheSpanAndFollowsThePicker() {
        // The span runs from 1 January 2024 08:00 to 15 March 2025 20:30, across the leap day of
        // 2024.
        SettingsStore.putLong("begin_date_2", time(2024, 0, 1, 8, 0));
        SettingsStore.putLong("end_date_2", time(2025, 2, 15, 20, 30));
        DateSpaceFragment fragment = new DateSpaceFragment();
        host(fragment);
        View root = fragment.getView();
        assertEquals("1年2个月14天", text(root, 0x7f090464));
        assertEquals("14个月14天", text(root, 0x7f090409));
        // 366 days of 2024 plus 31 + 28 + 14 days into 2025 give 439.
        assertEquals("439天", text(root, 0x7f0903d5));
        // 62 × 7 + 5 = 439.
        assertEquals("62周5天", text(root, 0x7f090461));
        // 439 days are 10536 hours, and 08:00 to 20:30 adds 12 h 30 min.
        assertEquals("10548小时 30分钟", text(root, 0x7f0903f7));
        // 10548 × 60 + 30 = 632910.
        assertEquals("632910分钟", text(root, 0x7f090406));
        assertEquals("315天", text(root, 0x7f090462));

        // An end a week before the start: every figure turns negative.
        root.findViewById(0x7f0902f9).performClick();
        idle();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based too: 11 is December.
        datePicker.updateDate(2023, 11, 25);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(6, 15);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(text(root, 0x7f0903e7).startsWith("2023年12月25日"));
        // The sign is written ahead of the whole span, even when years and months are zero.
        assertEquals("-0年0个月7天", text(root, 0x7f090464));
        assertEquals("-7天", text(root, 0x7f0903d5));
        assertEquals("-1周0天", text(root, 0x7f090461));
        // Going from 1 January 08:00 back to 25 December 06:15 is 7 days, 1 h 45 min, or 169 h 45
        // min in all.
        assertEquals("-169小时 45分钟", text(root, 0x7f0903f7));
        assertEquals("-5天", text(root, 0x7f090462));
        // The confirmed end time is stored under the same key that seeded it.
        assertEquals(time(2023, 11, 25, 6, 15), SettingsStore.getLong("end_date_2", 0));
    }

    @Test
    public void dateReckAddsDaysOrHoursAndClearsOnEmptyCount() {
        // Only a start is seeded; the count and unit come from the inputs below.
        SettingsStore.putLong("reck_begin_date_2", time(2024, 0, 1, 8, 0));
        DateReckFragment fragment = new DateReckFragment();
        host(fragment);
        View root = fragment.getView();
        EditText count = (EditText) root.findViewById(0x7f09010b);
        count.setText("100");
        root.findViewById(0x7f090078).performClick();
        // 100 days after 1 January 2024 is 10 April, counting 2024's 29-day February; the time of
        // day is kept.
        assertTrue(text(root, 0x7f09042d).startsWith("2024年04月10日"));
        assertTrue(text(root, 0x7f09042d).endsWith("08:00"));

        ((Spinner) root.findViewById(0x7f09035e)).setSelection(1);
        idle();
        assertEquals("间隔小时数", text(root, 0x7f0903d6));
        count.setText("-30");
        root.findViewById(0x7f090078).performClick();
        // 30 hours back from 1 January 08:00 is 31 December 02:00.
        assertTrue(text(root, 0x7f09042d).startsWith("2023年12月31日"));
        assertTrue(text(root, 0x7f09042d).endsWith("02:00"));

        // An empty count clears the result and shows a prompt in a view made visible; a lone minus
        // sign clears it too.
        count.setText("");
        root.findViewById(0x7f090078).performClick();
        assertEquals("", text(root, 0x7f09042d));
        assertEquals("请输入小时数", text(root, 0x7f0903d5));
        assertEquals(View.VISIBLE, root.findViewById(0x7f0903d5).getVisibility());
        count.setText("-");
        root.findViewById(0x7f090078).performClick();
        assertEquals("", text(root, 0x7f09042d));
    }

    @Test
    public void worldTimeShowsAPickedPlaceInItsOwnZone() {
        WorldTimeFragment fragment = new WorldTimeFragment();
        ModuleActivity activity = host(fragment);
        View root = fragment.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.world_time_empty).getVisibility());

        // The add button asks for a place through startActivityForResult; the request is captured
        // so the reply can be sent back to it.
        root.findViewById(R.id.add_place).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SelectPlaceActivity.class.getName(), request.getComponent().getClassName());
        // The place comes from the app's own asset, so the extra is an object of the type the page
        // reads back.
        List<CountryPlace> places = new Gson().fromJson(AssetUtils.readAsset(activity, "worldtime.json"),
                new TypeToken<List<CountryPlace>>() {
                }.getType());
        CountryPlace tokyo = null;
        for (CountryPlace place : places) {
            if (place.getCountry().equals("东京")) {
                tokyo = place;
            }
        }
        // Formats the expected text at Tokyo's offset, UTC+9.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 E HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
        // Taken before the reply and compared again after, so a minute change during the run does
        // not fail the check.
        String before = format.format(new Date());
        Intent result = new Intent().putExtra("country", tokyo);
        shadow.receiveResult(request, Activity.RESULT_OK, result);
        // The same place is offered a second time; the list still ends with one row, so a repeat
        // is not added.
        root.findViewById(R.id.add_place).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);

        ListView list = (ListView) root.findViewById(R.id.world_time_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("东京", text(row, android.R.id.text1));
        String shown = text(row, android.R.id.text2);
        assertTrue(shown.equals(before) || shown.equals(format.format(new Date())));
        assertEquals(View.GONE, root.findViewById(R.id.world_time_empty).getVisibility());
    }
}
