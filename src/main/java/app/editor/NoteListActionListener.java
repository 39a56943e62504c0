/*
 * Handles the actions of the note list. Opening a note returns its file name to the caller as this
 * activity's result, and deleting a note removes its file and its list entry.
 */
package app.editor;

import android.app.Activity;

import com.welterex.texteditor.NoteActivity;

import java.io.File;

import adapters.NoteListAdapter;

public final class NoteListActionListener implements NoteListAdapter.NoteActionListener {
    
    public final NoteActivity activity;
    
    public NoteListActionListener(NoteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void openNote(int position) {
        // The "file_name" extra is the key that OpenFileResultCallback reads back.
        activity.getIntent().putExtra("file_name", activity.recentFiles.get(position).fileName);
        Activity this_ = activity;
        this_.setResult(Activity.RESULT_OK, this_.getIntent());
        activity.finish();
    }
    
    @Override
    public void deleteNote(int position) {
        NoteActivity this_ = activity;
        File file = new File(new File(this_.getApplicationContext().getFilesDir(), "note"), this_.recentFiles.get(position).fileName);
        if (file.exists()) {
            file.delete();
        }
        // The entry is removed even when the file was already gone, and before the adapter is told
        // that one item at that position went away.
        this_.recentFiles.remove(position);
        this_.getMAdapter().notifyItemRangeRemoved(position, 1);
    }

}
