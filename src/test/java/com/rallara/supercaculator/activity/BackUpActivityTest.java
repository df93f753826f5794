/*
 * Tests the backup screen against the server started by ReplacementServerRule. A user profile is
 * signed in through the rule, and notes and custom functions are written through DatabaseManager
 * before the activity is built, so its first render sees them. Each backup or restore row is
 * driven by tapAndConfirm, which blocks until the toast that closes the work appears. The main
 * path checks that a restore puts the backed-up rows in place of the local ones. The other two
 * paths stop the server, or leave the session empty so that every row opens the agreement dialog
 * instead.
 */
package com.rallara.supercaculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.ReplacementServerRule;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.CustomFunction;
import com.rallara.supercaculator.db.model.Note;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Backup and restore through the app's server and Qiniu (the replacement), and the sign-in start. */
@RunWith(RobolectricTestRunner.class)
public class BackUpActivityTest {

    @Rule
    public ReplacementServerRule server = new ReplacementServerRule();

    /**
     * Reads a view's current text by id; the cast throws ClassCastException if the id is not a
     * TextView.
     */
    private static String text(BackUpActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row, confirms the dialog and waits for the toast that ends the work. */
    private static void tapAndConfirm(BackUpActivity activity, int row, final String... endings) throws Exception {
        // Clearing old toasts first means the wait below cannot be met by a toast left from an
        // earlier tap.
        ShadowToast.reset();
        activity.findViewById(row).performClick();
        // The row click is expected to show a confirmation AlertDialog, and its positive button
        // starts the backup or restore.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the confirm so the action is under way before the
        // wait starts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Polls until the latest toast equals any of the given texts, success or failure, so the
        // caller can then assert which one came.
        ReplacementServerRule.waitFor(() -> {
            for (String ending : endings) {
                if (ending.equals(ShadowToast.getTextOfLatestToast())) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Inserts a note with a fixed time string; later checks look only at the content.
     */
    private static void addNote(String content) {
        Note note = new Note();
        note.setContent(content);
        note.setTime("2025-03-01 09:30");
        DatabaseManager.getInstance().getNoteDao().insert(note);
    }

    @Test
    public void backsUpAndRestoresTheData() throws Exception {
        // Signs in from a JSON profile; its nickname is the text the screen shows in
        // backup_nickname.
        ReplacementServerRule.signIn("{\"id\":7,\"openId\":\"o-7\",\"nickname\":\"小明\"}");
        addNote("买菜 25 元");
        CustomFunction function = new CustomFunction();
        function.setName("面积");
        function.setFunction("a*b");
        DatabaseManager.getInstance().getCustomFunctionDao().insert(function);
        BackUpActivity activity = Robolectric.buildActivity(BackUpActivity.class, new Intent()).setup().get();
        assertEquals("小明", text(activity, R.id.backup_nickname));
        assertEquals("暂无备份", text(activity, R.id.backup_time));

        // nothing backed up yet: the server's message
        tapAndConfirm(activity, R.id.picture_restore, "暂无备份数据", "数据还原失败");
        assertEquals("暂无备份数据", ShadowToast.getTextOfLatestToast());

        // With no earlier backup on the server, this upload is expected to succeed.
        tapAndConfirm(activity, R.id.picture_back_up, "数据备份成功", "数据备份失败");
        assertEquals("数据备份成功", ShadowToast.getTextOfLatestToast());
        // The backup time is stored on the session user as year-month-day hour:minute and is shown
        // after a fixed prefix.
        String time = SessionManager.getInstance().getUser().getBackupTime();
        assertTrue(time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("上次备份时间：" + time, text(activity, R.id.backup_time));

        // the local data changes, then the backup comes back in its place
        DatabaseManager.getInstance().getNoteDao().deleteAll();
        DatabaseManager.getInstance().getCustomFunctionDao().deleteAll();
        // This note is added after the backup, so it must be gone once the restore replaces the
        // local rows.
        addNote("新笔记");
        tapAndConfirm(activity, R.id.picture_restore, "还原成功", "还原失败");
        assertEquals("还原成功", ShadowToast.getTextOfLatestToast());
        List<Note> notes = DatabaseManager.getInstance().getNoteDao().loadAll();
        // A count of 1 shows both that the new note was removed and that the restored note was not
        // duplicated.
        assertEquals(1, notes.size());
        assertEquals("买菜 25 元", notes.get(0).getContent());
        assertEquals("a*b", DatabaseManager.getInstance().getCustomFunctionDao().loadAll().get(0).getFunction());
        // Restore also sets this settings flag, which is stored as the string true.
        assertEquals("true", SettingsStore.getString("key_is_init_custom_function"));

        // The account row only starts AccountManageActivity; no server call is awaited.
        activity.findViewById(R.id.picture_account_manage).performClick();
        assertEquals(AccountManageActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backupFailsWithoutTheServer() throws Exception {
        // This profile has no nickname field.
        ReplacementServerRule.signIn("{\"id\":7,\"openId\":\"o-7\"}");
        // With the server stopped, the upload fails, the failure toast appears, and the time label
        // keeps its no-backup text.
        server.stopNow();
        BackUpActivity activity = Robolectric.buildActivity(BackUpActivity.class, new Intent()).setup().get();
        tapAndConfirm(activity, R.id.picture_back_up, "数据备份成功", "数据备份失败");
        assertEquals("数据备份失败", ShadowToast.getTextOfLatestToast());
        assertEquals("暂无备份", text(activity, R.id.backup_time));
    }

    @Test
    public void withoutAUserBackupAsksToSignInWithWeChat() {
        // No one signs in here, so the session has no user and the nickname label shows the
        // sign-in prompt.
        BackUpActivity activity = Robolectric.buildActivity(BackUpActivity.class, new Intent()).setup().get();
        assertEquals("点击登录微信账号", text(activity, R.id.backup_nickname));
        // All three rows go through the same agreement dialog while signed out.
        for (int row : new int[]{R.id.picture_back_up, R.id.picture_restore, R.id.picture_account_manage}) {
            ShadowToast.reset();
            activity.findViewById(row).performClick();
            Dialog agreement = ShadowDialog.getLatestDialog();
            assertTrue(agreement.isShowing());
            // Agreeing closes the dialog and then attempts the sign-in, which ends in the
            // not-installed toast checked below.
            agreement.findViewById(R.id.btn_agreement_agree).performClick();
            assertFalse(agreement.isShowing());
            // WeChat is not installed here
            assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        }
        // Declining on a fresh dialog must close it too.
        activity.findViewById(R.id.picture_back_up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agreement_disagree).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
