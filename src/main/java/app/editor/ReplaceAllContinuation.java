package app.editor;

import android.text.Editable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

@v5.e_2(c = "com.welterex.texteditor.EditorFragment$replaceAll$1", f = "EditorFragment.kt",
  l = {}, m = "invokeSuspend")
public final class ReplaceAllContinuation extends v5.h_2 implements a6.p_2
{
    public final EditorFragment editorFragment;

    public final String searchText;

    public final boolean matchCase;

    public final String replacement;

    public ReplaceAllContinuation(@NonNull EditorFragment editorFragment,
                                  @NonNull String searchText, boolean matchCase,
                                  @NonNull String replacement,
                                  @Nullable t5.d_2<? super ReplaceAllContinuation> $completion)
    {
        super(2,(t5.d_2) $completion);
        this.editorFragment = editorFragment;
        this.searchText = searchText;
        this.matchCase = matchCase;
        this.replacement = replacement;
    }

    @Override
    public Object f(Object scope, Object $completion)
    {
        ReplaceAllContinuation continuation = new ReplaceAllContinuation(this.editorFragment, this.searchText,
                this.matchCase, this.replacement, (t5.d_2) $completion);
        r5.e_2 unit = r5.e_2.a;
        continuation.j(unit);
        return unit;
    }

    @Nullable
    @Override
    public final Object j(@NonNull Object $result)
    {
        androidx.emoji2.text.l_2.h($result);
        AppCompatEditText editText = editorFragment.editText;
        if (editText != null) {
            Editable editable = editText.getText();
            int position = 0;
            while (position >= 0 && position < editable.length()) {
                position = h6.e_2.e(editable, searchText, position, matchCase);
                if (position != -1) {
                    AppCompatEditText editorText = editorFragment.editText;
                    Editable currentText = editorText.getText();
                    currentText.replace(position, position + searchText.length(), replacement);
                    // continue searching after the inserted text
                    position += replacement.length();
                }
            }
        }
        return r5.e_2.a;
    }

    @NonNull
    @Override
    public final t5.d_2<r5.e_2> a(@Nullable Object value,@NonNull t5.d_2<?> $completion)
    {
        return (t5.d_2<r5.e_2>)(t5.d_2)(new ReplaceAllContinuation(this.editorFragment, this.searchText, this.matchCase, this.replacement, (t5.d_2)$completion));
    }
}
