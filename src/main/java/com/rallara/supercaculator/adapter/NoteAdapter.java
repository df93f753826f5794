/*
 * Shows saved notes in a list, each row with the note content and its time passed through
 * DateFormatter.formatTime. setNotes swaps the list and calls notifyDataSetChanged so the list
 * redraws. getView reuses row views through a NoteViewHolder kept in the view tag.
 */
package com.rallara.supercaculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.db.model.Note;
import com.rallara.supercaculator.utils.DateFormatter;

import java.util.List;

public class NoteAdapter extends BaseAdapter {
    private Context context;
    private List<Note> notes;

    public NoteAdapter(Context context, List<Note> notes) {
        this.context = context;
        this.notes = notes;
    }

    /**
     * A null list is allowed and shows no rows, because getCount returns 0 for it.
     */
    public void setNotes(List<Note> notes) {
        this.notes = notes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notes == null ? 0 : notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteViewHolder holder = null;

        // Child views are looked up only when a row is first inflated, and recycled rows get them
        // back from the tag. Both texts are set again on every call so no old note remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.note_item_layout, null);
            holder = new NoteViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.note_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.note_content);

            convertView.setTag(holder);
        } else {
            holder = (NoteViewHolder) convertView.getTag();
        }

        Note n = notes.get(position);
        holder.contentText.setText(n.getContent());
        holder.timeText.setText(DateFormatter.formatTime(n.getTime()));
        return convertView;
    }

    private static class NoteViewHolder {
        TextView timeText;
        TextView contentText;
    }
}
