package app.editor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.List;

import model.Note;
import q2.q0_2;

/**
 * Saves the editor at noteIndex into files/note/<fileName>. It inserts the note record and
 * refreshes the list before writing the serialized text.
 */
@v5.e_2(c = "com.welterex.texteditor.MyViewModel$saveAsNote$1", f = "MyViewModel.kt", l = {}, m = "invokeSuspend")
public final class SaveAsNoteCoroutine extends v5.h_2 implements a6.p_2 {
    public final NoteViewModel viewModel;
    public final int noteIndex;
    public final Context context;
    public final String fileName;
    
    public SaveAsNoteCoroutine(NoteViewModel viewModel, int noteIndex, Context context, String fileName, t5.d_2<? super SaveAsNoteCoroutine> completion) {
        super(2, (t5.d_2) completion);
        this.viewModel = viewModel;
        this.noteIndex = noteIndex;
        this.context = context;
        this.fileName = fileName;
    }
    
    @Override
    public final t5.d_2<r5.e_2> a(Object value, t5.d_2<?> completion) {
        // Builds a fresh instance for each start, tied to the given completion.
        return (t5.d_2<r5.e_2>) (t5.d_2) new SaveAsNoteCoroutine(viewModel, noteIndex, context, fileName, (t5.d_2) completion);
    }
    
    @Override
    public Object f(Object p1, Object p2) {
        // Runs the body directly and returns Unit, so any failure propagates to the caller.
        SaveAsNoteCoroutine coroutine = new SaveAsNoteCoroutine(viewModel, noteIndex, context, fileName, (t5.d_2) p2);
        r5.e_2 unit = r5.e_2.a;
        coroutine.j(unit);
        return unit;
    }
    
    @Override
    public final Object j(Object value) {
        try {
            androidx.emoji2.text.l_2.h(value);
            Object fragments = viewModel.fragments.d();
            q0_2.b(fragments);
            // noteIndex must be a valid position in the fragment list, otherwise get throws.
            EditorFragment fragment = (EditorFragment) ((List) fragments).get(noteIndex);
            
            Log.e(viewModel.TAG, q0_2.g("saveAsNote: ", fragment.getSpanned()));
            File fileDir = new File(context.getFilesDir(), "note");
            
            // mkdir ignores its result, so a failure only shows when the file is created.
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
            File file = new File(fileDir, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // The record insert and list refresh happen before any text is written.
            Note note = new Note(this.fileName, fragment.font, fragment.getTextSize(context));
            this.viewModel.repository.insert(note);
            this.viewModel.updateNoteList();
            Charset charset = h6.a_2.a;
            // FileOutputStream truncates an existing file, so each save replaces the whole
            // content.
            FileOutputStream stream = new FileOutputStream(file);
            OutputStreamWriter streamWriter = new OutputStreamWriter(stream, charset);
            // Wrap in a buffer unless the writer is buffered already
            BufferedWriter writer;
            if ((Object) streamWriter instanceof BufferedWriter) {
                writer = (BufferedWriter) (Object) streamWriter;
            }
            else {
                writer = new BufferedWriter(streamWriter, 8192);
            }
            r5.e_2 result;
            try {
                FileHelper.Companion companion = FileHelper.Companion;
                Spanned spanned = fragment.getSpanned();
                // A null Spanned is written as an empty document.
                writer.write(companion.serializeSpanned(spanned == null ? new SpannableStringBuilder("") : spanned));
                result = r5.e_2.a;
            }
            catch (Throwable e) {
                try {
                    throw e;
                }
                finally {
                    // Closes the writer, keeping the original failure
                    androidx.lifecycle.e0_2.b(writer, e);
                }
            }
            // The success path also closes the writer, passing null because there is no failure.
            androidx.lifecycle.e0_2.b(writer, null);
            return result;
        }
        catch (Throwable thrown) {
            // Checked exceptions such as IOException pass through unwrapped, keeping their
            // original type.
            throw sneakyThrow(thrown);
        }
    }
    
    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
