/*
 * Edits one Note: when started with a "note" Parcelable extra it shows that note's text for
 * editing, otherwise it starts a new Note, and the done menu item writes the text with the current
 * time through the note DAO and closes the screen. The note field set in onCreate is the object
 * later saved, so onCreate must run before any menu selection.
 */
package com.rallara.supercaculator.activity.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Note;
import com.rallara.supercaculator.utils.DateFormatter;
import com.rallara.supercaculator.utils.ToastUtils;

public class CreateNoteActivity extends BaseActivity {

    private EditText contentEditText;

    private Note note;

    private String content;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.note_create_layout);
        setupToolbar(true);
        // An absent extra gives null, which selects the create branch below; NoteFragment passes
        // the tapped note under this key.
        note = getIntent().getParcelableExtra("note");
        contentEditText = findViewById(R.id.note_create_content);

        if(note != null) {
            setTitle(R.string.about_text);
            content = note.getContent();
            note.getTime();
            contentEditText.setText(content);
        } else {
            setTitle(R.string.note_title);
            note = new Note();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_note_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done_note) {
            //完成内容输入后保存，写入数据库，finish
            if(TextUtils.isEmpty(contentEditText.getText())) {
                ToastUtils.showLongToast(this, getString(R.string.input_hint));
                return super.onOptionsItemSelected(item);
            }

            String content = contentEditText.getText().toString();
            note.setContent(content);
            // The time is refreshed on every save, so an edited note takes the time of its last
            // edit.
            note.setTime(DateFormatter.currentTime());
            DatabaseManager.getInstance().getNoteDao().insertOrReplace(note);

            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
