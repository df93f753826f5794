/*
 * Shared Robolectric steps for the record-screen tests. Each action (a click, a dialog press,
 * opening a screen) is followed by draining the main looper, so that posted work such as list
 * refreshes and dialog display has happened before a test reads any view. follow turns the Intent
 * that a click recorded into a running activity of the expected class.
 */
package com.rallara.supercaculator.activity.record;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Small steps the bookkeeping tests share. */
class RecordTestSupport {

    static void idle() {
        // Runs the tasks queued on the main looper, so work posted by the previous step is done
        // before the caller looks at views.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The record screen as the calculator opens it. */
    static ActivityController<RecordActivity> openRecord() {
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)).setup();
        idle();
        return controller;
    }

    /** Starts the screen that the last click asked for, with that Intent. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Takes the next recorded start request. It fails with an AssertionError if none was made
        // or if it names another class; for example, a click that opened nothing reports "got
        // null".
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + ", got " + intent);
        }
        // setup carries the new activity through create, start and resume and makes it visible,
        // using the very Intent that was sent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same read as the Activity overload but searched under one view, which is how adapter rows
     * are inspected.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Presses a button of the dialog shown last. */
    static void pressDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Lets the button's click handler and any follow-up work finish before the caller checks
        // the list.
        idle();
    }

    /**
     * The positive-button constant, passed to pressDialog to confirm a dialog.
     */
    static final int OK = DialogInterface.BUTTON_POSITIVE;
}
