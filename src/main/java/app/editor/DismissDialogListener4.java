package app.editor;

import android.content.DialogInterface;

/**
 * Stateless and only dismisses the dialog, so the one INSTANCE is shared.
 */
public final class DismissDialogListener4 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener4 INSTANCE = new DismissDialogListener4();
    
    @Override
    public final void onClick(DialogInterface d, int w) {
        d.dismiss();
    }
    
}
