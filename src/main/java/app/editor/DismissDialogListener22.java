package app.editor;

import android.content.DialogInterface;

/**
 * Stateless and only dismisses the dialog, so the one INSTANCE is shared.
 */
public final class DismissDialogListener22 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener22 INSTANCE = new DismissDialogListener22();
    
    @Override
    public final void onClick(DialogInterface d, int w) {
        d.dismiss();
    }
}
