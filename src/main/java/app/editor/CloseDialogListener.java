package app.editor;

import android.content.DialogInterface;

import com.welterex.texteditor.MainActivity;

/**
 * Shared stateless instance whose button only closes the dialog.
 */
public final class CloseDialogListener implements DialogInterface.OnClickListener {
    public static final CloseDialogListener instance = new CloseDialogListener();

    @Override
    public final void onClick(DialogInterface d, int id) {
        int i = MainActivity.STATE;
        d.dismiss();
    }
}
