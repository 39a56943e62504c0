/*
 * Handles a dialog button that throws away the current edits: it asks the activity to reset the
 * editor and then dismisses the dialog.
 */
package app.editor;

import android.content.DialogInterface;

import com.welterex.texteditor.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DiscardChangesClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    
    public DiscardChangesClickListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface d, int w) {
        MainActivity this_ = activity;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        this_.resetEditor();
        d.dismiss();
    }
    
}
