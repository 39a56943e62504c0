package app.editor;

import android.content.DialogInterface;

/**
 * Stateless and only dismisses the dialog, so the one INSTANCE is shared.
 */
public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();
    
    @Override
    public final void onClick(DialogInterface d, int w) {
        d.dismiss();
    }
    
}
