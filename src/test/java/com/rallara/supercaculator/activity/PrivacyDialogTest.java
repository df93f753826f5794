/*
 * Shows the first-start consent dialog over a UseGuideActivity and checks three things: its two
 * text links, the agree button that calls the listener and stores the consent flag, and the
 * decline button that finishes the owner.
 */
package com.rallara.supercaculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.view.ActionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The consent dialog of the first start: its links, declining and agreeing. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh owner whose
     * isFinishing starts false.
     */
    private final UseGuideActivity owner = Robolectric.buildActivity(UseGuideActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), UseGuideActivity.class)).setup().get();

    /**
     * Shows a new dialog and runs queued main-thread work so its views and text are set before
     * lookups.
     */
    private PrivacyDialog show() {
        PrivacyDialog dialog = new PrivacyDialog(owner);
        dialog.show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void linksOpenThePagesDecliningLeavesAgreeingGoesOn() {
        PrivacyDialog dialog = show();
        TextView tips = dialog.findViewById(R.id.tv_agreement_content);
        // The links are ClickableSpans in the tip text, and calling onClick has the same effect as
        // tapping a link; the first span is expected to open the user agreement and the second the
        // privacy page.
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(tips);
        assertEquals(UserAgreenmentActivity.class.getName(),
                Shadows.shadowOf(owner).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(tips);
        assertEquals(PrivacyActivity.class.getName(),
                Shadows.shadowOf(owner).getNextStartedActivity().getComponent().getClassName());

        final boolean[] agreed = {false};
        dialog.setAgreeListener(new ActionCallback() {
            @Override
            public void onTrigger() {
                agreed[0] = true;
            }
        });
        // Agreeing calls the listener, stores 1 under key_show_personal_information_dialog, and
        // leaves the owner running.
        dialog.findViewById(R.id.tv_dialog_permission_yes).performClick();
        assertTrue(agreed[0]);
        assertEquals(1, SettingsStore.getInt("key_show_personal_information_dialog", 0));
        assertFalse(owner.isFinishing());

        // A second dialog on the same owner; declining finishes the owner.
        show().findViewById(R.id.tv_dialog_permission_no).performClick();
        assertTrue(owner.isFinishing());
    }
}
