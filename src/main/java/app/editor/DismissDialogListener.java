/*
 * Closes the dialog on any button click, whichever button it was. It holds no state, so its shared
 * instance can be reused.
 */
package app.editor;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface d, int id) {
        d.dismiss();
    }
}
