/*
 * Runs as a Kotlin coroutine body. create and invoke each build a fresh instance from the captured
 * view model, tab position, context and file name, and invokeSuspend does all the work in one pass
 * without suspending. Any exception, checked ones included, leaves invokeSuspend as it was thrown,
 * so the coroutine's caller sees the original failure.
 */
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

import database.Note;
import kotlin.jvm.internal.Intrinsics;

/**
 * Saves the editor at tabPosition into files/note/<fileName>. It inserts the note record and
 * refreshes the list before writing the serialized text.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.welterex.texteditor.MyViewModel$saveAsNote$1", f = "MyViewModel.kt", l = {}, m = "invokeSuspend")
public final class SaveAsNoteCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final NoteViewModel viewModel;
    public final int tabPosition;
    public final Context context;
    public final String fileName;
    
    public SaveAsNoteCoroutine(NoteViewModel viewModel, int tabPosition, Context context, String fileName, kotlin.coroutines.Continuation<? super SaveAsNoteCoroutine> completion) {
        super(2, (kotlin.coroutines.Continuation) completion);
        this.viewModel = viewModel;
        this.tabPosition = tabPosition;
        this.context = context;
        this.fileName = fileName;
    }
    
    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new SaveAsNoteCoroutine(viewModel, tabPosition, context, fileName, (kotlin.coroutines.Continuation) completion);
    }
    
    @Override
    public Object invoke(Object p1, Object p2) {
        // invoke runs the body at once on a new instance, ignores its first argument and returns
        // Unit when the body completes.
        SaveAsNoteCoroutine coroutine = new SaveAsNoteCoroutine(viewModel, tabPosition, context, fileName, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
    
    @Override
    public final Object invokeSuspend(Object value) {
        try {
            // Rethrows if the coroutine was resumed with a failure result, before any file or
            // database work starts.
            kotlin.ResultKt.throwOnFailure(value);
            List<EditorFragment> fragments = viewModel.fragments.getValue();
            // The view model's fragment list must already hold a value; a null list fails here.
            Intrinsics.checkNotNull(fragments);
            // tabPosition must be a valid position in the fragment list, otherwise get throws.
            EditorFragment fragment = fragments.get(tabPosition);
            
            Log.e(viewModel.TAG, Intrinsics.stringPlus("saveAsNote: ", fragment.getSpanned()));
            File fileDir = new File(context.getFilesDir(), "note");
            
            if (!fileDir.exists()) {
                // mkdir creates only the last directory level, which is enough because the
                // context's files directory already exists.
                fileDir.mkdir();
            }
            File file = new File(fileDir, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // The record takes the fragment's font and its text size resolved with the context; a
            // later write failure leaves this record inserted and the list refreshed.
            Note note = new Note(this.fileName, fragment.font, fragment.getTextSize(context));
            this.viewModel.repository.insert(note);
            this.viewModel.updateNoteList();
            Charset charset = kotlin.text.Charsets.UTF_8;
            // Opening the stream truncates any existing content, so a save replaces the previous
            // file rather than appending to it.
            FileOutputStream stream = new FileOutputStream(file);
            OutputStreamWriter streamWriter = new OutputStreamWriter(stream, charset);
            // Wrap in a buffer unless the writer is buffered already
            BufferedWriter writer;
            if ((Object) streamWriter instanceof BufferedWriter) {
                writer = (BufferedWriter) (Object) streamWriter;
            }
            else {
                // The buffer holds 8192 chars, and the text is encoded as UTF-8.
                writer = new BufferedWriter(streamWriter, 8192);
            }
            kotlin.Unit result;
            try {
                Spanned spanned = fragment.getSpanned();
                // A tab with no span content is saved as the HTML of an empty builder.
                writer.write(FileHelper.Helper.spannableToHtml(spanned == null ? new SpannableStringBuilder("") : spanned));
                result = kotlin.Unit.INSTANCE;
            }
            catch (Throwable e) {
                try {
                    throw e;
                }
                finally {
                    // Closes the writer, keeping the original failure
                    kotlin.io.CloseableKt.closeFinally(writer, e);
                }
            }
            // On the success path there is no pending failure, so an error while closing is thrown
            // directly instead of being attached as suppressed.
            kotlin.io.CloseableKt.closeFinally(writer, null);
            return result;
        }
        catch (Throwable thrown) {
            // An IOException from creating or writing the file reaches the caller unwrapped, as
            // does any runtime exception.
            throw sneakyThrow(thrown);
        }
    }
    
    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
