/*
 * Lists all saved notes with an empty-state view, opens CreateNoteActivity for a new note from the
 * add button or for a tapped note, and deletes a note after a long-press confirmation. The view is
 * built in onCreateView, the adapter in onActivityCreated and the data loaded in onResume, so the
 * list is reloaded from the DAO each time the fragment comes back from the edit screen. The notes
 * field is the list the adapter shows, which lets a delete remove by the same position.
 */
package com.rallara.supercaculator.activity.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.adapter.NoteAdapter;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Note;

import java.util.List;

public class NoteFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {

    private ListView listView;

    private FloatingActionButton addButton;

    private LinearLayout emptyView;

    private NoteAdapter adapter;

    /**
     * Filled in onResume; it is null before that, and may stay null if the DAO returns null.
     */
    private List<Note> notes;

    private void initViews(View view) {
        listView = view.findViewById(R.id.list_note);
        addButton = view.findViewById(R.id.fab_add_note);
        emptyView = view.findViewById(R.id.note_layout_empty_view);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with no data; onResume supplies the notes, and it runs after this
        // callback.
        adapter = new NoteAdapter(getContext(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            startActivity(new Intent(getActivity(), CreateNoteActivity.class));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.note_list_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent =  new Intent(getActivity(), CreateNoteActivity.class);
        // The add button sets no extra, so CreateNoteActivity tells edit from create by whether
        // this extra is present.
        intent.putExtra("note", (Note) parent.getItemAtPosition(position));
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final Note note = (Note) parent.getItemAtPosition(position);
        new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.dialog_tips))
                .setMessage(getContext().getString(R.string.dialog_delete_tips))
                .setNegativeButton(getContext().getString(R.string.app_title_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.my_account_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes from the database first, then drops the same position from the local
                // list instead of reloading, and shows the empty view once the last note is gone.
                DatabaseManager.getInstance().getNoteDao().delete(note);
                notes.remove(position);
                adapter.setNotes(notes);

                if(notes != null && notes.size() > 0)
                    emptyView.setVisibility(View.GONE);
                else
                    emptyView.setVisibility(View.VISIBLE);
            }
        }).show();

        // Returning true consumes the long press, so the item click does not also open the editor.
        return true;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up notes saved or edited in CreateNoteActivity since the fragment
        // was last shown.
        notes = DatabaseManager.getInstance().getNoteDao().loadAll();
        if(notes != null && notes.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);

        adapter.setNotes(notes);
    }
}
