package app.editor;

import android.content.DialogInterface;

import com.welterex.texteditor.MainActivity;

/**
 * Shared stateless instance whose button only dismisses the dialog.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface d, int id) {
        int i = MainActivity.STATE;
        d.dismiss();
    }
}
