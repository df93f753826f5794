package com.rallara.supercaculator.utils;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard and clipboard handling of the calculator displays, which take their input from the
 * on-screen keys only.
 */
public class InputUtils {

    /**
     * Keeps the system keyboard from showing when the field gets focus, while its cursor can still
     * be placed. Before API 21 the field takes no input at all.
     */
    public static void disableSoftInput(EditText edit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            edit.setShowSoftInputOnFocus(false);
        } else {
            edit.setInputType(InputType.TYPE_NULL);
        }
    }

    /** Hides the system keyboard if it is showing for the field's window. */
    public static void hideSoftInput(EditText edit) {
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    /**
     * Turns off the system's cut, copy and paste bar on the field, so no text can be pasted in
     * behind the calculator's expression; copying goes through the display's own long-press menu.
     */
    public static void interceptPaste(EditText edit) {
        ActionMode.Callback noMenu = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        edit.setCustomSelectionActionModeCallback(noMenu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            edit.setCustomInsertionActionModeCallback(noMenu);
        }
    }
}
