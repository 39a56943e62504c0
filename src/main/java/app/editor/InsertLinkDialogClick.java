/*
 * Handles a button of the insert-link dialog: the typed text becomes a URLSpan over the current
 * selection in the fragment's editor. An empty selection gets no span; instead, a toast asks for
 * text, shown only when the editor has a context. The dialog is dismissed on every path, including
 * when the fragment has no editor.
 */
package app.editor;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.Toast;

import com.welterex.texteditor.CustomEditText;
import com.welterex.texteditor.MainActivity;
import com.welterex.texteditor.R;

import kotlin.jvm.internal.Intrinsics;

public final class InsertLinkDialogClick implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public final EditText urlInput;

    public final EditorFragment fragment;

    public InsertLinkDialogClick(MainActivity mainActivity, EditText editText, EditorFragment editorFragment) {
        this.activity = mainActivity;
        this.urlInput = editText;
        this.fragment = editorFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        EditText editText = this.urlInput;
        EditorFragment editorFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(editorFragment, "$fragment");
        String obj = editText.getText().toString();
        // The URL also overwrites the activity's findText, the same field that the search and save
        // dialogs fill.
        mainActivity.findText = obj;
        Intrinsics.checkNotNullParameter(obj, "url");
        CustomEditText customEditText = editorFragment.editText;
        if (customEditText != null) {
            // orderSelection runs before the start and end are read, both for the empty check and
            // for setSpan.
            customEditText.orderSelection();
            if (customEditText.getSelectionStart() != customEditText.getSelectionEnd()) {
                Editable text = customEditText.getText();
                Intrinsics.checkNotNull(text);
                // How the span behaves at its edges comes from the fragment's spanFlags.
                text.setSpan(new URLSpan(obj), customEditText.getSelectionStart(), customEditText.getSelectionEnd(), editorFragment.spanFlags);
            } else if (customEditText.getContext() != null) {
                Toast.makeText(customEditText.getContext(), editorFragment.requireContext().getString(R.string.please_select_text), Toast.LENGTH_SHORT).show();
            }
        }
        dialogInterface.dismiss();
    }
}
