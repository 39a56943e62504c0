/*
 * Coroutine body that replaces every occurrence of searchText in the editor's text with
 * replacement, ignoring case unless matchCase is set. invoke builds a fresh instance and runs its
 * body directly, and create makes a copy bound to a new completion. The body edits the EditText's
 * Editable in place and returns Unit; a null editText leaves everything unchanged.
 */
package app.editor;

import android.text.Editable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.welterex.texteditor.EditorFragment$replaceAll$1", f = "EditorFragment.kt",
  l = {}, m = "invokeSuspend")
public final class ReplaceAllContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object>
{
    public final EditorFragment editorFragment;

    public final String searchText;

    public final boolean matchCase;

    public final String replacement;

    public ReplaceAllContinuation(@NonNull EditorFragment editorFragment,
                                  @NonNull String searchText, boolean matchCase,
                                  @NonNull String replacement,
                                  @Nullable kotlin.coroutines.Continuation<? super ReplaceAllContinuation> $completion)
    {
        super(2,(kotlin.coroutines.Continuation) $completion);
        this.editorFragment = editorFragment;
        this.searchText = searchText;
        this.matchCase = matchCase;
        this.replacement = replacement;
    }

    @Override
    public Object invoke(Object scope, Object $completion)
    {
        ReplaceAllContinuation continuation = new ReplaceAllContinuation(this.editorFragment, this.searchText,
                this.matchCase, this.replacement, (kotlin.coroutines.Continuation) $completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        // Returns Unit no matter what was replaced.
        return unit;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NonNull Object $result)
    {
        // Rethrows if the resume value holds a failure, before any text is touched.
        kotlin.ResultKt.throwOnFailure($result);
        AppCompatEditText editText = editorFragment.editText;
        if (editText != null) {
            Editable editable = editText.getText();
            int position = 0;
            // Ends when the search returns -1, or when position reaches the end after the last
            // replacement.
            while (position >= 0 && position < editable.length()) {
                // The fourth argument is ignoreCase, hence the negation of matchCase.
                position = kotlin.text.StringsKt.indexOf(editable, searchText, position, !matchCase);
                if (position != -1) {
                    AppCompatEditText editorText = editorFragment.editText;
                    Editable currentText = editorText.getText();
                    // Example: text "aXa", search "a", replacement "bb": the match at 0 gives
                    // "bbXa" and resumes at 2; the match at 3 gives "bbXbb" and resumes at 5,
                    // which equals the length, so the loop ends.
                    currentText.replace(position, position + searchText.length(), replacement);
                    // continue searching after the inserted text
                    position += replacement.length();
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    @NonNull
    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(@Nullable Object value,@NonNull kotlin.coroutines.Continuation<?> $completion)
    {
        return (kotlin.coroutines.Continuation<kotlin.Unit>)(kotlin.coroutines.Continuation)(new ReplaceAllContinuation(this.editorFragment, this.searchText, this.matchCase, this.replacement, (kotlin.coroutines.Continuation)$completion));
    }
}
