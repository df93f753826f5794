/*
 * Covers the start screen, SplashActivity, and the home grid in MainActivity, with the server rule
 * running. The start is launched with main or view intents, and the next started activity shows
 * where it routed. On a fresh store it asks for consent, then seeds the tool list and opens home;
 * once consent is stored, it opens a deep-link or module screen directly. The home test reads the
 * grid page by page against the Sort order in the database, then changes the order or theme and
 * sends the local broadcasts that make the grid reload.
 */
package com.rallara.supercaculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.ReplacementServerRule;
import com.rallara.supercaculator.activity.basic.CalculatorActivity;
import com.rallara.supercaculator.activity.mortgage.MCAtivity;
import com.rallara.supercaculator.activity.record.RecordActivity;
import com.rallara.supercaculator.activity.unit.TemperatureActivity;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Sort;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.view.GridButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The start (consent, first-start data, routing) and the home grid. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    static {
        // Set in a static block so the property is in place before the rule or any test of the
        // class runs.
        System.setProperty("replacement.flaggedChannels", "official");
    }

    @Rule
    public ReplacementServerRule server = new ReplacementServerRule();

    /**
     * Class name of the next activity the given one started, or null if none; each call takes that
     * intent off the shadow's queue.
     */
    private static String started(android.app.Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Builds the start screen to resumed and runs posted main-thread work, where the consent
     * dialog or the routing happens.
     */
    private static SplashActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void firstStartAsksConsentFillsTheGridAndOpensHome() throws Exception {
        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        dialog.findViewById(R.id.tv_dialog_permission_yes).performClick();
        // Advances the main looper by five seconds so delayed steps after consent run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), started(splash));
        List<Sort> sorts = DatabaseManager.getInstance().getSortStore().listSorts();
        // First start seeds 30 tools, and the last one has a fixed name.
        assertEquals(30, sorts.size());
        assertEquals("购车计算", sorts.get(29).getName());
        // key_is_state is set by work that finishes later, so the test polls until it is true.
        ReplacementServerRule.waitFor(() -> SettingsStore.getBoolean("key_is_state", false));
    }

    @Test
    public void adPathGoesOnWithNoAd() throws Exception {
        // With key_is_state and key_is_old_user2 already true, consent still leads to home after a
        // single idle, without the five-second advance.
        SettingsStore.putBoolean("key_is_state", true);
        SettingsStore.putBoolean("key_is_old_user2", true);
        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_permission_yes).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void declineLeaves() {
        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_permission_no).performClick();
        // Declining finishes the start screen and starts nothing.
        assertTrue(splash.isFinishing());
        assertEquals(null, started(splash));
    }

    @Test
    public void viewLinksAndStartModuleRoute() {
        // Consent is already stored, so no dialog is shown and the routing happens on launch.
        SettingsStore.putInt("key_show_personal_information_dialog", 1);
        // The path of each view link picks the screen: fromrecord, fromcalculator and frommortage
        // open the record, calculator and mortgage screens.
        SplashActivity fromRecord = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("supercaculator://open/fromrecord")));
        assertEquals(RecordActivity.class.getName(), started(fromRecord));
        SplashActivity fromCalculator = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("supercaculator://open/fromcalculator")));
        assertEquals(CalculatorActivity.class.getName(), started(fromCalculator));
        SplashActivity fromMortgage = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("supercaculator://open/frommortage")));
        assertEquals(MCAtivity.class.getName(), started(fromMortgage));

        // A stored module value of 4 makes a plain main launch open the mortgage screen.
        SettingsStore.putInt("key_set_module_ver_5", 4);
        SplashActivity module = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(MCAtivity.class.getName(), started(module));
    }

    /** The titles of the home grid read row by row, page after page, as many as there are tools. */
    private static void assertGridInSortOrder(MainActivity home) {
        ((ViewPager) home.findViewById(R.id.main_pager)).setCurrentItem(1);
        // Switching to page 1 and idling makes the pager create the pages on both sides, with the
        // default offscreen limit of one, so buttons on all three pages can be found.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<Sort> sorts = DatabaseManager.getInstance().getSortStore().listSorts();
        int[] firstButtons = {R.id.page_one_button_1, R.id.page_two_button_1, R.id.page_three_button_1};
        int place = 0;
        for (int first : firstButtons) {
            // Each page is the grandparent of its first button: the button sits in a row, and the
            // row in the page.
            ViewGroup page = (ViewGroup) home.findViewById(first).getParent().getParent();
            for (int row = 0; row < page.getChildCount(); row++) {
                ViewGroup buttons = (ViewGroup) page.getChildAt(row);
                // place counts across all pages; buttons beyond the tool count are skipped, and
                // the check after the loops ensures every tool got a button.
                for (int i = 0; i < buttons.getChildCount() && place < sorts.size(); i++, place++) {
                    assertEquals("place " + place, sorts.get(place).getName(),
                            ((TextView) buttons.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
                }
            }
        }
        assertEquals(sorts.size(), place);
    }

    @Test
    public void homeGridOpensToolsFollowsPagesAndReloads() {
        SettingsStore.putInt("key_show_personal_information_dialog", 1);
        launch(new Intent(Intent.ACTION_MAIN));
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(
                MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity home = controller.get();
        assertGridInSortOrder(home);
        // In the default order, button 4 on page two holds the temperature tool.
        GridButton temperature = home.findViewById(R.id.page_two_button_4);
        assertEquals("温度换算", ((TextView) temperature.findViewById(R.id.tv_title)).getText().toString());
        temperature.performClick();
        assertEquals(TemperatureActivity.class.getName(), started(home));
        // The default theme shows main_logo.
        assertEquals(R.drawable.main_logo, Shadows.shadowOf(((ImageView) home.findViewById(R.id.main_logo_2)).getDrawable()).getCreatedFromResId());

        List<Sort> sorts = DatabaseManager.getInstance().getSortStore().listSorts();
        Sort first = sorts.get(0);
        // A sort id of 99 places the first tool after all others, so after the reload it sits on
        // the last button of page three.
        first.setSortid(99);
        DatabaseManager.getInstance().getSortStore().saveSort(first);
        // This broadcast makes home reload the grid from the database.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("functionsortchange"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        GridButton last = home.findViewById(R.id.page_three_button_6);
        assertEquals("计算器", ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
        assertGridInSortOrder(home);

        // Theme 6 plus a changeTheme broadcast swaps the logo to main_logo_1, and the grid must
        // still follow the sort order.
        SettingsStore.putInt("key_set_theme", 6);
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("changeTheme"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.main_logo_1, Shadows.shadowOf(((ImageView) controller.get().findViewById(R.id.main_logo_2)).getDrawable()).getCreatedFromResId());
        assertGridInSortOrder(controller.get());
        // With dark mode on, another changeTheme still leaves the grid in sort order.
        SettingsStore.putBoolean("key_back_mode", true);
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("changeTheme"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertGridInSortOrder(controller.get());
        // Runs home through pause, stop and destroy after the reloads.
        controller.pause().stop().destroy();
    }
}
