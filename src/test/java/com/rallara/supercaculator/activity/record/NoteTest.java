/*
 * Drives the record screen's note tab through Robolectric. Notes are added from the add button and
 * saved from the editor's done menu item, existing notes are reopened by clicking a list row, and
 * notes are deleted by a long press followed by the confirm dialog. The list shows saved changes
 * only after the record screen is paused and resumed, so each save is followed by that cycle and
 * an idle before any row is read.
 */
package com.rallara.supercaculator.activity.record;

import static com.rallara.supercaculator.activity.record.RecordTestSupport.click;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.follow;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.idle;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.openRecord;
import static com.rallara.supercaculator.activity.record.RecordTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rallara.supercaculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 4: notes, on the record screen's note tab. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    /**
     * JUnit makes a new instance for each test, so each test builds its own record screen and the
     * two tests never share a list.
     */
    private final ActivityController<RecordActivity> record = openRecord();

    /**
     * Sets the editor text and then presses the done menu item. With empty text the editor shows a
     * toast and stays open instead of finishing, as the second test checks.
     */
    private void write(CreateNoteActivity editor, String content) {
        ((EditText) editor.findViewById(R.id.note_create_content)).setText(content);
        Shadows.shadowOf(editor).clickMenuItem(R.id.menu_done_note);
        idle();
    }

    /**
     * Asks the adapter for a fresh row with no recycled view. The texts read back are what the
     * adapter binds for that position, not those of a view on screen.
     */
    private View noteRow(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void writeListEditAndDeleteNotes() {
        click(record.get().findViewById(R.id.note_radio_btn));
        assertEquals("备忘录", text(record.get(), R.id.title_text_view));
        assertEquals(View.VISIBLE, record.get().findViewById(R.id.note_layout_empty_view).getVisibility());

        click(record.get().findViewById(R.id.fab_add_note));
        CreateNoteActivity editor = follow(record.get(), CreateNoteActivity.class).get();
        assertEquals("新建备忘", editor.getTitle().toString());
        write(editor, "买牛奶");
        assertTrue(editor.isFinishing());
        // The list reloads only on resume; without this cycle the empty view would still be
        // showing.
        record.pause().resume();
        idle();

        ListView list = record.get().findViewById(R.id.list_note);
        assertEquals(View.GONE, record.get().findViewById(R.id.note_layout_empty_view).getVisibility());
        assertEquals("买牛奶", text(noteRow(list, 0), R.id.note_content));
        // The note was saved moments ago, so its time text begins with the same-day prefix.
        assertTrue(text(noteRow(list, 0), R.id.note_time).startsWith("今天 "));

        // Clicking an existing row starts the editor again, now in edit mode with the saved
        // content loaded.
        list.performItemClick(noteRow(list, 0), 0, 0);
        editor = follow(record.get(), CreateNoteActivity.class).get();
        assertEquals("编辑备忘", editor.getTitle().toString());
        assertEquals("买牛奶", text(editor, R.id.note_create_content));
        write(editor, "买牛奶和面包");
        record.pause().resume();
        idle();
        // The count stays at one: saving from edit mode changes the note in place rather than
        // adding a second row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("买牛奶和面包", text(noteRow(list, 0), R.id.note_content));

        // The long press opens a confirm dialog, and the idle lets it show before its positive
        // button is pressed.
        list.getOnItemLongClickListener().onItemLongClick(list, noteRow(list, 0), 0, 0);
        idle();
        RecordTestSupport.pressDialog(RecordTestSupport.OK);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, record.get().findViewById(R.id.note_layout_empty_view).getVisibility());
    }

    @Test
    public void anEmptyNoteIsNotSaved() {
        click(record.get().findViewById(R.id.note_radio_btn));
        click(record.get().findViewById(R.id.fab_add_note));
        CreateNoteActivity editor = follow(record.get(), CreateNoteActivity.class).get();
        write(editor, "");
        // An empty save produces only the toast and leaves the editor running.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // back on the account tab, the bill book title returns
        click(record.get().findViewById(R.id.account_radio_btn));
        assertEquals("日常记账", text(record.get(), R.id.title_text_view));
    }
}
