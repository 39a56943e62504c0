/*
 * Watches a text field and turns the given dialog's positive button on or off after each edit; the
 * other two TextWatcher callbacks do nothing.
 */
package app.editor;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.app.AlertDialog;

/** Keeps the dialog's OK button enabled only while the field holds text. */
public class UrlTextWatcher implements TextWatcher {
    public final AlertDialog dialog;

    public UrlTextWatcher(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats null and zero-length text alike, so clearing the field disables
        // OK.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!TextUtils.isEmpty(s));
    }
}
