package app.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.io.File;

import coroutines.Dispatchers;
import builders.Builders;
import viewmodel.ViewModelKt;
import runtime.Checks;
import binding.ActivityMainBinding;

/**
 * Confirms the save-as-note dialog. A name already taken in dir is refused. Otherwise the selected
 * tab is saved as a note in the background.
 */
public final class SaveAsDialogClick implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public final EditText nameInput;

    public final File dir;

    public final String uniqueFileName;

    public final EditorFragment fragment;

    public SaveAsDialogClick(MainActivity mainActivity, EditText editText, File file, String str, EditorFragment editorFragment) {
        this.activity = mainActivity;
        this.nameInput = editText;
        this.dir = file;
        this.uniqueFileName = str;
        this.fragment = editorFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        EditText editText = this.nameInput;
        File file = this.dir;
        String str = this.uniqueFileName;
        EditorFragment editorFragment = this.fragment;
        int i2 = MainActivity.REQUEST_CODE;
        Checks.notNullParam(mainActivity, "this$0");
        Checks.notNullParam(file, "$dir");
        Checks.notNullParam(str, "$uniqueFileName");
        Checks.notNullParam(editorFragment, "$fragment");
        // The typed name goes through activity.findText, the field search also uses, so any stored
        // query is overwritten.
        mainActivity.findText = editText.getText().toString();
        File file2 = new File(file, mainActivity.findText);
        // An existing file with that name sends the user back to pick another through
        // retryFileName.
        if (file2.exists()) {
            Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getApplication().getString(R.string.file_already_exits), 0).show();
            mainActivity.retryFileName(str, editorFragment);
        } else {
            NoteViewModel noteViewModel = mainActivity.viewModel;
            if (noteViewModel == null) {
                Checks.uninitialized("model");
                throw null;
            }
            Context applicationContext = mainActivity.getApplicationContext();
            Checks.notNullValue(applicationContext, "applicationContext");
            ActivityMainBinding activityMainBinding = mainActivity.binding;
            if (activityMainBinding != null) {
                int selectedTabPosition = activityMainBinding.tabs.getSelectedTabPosition();
                String str2 = mainActivity.findText;
                Checks.notNullParam(str2, "name");
                // The save runs on the IO dispatcher in the view model's scope, so it is not bound
                // to this dialog. The tab index is fixed before the coroutine starts.
                Builders.launch$default(ViewModelKt.getViewModelScope(noteViewModel), Dispatchers.IO, 0, new SaveAsNoteCoroutine(noteViewModel, selectedTabPosition, applicationContext, str2, null), 2, null);
                NoteViewModel noteViewModel2 = mainActivity.viewModel;
                if (noteViewModel2 != null) {
                    // This runs as soon as launch returns. launch does not wait for the save.
                    noteViewModel2.updateNoteList();
                } else {
                    Checks.uninitialized("model");
                    throw null;
                }
            } else {
                Checks.uninitialized("binding");
                throw null;
            }
        }
        Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getApplication().getString(R.string.file_saved_as_note), 0).show();
        dialogInterface.dismiss();
    }
}
