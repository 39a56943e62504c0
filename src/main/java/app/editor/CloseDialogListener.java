/*
 * Dismisses the clicked dialog for any button id. The static instance keeps no state, so dialogs
 * can share it.
 */
package app.editor;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    public static final CloseDialogListener instance = new CloseDialogListener();

    @Override
    public final void onClick(DialogInterface d, int id) {
        d.dismiss();
    }
}
