/*
 * Saves the selected tab's content as a new file inside dir, named by the dialog input, and
 * registers it as a note. If the name is free, the file is created, the fragment's DataFile and
 * tab title take the new name, and a Note with the fragment's font and text size is added to the
 * view model. The note list is then refreshed, and only after that is the text written as HTML. If
 * the name is taken, a toast and retryFileName replace the save. Any throwable, checked I/O errors
 * included, leaves onClick unchanged through sneakyThrow.
 */
package app.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import kotlin.text.Charsets;
import kotlin.io.CloseableKt;
import database.Note;
import kotlin.jvm.internal.Intrinsics;
import databinding.ActivityMainBinding;

public final class SaveFileDialogClick implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public final EditText nameInput;

    public final File dir;

    public final EditorFragment fragment;

    public final String suggestedName;

    public SaveFileDialogClick(MainActivity mainActivity, EditText editText, File file, EditorFragment editorFragment, String str) {
        this.activity = mainActivity;
        this.nameInput = editText;
        this.dir = file;
        this.fragment = editorFragment;
        this.suggestedName = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            MainActivity mainActivity = this.activity;
            EditText editText = this.nameInput;
            File file = this.dir;
            EditorFragment editorFragment = this.fragment;
            String str = this.suggestedName;
            Intrinsics.checkNotNullParameter(mainActivity, "this$0");
            Intrinsics.checkNotNullParameter(file, "$dir");
            Intrinsics.checkNotNullParameter(editorFragment, "$fragment");
            Intrinsics.checkNotNullParameter(str, "$suggestedName");
            mainActivity.findText = editText.getText().toString();
            File noteFile = new File(file, mainActivity.findText);
            if (!noteFile.exists()) {
                // createNewFile makes an empty file first, so if a later step throws, that empty
                // file stays behind, along with the added Note if that step has already run.
                noteFile.createNewFile();
                String newName = mainActivity.findText;
                Intrinsics.checkNotNullParameter(newName, "findText");
                DataFile dataFile = editorFragment.dataFile;
                if (dataFile != null) {
                    // Only fileName changes; the DataFile's extension keeps the value it got when
                    // the object was built.
                    dataFile.fileName = newName;
                }
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                if (activityMainBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                mainActivity.setTabTitle(activityMainBinding.tabLayout.getSelectedTabPosition(), mainActivity.findText);
                NoteViewModel noteViewModel = mainActivity.model;
                if (noteViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("model");
                    throw null;
                }
                String noteName = mainActivity.findText;
                String noteFont = editorFragment.font;
                Context applicationContext = mainActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                // getTextSize needs a Context, so the application context is fetched first.
                float textSize = editorFragment.getTextSize(applicationContext);
                noteViewModel.addNote(new Note(noteName, noteFont, textSize));
                NoteViewModel noteViewModel2 = mainActivity.model;
                if (noteViewModel2 != null) {
                    noteViewModel2.updateNoteList();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("model");
                    throw null;
                }
            } else {
                Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getApplication().getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
                mainActivity.retryFileName(str, editorFragment);
                return;
            }
            // FileOutputStream replaces any earlier content of noteFile. The writer has an
            // 8192-character buffer.
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(noteFile), Charsets.UTF_8), 8192);
            try {
                Spanned spanned = editorFragment.getSpanned();
                // A null Spanned is written as the HTML of an empty builder, so the file always
                // gets FileHelper's output for some text.
                String spannableToHtml = FileHelper.Helper.spannableToHtml(spanned == null ? new SpannableStringBuilder("") : spanned);
                bufferedWriter.write(spannableToHtml);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // closeFinally closes the writer and, if close also fails, attaches that error
                    // to th as suppressed, so the first failure is the one rethrown.
                    CloseableKt.closeFinally(bufferedWriter, th);
                }
            }
            // On success, this close flushes whatever is still in the buffer; text shorter than
            // 8192 characters reaches the file only here.
            CloseableKt.closeFinally(bufferedWriter, null);
            Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getApplication().getString(R.string.file_saved_as_note), Toast.LENGTH_SHORT).show();
            dialogInterface.dismiss();
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw in front keeps the method's flow
            // complete while rethrowing the original object, not a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T unchecked, so no cast happens at run time and the
        // original throwable propagates as it is.
        throw (T) thrown;
    }
}
