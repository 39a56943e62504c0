/*
 * Click handler that cancels the dialog it was built with, whatever view is clicked; cancel() also
 * runs any cancel listener set on that dialog.
 */
package app.editor;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }

    public DialogDismissListener(Dialog dialog) {
        super();
        this.dialog = dialog;
    }
}
