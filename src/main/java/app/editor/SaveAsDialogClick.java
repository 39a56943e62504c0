/*
 * Saves the selected tab as a note under the name typed into the dialog, inside dir. If a file of
 * that name already exists in dir, a toast says so, retryFileName is called with the suggested
 * name and fragment, and this click returns without dismissing the dialog. Otherwise a
 * SaveAsNoteCoroutine is launched on the IO dispatcher in the view model's scope. The note list is
 * then refreshed, and a success toast is shown before the dialog is dismissed.
 */
package app.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.io.File;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import databinding.ActivityMainBinding;

public final class SaveAsDialogClick implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public final EditText nameInput;

    public final File dir;

    public final String suggestedName;

    public final EditorFragment fragment;

    public SaveAsDialogClick(MainActivity mainActivity, EditText editText, File file, String str, EditorFragment editorFragment) {
        this.activity = mainActivity;
        this.nameInput = editText;
        this.dir = file;
        this.suggestedName = str;
        this.fragment = editorFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        EditText editText = this.nameInput;
        File file = this.dir;
        String str = this.suggestedName;
        EditorFragment editorFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(file, "$dir");
        Intrinsics.checkNotNullParameter(str, "$suggestedName");
        Intrinsics.checkNotNullParameter(editorFragment, "$fragment");
        // The typed name is kept in the activity's shared findText and read back from there, both
        // for the file check and for the note name.
        mainActivity.findText = editText.getText().toString();
        // Only existence is checked here; this class does not create or write the file itself.
        File noteFile = new File(file, mainActivity.findText);
        if (noteFile.exists()) {
            Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getApplication().getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
            mainActivity.retryFileName(str, editorFragment);
            return;
        } else {
            NoteViewModel noteViewModel = mainActivity.model;
            if (noteViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("model");
                throw null;
            }
            Context applicationContext = mainActivity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            ActivityMainBinding activityMainBinding = mainActivity.binding;
            if (activityMainBinding != null) {
                int selectedTabPosition = activityMainBinding.tabLayout.getSelectedTabPosition();
                String noteName = mainActivity.findText;
                Intrinsics.checkNotNullParameter(noteName, "name");
                // launch returns at once, so updateNoteList and the success toast below run while
                // the save may still be in progress on the IO dispatcher. The tab position is read
                // now, on the click's thread, and handed to the coroutine.
                BuildersKt.launch(ViewModelKt.getViewModelScope(noteViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveAsNoteCoroutine(noteViewModel, selectedTabPosition, applicationContext, noteName, null));
                NoteViewModel noteViewModel2 = mainActivity.model;
                if (noteViewModel2 != null) {
                    noteViewModel2.updateNoteList();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("model");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        // Reached only from the launch branch, since the exists branch returns early.
        Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getApplication().getString(R.string.file_saved_as_note), Toast.LENGTH_SHORT).show();
        dialogInterface.dismiss();
    }
}
