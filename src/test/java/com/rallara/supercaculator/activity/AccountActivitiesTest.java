/*
 * Robolectric tests of account management and account deletion against the replacement hosts that
 * the rule starts for each test. Each test puts a user into SessionManager through signIn, builds
 * the activity, clicks its rows or buttons and confirms the alert through confirm. It then checks
 * the session, the latest toast, the finishing state or the next started activity. The last test
 * stops the hosts to reach the failure path, then signs in again without an openId.
 */
package com.rallara.supercaculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.ReplacementServerRule;
import com.rallara.supercaculator.utils.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Account management and account deletion, for a user the WeChat sign-in left in the session. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivitiesTest {

    /**
     * As a JUnit rule, the server starts before each test and stops after it; JUnit requires the
     * field to be public.
     */
    @Rule
    public ReplacementServerRule server = new ReplacementServerRule();

    /**
     * Presses the positive button of the newest alert dialog, then drains the main looper so the
     * work posted by the click runs before the test asserts.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manageShowsTheUserAndLogsOut() throws Exception {
        // the avatar: an 80x60 picture, as the sign-in left its address
        File avatar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
        // Writes an 80x60 PNG into the app's files directory; its path becomes the avatar field of
        // the signed-in user.
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ReplacementServerRule.signIn("{\"id\":7,\"openId\":\"o-7\",\"nickname\":\"小明\",\"avatar\":\""
                + avatar.getAbsolutePath() + "\"}");
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class, new Intent()).setup().get();
        assertEquals("账号管理", activity.getTitle().toString());
        assertEquals("小明", ((TextView) activity.findViewById(R.id.text_nickname)).getText().toString());
        // With no backup yet, the screen shows the not-backed-up text.
        assertEquals("暂未备份", ((TextView) activity.findViewById(R.id.text_backup_time)).getText().toString());
        // Glide shows the avatar cut to a circle: the middle 60x60 square
        final ImageView avatarView = (ImageView) activity.findViewById(R.id.image_avatar);
        // Glide loads off the main thread, so waitFor keeps running the looper until the image
        // view holds a Glide bitmap.
        ReplacementServerRule.waitFor(() -> avatarView.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        Bitmap shown = ((GlideBitmapDrawable) avatarView.getDrawable().getCurrent()).getBitmap();
        // 60 is the shorter edge of the 80x60 picture, so the shown bitmap is the centred square
        // of the source.
        assertEquals(60, shown.getWidth());
        assertEquals(60, shown.getHeight());

        // The account-off row only starts AccountOffActivity; the test checks the started intent's
        // class name.
        activity.findViewById(R.id.layout_account_off).performClick();
        assertEquals(AccountOffActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.layout_logout).performClick();
        // Logout asks for confirmation first. After it, the user is gone from the session, a toast
        // says so and the screen finishes.
        confirm();
        assertNull(SessionManager.getInstance().getUser());
        assertEquals("你已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountOffDeletesTheUserOnTheServer() throws Exception {
        ReplacementServerRule.signIn("{\"id\":7,\"openId\":\"o-7\",\"nickname\":\"小明\"}");
        final AccountOffActivity activity = Robolectric.buildActivity(AccountOffActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.button_unregister).performClick();
        confirm();
        // The delete answer comes back on another thread, so the test waits for the screen to
        // finish before it checks the toast, the empty session and RESULT_OK.
        ReplacementServerRule.waitFor(activity::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(SessionManager.getInstance().getUser());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void accountOffKeepsTheUserWhenItCannotReachTheServer() throws Exception {
        ReplacementServerRule.signIn("{\"id\":7,\"openId\":\"o-7\"}");
        // The hosts are stopped before the screen is built, so the delete request cannot be
        // answered.
        server.stopNow();
        AccountOffActivity activity = Robolectric.buildActivity(AccountOffActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.button_unregister).performClick();
        confirm();
        // On failure the user stays signed in, with id 7 still in the session.
        ReplacementServerRule.waitFor(() -> "注销失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, SessionManager.getInstance().getUser().getId());

        // without an openId the sign-in has expired: the session ends at once
        ReplacementServerRule.signIn("{\"id\":7}");
        activity.findViewById(R.id.button_unregister).performClick();
        // No confirm and no wait are needed here: without an openId the screen ends the session at
        // once on the click, shows the expired toast and finishes.
        assertEquals("注销失败身份过期请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(SessionManager.getInstance().getUser());
        assertTrue(activity.isFinishing());
    }
}
