/*
 * Robolectric tests of the age calculator. Each test seeds the birthday through SettingsStore
 * under key_age_solar_calendar before building the activity, so onCreate reads it. Expected values
 * are computed with java.time from today's date, so they hold on any day the tests run. The
 * birthday picker dialog opens from the birthday view; its indicator switches to the lunar
 * calendar, and the gac view holds the number pickers. The last test calls getConstellation and
 * DateUtils.formatChineseDate directly.
 */
package com.rallara.supercaculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AgeCalActivityTest {

    private static String text(AgeCalActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the birthday picker, shows it in the lunar calendar when asked, and returns it. */
    private static ViewGroup openPicker(AgeCalActivity activity, boolean lunar) {
        // The click opens the picker as a new dialog, which ShadowDialog then returns as the
        // latest one.
        activity.findViewById(R.id.birthday).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (lunar) {
            ((ViewGroup) dialog.findViewById(R.id.indicator)).getChildAt(1).performClick();
        }
        // The returned gac group holds the wheels, with the year picker as its first child.
        return (ViewGroup) dialog.findViewById(R.id.gac);
    }

    @Test
    public void solarThenLunarBirthdayGiveAgeAndNextBirthday() {
        SettingsStore.putString("key_age_solar_calendar", "1990年05月01日");
        AgeCalActivity activity = Robolectric.buildActivity(AgeCalActivity.class, new Intent()).setup().get();
        LocalDate born = LocalDate.of(1990, 5, 1);
        // Period splits the age into whole years, months and days. For example, on 2024-07-15 the
        // result is 34 years, 2 months and 14 days.
        Period age = Period.between(born, LocalDate.now());
        long days = ChronoUnit.DAYS.between(born, LocalDate.now());
        assertEquals("公历：1990年05月01日", text(activity, R.id.left_up_text));
        assertEquals("" + age.getYears(), text(activity, R.id.age));
        assertEquals(age.getMonths() + "个月" + age.getDays() + "天", text(activity, R.id.monthsAndDays));
        assertEquals("马", text(activity, R.id.zodiac));
        assertEquals("金牛座", text(activity, R.id.constellation));
        // The total months are years*12 plus the remaining months, so 34 years and 2 months give
        // 410.
        assertEquals("" + (age.getYears() * 12 + age.getMonths()), text(activity, R.id.months));
        assertEquals("" + days, text(activity, R.id.daysLived));
        // Hours lived are days lived times 24.
        assertEquals("" + days * 24, text(activity, R.id.hours));
        // The next birthday is this year's date, moved on a year only if it has already passed. On
        // the birthday itself isBefore is false, so the expected text counts 0 days.
        LocalDate next = born.withYear(LocalDate.now().getYear());
        if (next.isBefore(LocalDate.now())) {
            next = next.plusYears(1);
        }
        assertEquals("还有" + ChronoUnit.DAYS.between(LocalDate.now(), next) + "天", text(activity, R.id.days));
        assertTrue(text(activity, R.id.publicCal).startsWith("公历：" + next.getYear() + "年05月01日"));

        // The same day read as a lunar birthday: 1990-05-01 is lunar 四月初七.
        openPicker(activity, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_button).performClick();
        assertEquals("农历：1990年四月初七", text(activity, R.id.left_up_text));
        assertTrue(text(activity, R.id.publicCal).matches("农历：\\d{4}年四月初七"));
        assertTrue(text(activity, R.id.lunarCal).startsWith("(公历："));
        // Confirming a lunar birthday stores key_age_is_gongli as false.
        assertEquals(false, SettingsStore.getBoolean("key_age_is_gongli", true));
    }

    @Test
    public void futureBirthdayIsRefused() {
        SettingsStore.putString("key_age_solar_calendar", "1990年05月01日");
        AgeCalActivity activity = Robolectric.buildActivity(AgeCalActivity.class, new Intent()).setup().get();
        ViewGroup picker = openPicker(activity, false);
        NumberPicker year = (NumberPicker) picker.getChildAt(0);
        int future = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // setValue does not call the change listener, so the next line calls onValueChange on the
        // picker group by hand, with 1990 as the old year and next year as the new one.
        year.setValue(future);
        ((NumberPicker.OnValueChangeListener) picker).onValueChange(year, 1990, future);
        ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_button).performClick();
        assertEquals("不能输入未来生日！", ShadowToast.getTextOfLatestToast());
        // After the refusal, the shown birthday is still the seeded solar date.
        assertEquals("公历：1990年05月01日", text(activity, R.id.left_up_text));
    }

    @Test
    public void starSignsAndLunarNamesFollowTheirCutOvers() {
        AgeCalActivity activity = Robolectric.buildActivity(AgeCalActivity.class, new Intent()).setup().get();
        // Checks each side of a cut-over: Jan 19 and 20 split Capricorn from Aquarius, Mar 20 and
        // 21 split Pisces from Aries, and Dec 22 is already Capricorn.
        assertEquals("摩羯座", activity.getConstellation(1, 19));
        assertEquals("水瓶座", activity.getConstellation(1, 20));
        assertEquals("双鱼座", activity.getConstellation(3, 20));
        assertEquals("白羊座", activity.getConstellation(3, 21));
        assertEquals("摩羯座", activity.getConstellation(12, 22));
        // A leap month and the twentieth day of a lunar month.
        Calendar leap = new cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar(2023, 2, 22);
        // The formatter is expected to mark a leap month with 闰 and to write the first day as 初一.
        assertEquals("2023年闰二月初一", DateUtils.formatChineseDate(leap, false));
        Calendar twentieth = new cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar(2024, 1, 29);
        // The twentieth day is expected as 二十.
        assertEquals("2024年一月二十", DateUtils.formatChineseDate(twentieth, false));
    }
}
