package app.editor;

import android.content.DialogInterface;

public final class DismissDialogListener5 implements DialogInterface.OnClickListener {
    /**
     * Stateless and only dismisses the dialog, so the one INSTANCE is shared.
     */
    public static final DismissDialogListener5 INSTANCE = new DismissDialogListener5();
    
    @Override
    public final void onClick(DialogInterface d, int w) {
        d.dismiss();
    }
    
}
