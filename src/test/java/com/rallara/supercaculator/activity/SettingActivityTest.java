/*
 * Exercises the settings screen and the screens its rows open. It checks the SettingsStore keys
 * each choice writes and the local broadcasts, changeTheme and functionsortchange, that tell other
 * screens to reload. Broadcasts are caught by listen into a per-test list. Screens that restart
 * themselves are followed by building their next started intent into a new activity. The
 * order-editor test reaches into ItemTouchHelper by reflection to drive a drag without touch
 * events, then reads back the saved Sort order from the database.
 */
package com.rallara.supercaculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Sort;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The settings screen as the home grid's menu opens it, its rows and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Intents caught by the receivers that listen registers; each test instance gets a new list,
     * so counts start at zero.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    /**
     * Builds an activity from an explicit intent for its class and runs it through setup to the
     * resumed state.
     */
    private <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Registers a LocalBroadcastManager receiver for one action; it adds every intent it receives
     * to broadcasts.
     */
    private void listen(String action) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(action));
    }

    /**
     * Runs all queued main-thread work, such as delivering local broadcasts and laying out
     * dialogs.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that checks the view itself before its children, returns the first match
     * of the type, or null if none. It is used to reach the RecyclerView inside the order dialog
     * without knowing its id.
     */
    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settingsStoreTheValuesTheCalculatorsRead() {
        SettingActivity setting = start(SettingActivity.class);
        // Labels on a fresh store: automatic decimals and medium font size.
        assertEquals("自动", ((TextView) setting.findViewById(R.id.tv_decimal_count)).getText().toString());
        assertEquals("中", ((TextView) setting.findViewById(R.id.tv_font_size)).getText().toString());
        setting.findViewById(R.id.rl_set_decimal).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking list item 3 stores 3 under key_set_decimal_count3 and updates the label to
        // match.
        items.performItemClick(items.getChildAt(3), 3, 3);
        assertEquals(3, SettingsStore.getInt("key_set_decimal_count3", 0));
        assertEquals("3位", ((TextView) setting.findViewById(R.id.tv_decimal_count)).getText().toString());
        setting.findViewById(R.id.rl_set_moduel).performClick();
        items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the module list stores 1 under key_set_module_ver_5 and shows that module's
        // name.
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertEquals(1, SettingsStore.getInt("key_set_module_ver_5", 0));
        assertEquals("计算器", ((TextView) setting.findViewById(R.id.tv_module)).getText().toString());

        // key_sci_num 1 is on; showMusic and showVibrator are on at 0 and off at 1.
        assertTrue(((CheckBox) setting.findViewById(R.id.cb_sound)).isChecked());
        // The sound box starts checked because showMusic is unset and read as 0; one tap on the
        // sci row stores 1, and one tap on the sound row stores 1 under showMusic and unchecks the
        // box.
        setting.findViewById(R.id.rl_sci_num).performClick();
        setting.findViewById(R.id.rl_sound).performClick();
        assertEquals(1, SettingsStore.getInt("key_sci_num", 0));
        assertEquals(1, SettingsStore.getInt("showMusic", 0));
        assertFalse(((CheckBox) setting.findViewById(R.id.cb_sound)).isChecked());
        // A second tap writes 0; the read default of 1 proves that the value was actually written.
        setting.findViewById(R.id.rl_sound).performClick();
        assertEquals(0, SettingsStore.getInt("showMusic", 1));
        // Written directly, then read by a freshly built screen, which shows that the checkbox
        // takes its state from the store when the screen is created.
        SettingsStore.putInt("showVibrator", 1);
        assertFalse(((CheckBox) start(SettingActivity.class).findViewById(R.id.cb_vibrator)).isChecked());
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity setting = start(SettingActivity.class);
        // rows and screens are parallel arrays: a click on rows[i] must start screens[i].
        int[] rows = {R.id.rl_skin, R.id.rl_night, R.id.rl_use_guide, R.id.rl_my_own, R.id.rl_personality,
                R.id.rl_personality_info, R.id.rl_personality_third_sdk, R.id.rl_privacy, R.id.rl_agreement};
        Class<?>[] screens = {SkinActivity.class, NightAcitivty.class, UseGuideActivity.class, MyWorksActivity.class,
                PersonalityActivity.class, PersonalityInfoActivity.class, PersonalityThirdSdkActivity.class,
                PrivacyActivity.class, UserAgreenmentActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            Intent intent = Shadows.shadowOf(setting).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each started intent is also built into its screen, to check that the screen sets up
            // and has a non-empty title.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup().get();
            assertTrue(screen.getTitle().length() > 0);
        }
        // Backup and restore has its own test (BackUpActivityTest); here only the screen it starts.
        setting.findViewById(R.id.rl_backup).performClick();
        assertEquals("com.rallara.supercaculator.activity.BackUpActivity",
                Shadows.shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The works list shows the five entries; a tap hands the package to the market.
        MyWorksActivity works = start(MyWorksActivity.class);
        ListView list = works.findViewById(R.id.list_view);
        assertEquals(5, list.getAdapter().getCount());
        // Position 1 is expected to start a market details intent for one package; no item view is
        // passed.
        list.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.acme.days",
                Shadows.shadowOf(works).getNextStartedActivity().getDataString());
        // The personalised recommendation switch is stored.
        PersonalityActivity personality = start(PersonalityActivity.class);
        ((CheckBox) personality.findViewById(R.id.personal_check_box)).performClick();
        // One click on the unchecked box stores true under key_personality.
        assertTrue(SettingsStore.getBoolean("key_personality", false));
    }

    @Test
    public void skinChoiceIsStoredBroadcastAndTaken() {
        // Registered before any tap so the theme broadcast is caught.
        listen("changeTheme");
        // Dark mode is turned on first to show that picking a theme turns it off.
        SettingsStore.putBoolean("key_back_mode", true);
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.rl_skin).performClick();
        // The skin screen is started for a result; the request code is kept to hand the result
        // back to the settings screen at the end.
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(setting).getNextStartedActivityForResult();
        Intent skinIntent = forResult.intent;
        // visible() attaches the window so the RecyclerView lays out its children and getChildAt
        // returns tiles.
        SkinActivity skin = Robolectric.buildActivity(SkinActivity.class, skinIntent).setup().visible().get();
        RecyclerView themes = skin.findViewById(R.id.theme_list);
        assertEquals(7, themes.getAdapter().getItemCount());
        // The first tile stands for theme 6, the others for themes 0 to 5.
        themes.getChildAt(0).performClick();
        // Delivers the posted broadcast and the finish.
        idle();
        assertEquals(6, SettingsStore.getInt("key_set_theme", 0));
        assertFalse(SettingsStore.getBoolean("key_back_mode", true));
        // Exactly one changeTheme broadcast, carrying the chosen theme number 6 as themeNo.
        assertEquals(1, broadcasts.size());
        assertEquals(6, broadcasts.get(0).getIntExtra("themeNo", -1));
        // The skin screen finishes with RESULT_OK and starts itself again; that restart is built
        // below.
        assertTrue(skin.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(skin).getResultCode());

        // The restarted screens take the orange theme through BaseActivity.
        SkinActivity again = Robolectric.buildActivity(SkinActivity.class,
                Shadows.shadowOf(skin).getNextStartedActivity()).setup().visible().get();
        // The toolbar background is a ColorDrawable holding the theme 6 colour.
        assertEquals(0xFFFF8F00, ((android.graphics.drawable.ColorDrawable) again.findViewById(R.id.toolbar).getBackground()).getColor());
        RecyclerView marks = again.findViewById(R.id.theme_list);
        // Only the first tile, theme 6, shows the check mark.
        assertEquals(View.VISIBLE, marks.getChildAt(0).findViewById(R.id.adapterCheckImage).getVisibility());
        assertEquals(View.GONE, marks.getChildAt(1).findViewById(R.id.adapterCheckImage).getVisibility());
        // Handing RESULT_OK back to the settings screen makes it finish.
        Shadows.shadowOf(setting).callOnActivityResult(forResult.requestCode, Activity.RESULT_OK, new Intent("changeTheme"));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void nightModeManualAndFollowingTheSystem() {
        listen("changeTheme");
        NightAcitivty night = start(NightAcitivty.class);
        assertEquals("夜间模式", night.getTitle().toString());
        // With dark mode off, the light icon is the one shown.
        assertEquals(View.VISIBLE, night.findViewById(R.id.iv_light_icon).getVisibility());
        // Choosing dark stores key_back_mode true, sends one changeTheme, and restarts the screen.
        night.findViewById(R.id.rl_dark_mode).performClick();
        idle();
        assertTrue(SettingsStore.getBoolean("key_back_mode", false));
        assertEquals(1, broadcasts.size());
        NightAcitivty dark = Robolectric.buildActivity(NightAcitivty.class,
                Shadows.shadowOf(night).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, dark.findViewById(R.id.iv_dark_icon).getVisibility());
        // The restarted screen uses the dark toolbar colour 0xFF303030.
        assertEquals(0xFF303030, ((android.graphics.drawable.ColorDrawable) dark.findViewById(R.id.toolbar).getBackground()).getColor());

        // Following a light system turns the stored dark mode off and hides the manual choice.
        CheckBox follow = dark.findViewById(R.id.follow_sys_check_box);
        // Setting pressed before the click makes the change count as a tap by the user.
        follow.setPressed(true);
        follow.performClick();
        assertTrue(SettingsStore.getBoolean("key_back_mode_follow_sys", false));
        assertFalse(SettingsStore.getBoolean("key_back_mode", true));
        assertEquals(View.GONE, dark.findViewById(R.id.manual_select_layout).getVisibility());
        // A follow flag set without a tap (the screen's own setChecked) stores nothing.
        NightAcitivty following = Robolectric.buildActivity(NightAcitivty.class,
                Shadows.shadowOf(dark).getNextStartedActivity()).setup().get();
        // The restarted screen checks the follow box from the stored flag when it is built.
        assertTrue(((CheckBox) following.findViewById(R.id.follow_sys_check_box)).isChecked());
        ((CheckBox) following.findViewById(R.id.follow_sys_check_box)).setChecked(false);
        // Unchecking in code without a pressed state leaves the stored flag true.
        assertTrue(SettingsStore.getBoolean("key_back_mode_follow_sys", false));
    }

    @Test
    public void orderEditorSavesTheNewOrderAndBroadcasts() throws Exception {
        // Seeds the sort table with the default list before the editor reads it.
        DatabaseManager.getInstance().getSortStore().saveSorts(AppUtils.getSortList());
        listen("functionsortchange");
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.rl_sort).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // The editor lists the 27 seeded tools, with the calculator first.
        assertEquals(27, list.getAdapter().getItemCount());
        assertEquals("计算器", ((TextView) list.getChildAt(0).findViewById(R.id.sort_item_text)).getText().toString());
        // Drag the third tool (亲戚称呼) up past two rows to the top.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        // mCallback is a private field of ItemTouchHelper; reflection fetches the callback that
        // handles drags.
        callback.setAccessible(true);
        // ItemTouchHelper attaches itself to the list as an item decoration, so the first
        // decoration is the helper.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
        // Each onMove moves one step up, first position 2 to 1 and then 1 to 0, so the third tool
        // ends first and the former first two shift down by one.
        drag.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1));
        drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        // The positive button saves the new order and broadcasts functionsortchange.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        List<Sort> sorts = DatabaseManager.getInstance().getSortStore().listSorts();
        assertEquals("亲戚称呼", sorts.get(0).getName());
        // The moved row keeps its id 2; only its place in the list changes.
        assertEquals(2L, (long) sorts.get(0).getId());
        assertEquals("计算器", sorts.get(1).getName());
        assertEquals("汇率换算", sorts.get(2).getName());
        assertEquals(27, sorts.size());
        // The save sends one broadcast and shows a confirmation toast.
        assertEquals(1, broadcasts.size());
        assertEquals("首页顺序已保存", ShadowToast.getTextOfLatestToast());
    }
}
